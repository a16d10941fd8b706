// Stand-in for androidx.lifecycle.ProcessLifecycleOwner: the lifecycle of the whole app, from its activities.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import dispatch.TaskRunner;

public class H_2 implements LifecycleOwner {
    public static H_2 i = new H_2();

    // started and resumed activities
    public int a;
    public int b;
    // pause and stop already sent
    public boolean c = true;
    public boolean d = true;
    public final LifecycleRegistry f = new LifecycleRegistry(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable delayedPause = new TaskRunner(this, 6);
    private Application app;

    // Attaches the owner to the app once; an app created afresh (as under tests) gets a new owner.
    public static void attach(Application app) {
        if (i.app == app) {
            return;
        }
        if (i.app != null) {
            i = new H_2();
        }
        i.app = app;
        i.listen();
    }

    private void listen() {
        f.e(Lifecycle.Event.ON_CREATE);
        // The post callbacks run after the app's own, as the real owner's do.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostStarted(Activity activity) {
                if (++a == 1 && d) {
                    f.e(Lifecycle.Event.ON_START);
                    d = false;
                }
            }

            @Override
            public void onActivityPostResumed(Activity activity) {
                if (++b == 1) {
                    if (c) {
                        f.e(Lifecycle.Event.ON_RESUME);
                        c = false;
                    } else {
                        handler.removeCallbacks(delayedPause);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (--b == 0) {
                    handler.postDelayed(delayedPause, 700L);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--a == 0 && c) {
                    f.e(Lifecycle.Event.ON_STOP);
                    d = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
