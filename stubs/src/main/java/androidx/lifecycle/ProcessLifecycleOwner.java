// Stand-in for androidx.lifecycle.ProcessLifecycleOwner: the lifecycle of the whole app, from its activities.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import dispatch.TaskRunner;

public class ProcessLifecycleOwner implements LifecycleOwner {
    public static ProcessLifecycleOwner sInstance = new ProcessLifecycleOwner();

    // started and resumed activities
    public int mStartedCounter;
    public int mResumedCounter;
    // pause and stop already sent
    public boolean mPauseSent = true;
    public boolean mStopSent = true;
    public final LifecycleRegistry mRegistry = new LifecycleRegistry(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable delayedPause = new TaskRunner(this, 6);
    private Application app;

    @Override
    public Lifecycle getLifecycle() {
        return mRegistry;
    }

    // Attaches the owner to the app once; an app created afresh (as under tests) gets a new owner.
    public static void attach(Application app) {
        if (sInstance.app == app) {
            return;
        }
        if (sInstance.app != null) {
            sInstance = new ProcessLifecycleOwner();
        }
        sInstance.app = app;
        sInstance.listen();
    }

    private void listen() {
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // The post callbacks run after the app's own, as the real owner's do.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostStarted(Activity activity) {
                if (++mStartedCounter == 1 && mStopSent) {
                    mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                    mStopSent = false;
                }
            }

            @Override
            public void onActivityPostResumed(Activity activity) {
                if (++mResumedCounter == 1) {
                    if (mPauseSent) {
                        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                        mPauseSent = false;
                    } else {
                        handler.removeCallbacks(delayedPause);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (--mResumedCounter == 0) {
                    handler.postDelayed(delayedPause, 700L);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--mStartedCounter == 0 && mPauseSent) {
                    mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    mStopSent = true;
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
