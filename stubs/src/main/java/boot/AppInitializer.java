// Stand-in for the start-up library hook: attaches the process lifecycle owner to the app, once.
package boot;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

public final class AppInitializer {
    public static void register(Application app) {
        ProcessLifecycleOwner.attach(app);
    }
}
