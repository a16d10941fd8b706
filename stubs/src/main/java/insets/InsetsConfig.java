// Stand-in for the values material's BottomSheetBehavior insets listener captures.
package insets;

public final class InsetsConfig {
    // the bottom sheet behaviour the insets are applied to
    public Object behavior;
    // whether gesture insets are handled
    public boolean enabled;
}
