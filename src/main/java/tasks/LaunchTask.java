package tasks;

import com.zentetro.blu.AngApplication;
import com.zentetro.blu.util.AdUtils;

/**
 * Posted when the app comes to the foreground (kind 6): shows the app-open ad over the current
 * activity.
 */
public final class LaunchTask implements Runnable {
    public final AngApplication app;

    public LaunchTask(AngApplication app, int kind) {
        this.app = app;
    }

    @Override
    public final void run() {
        AdUtils.showAdIfAvailable(app.currentActivity);
    }
}
