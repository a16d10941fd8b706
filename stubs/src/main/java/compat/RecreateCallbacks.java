// Stand-in for androidx.core's ActivityRecreator.LifecycleCheckCallbacks: a recreated activity paused after destroy still gets onStop.
package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object currentlyRecreatingToken;

    private Activity activity;
    private final int recreatingHashCode;
    private boolean started;
    private boolean destroyed;
    private boolean stopQueued;

    public RecreateCallbacks(Activity activity) {
        this.activity = activity;
        this.recreatingHashCode = activity.hashCode();
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (activity == a) {
            started = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (activity == a) {
            activity = null;
            destroyed = true;
        }
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (destroyed && !stopQueued && !started && queueOnStop(a)) {
            stopQueued = true;
            currentlyRecreatingToken = null;
        }
    }

    private boolean queueOnStop(Activity a) {
        try {
            Object token = RecreateHelper.tokenField.get(a);
            if (token != currentlyRecreatingToken || a.hashCode() != recreatingHashCode) {
                return false;
            }
            Object activityThread = RecreateHelper.mainThreadField.get(a);
            RecreateHelper.mainHandler.postAtFrontOfQueue(() -> {
                try {
                    if (RecreateHelper.performStop3Method != null) {
                        RecreateHelper.performStop3Method.invoke(activityThread, token, false, "AppCompat recreation");
                    } else {
                        RecreateHelper.performStop2Method.invoke(activityThread, token, false);
                    }
                } catch (Throwable ignored) {
                }
            });
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
