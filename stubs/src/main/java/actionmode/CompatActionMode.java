// Stand-in for androidx.appcompat.view.ActionMode.
package actionmode;

public abstract class CompatActionMode {
}
