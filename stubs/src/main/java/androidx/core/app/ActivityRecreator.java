// Stand-in for androidx.core's ActivityRecreator: the hidden framework members a recreate needs, and its
// LifecycleCheckCallbacks: a recreated activity paused after destroy still gets onStop.
package androidx.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public final class ActivityRecreator {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Field tokenField = field("mToken");
    public static final Field mainThreadField = field("mMainThread");
    public static final Method performStopActivity3ParamsMethod = method("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method performStopActivity2ParamsMethod = method("performStopActivity", IBinder.class, boolean.class);
    public static final Method requestRelaunchActivityMethod = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
            ? method("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
            Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;

    private static Field field(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method method(String name, Class<?>... parameterTypes) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }

    public static final class LifecycleCheckCallbacks implements Application.ActivityLifecycleCallbacks {
        public Object currentlyRecreatingToken;

        private Activity mActivity;
        private final int mRecreatingHashCode;
        private boolean mStarted;
        private boolean mDestroyed;
        private boolean mStopQueued;

        public LifecycleCheckCallbacks(Activity activity) {
            this.mActivity = activity;
            this.mRecreatingHashCode = activity.hashCode();
        }

        @Override
        public void onActivityStarted(Activity a) {
            if (mActivity == a) {
                mStarted = true;
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (mActivity == a) {
                mActivity = null;
                mDestroyed = true;
            }
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (mDestroyed && !mStopQueued && !mStarted && queueOnStop(a)) {
                mStopQueued = true;
                currentlyRecreatingToken = null;
            }
        }

        private boolean queueOnStop(Activity a) {
            try {
                Object token = tokenField.get(a);
                if (token != currentlyRecreatingToken || a.hashCode() != mRecreatingHashCode) {
                    return false;
                }
                Object activityThread = mainThreadField.get(a);
                mainHandler.postAtFrontOfQueue(() -> {
                    try {
                        if (performStopActivity3ParamsMethod != null) {
                            performStopActivity3ParamsMethod.invoke(activityThread, token, false, "AppCompat recreation");
                        } else {
                            performStopActivity2ParamsMethod.invoke(activityThread, token, false);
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
}
