// Stand-in for androidx.activity.result.ActivityResultLauncher: starts its registration's request.
package androidx.activity.result;

public class ActivityResultLauncher {
    private final ActivityResultRegistry registry;
    private final int requestCode;

    ActivityResultLauncher(ActivityResultRegistry registry, int requestCode) {
        this.registry = registry;
        this.requestCode = requestCode;
    }

    public void launch(Object input) {
        registry.launch(requestCode, input);
    }
}
