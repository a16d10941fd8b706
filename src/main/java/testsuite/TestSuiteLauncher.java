package testsuite;

import android.app.Activity;
import android.content.Intent;

import com.velvovik.internal.services.ActivityTracker;
import com.velvovik.internal.services.ServiceLocator;

/**
 * Opens the SDK's test suite screen over the current activity, when the app packages it.
 */
public final class TestSuiteLauncher implements Runnable {

    public final Class<?> activityClass;

    public TestSuiteLauncher(Object target) {
        Class<?> found = null;
        try {
            found = Class.forName("com.velvovik.testsuite.TestSuiteActivity");
        } catch (Throwable e) {
            // the test suite is not packaged
        }
        activityClass = found;
    }

    @Override
    public void run() {
        ActivityTracker tracker = ServiceLocator.activityTracker;
        Activity activity = tracker != null ? tracker.getCurrentActivity() : null;
        if (activity != null) activity.startActivity(new Intent(activity, activityClass));
    }
}
