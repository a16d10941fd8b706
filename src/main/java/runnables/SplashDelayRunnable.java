package runnables;

import android.content.Intent;

import com.zentetro.blu.activity.MainActivity;
import com.zentetro.blu.activity.SplashActivity;

/**
 * Mode 8 ends the splash delay: MainActivity opens now when the config is already in place,
 * otherwise onConfigResult opens it once the config arrives.
 */
public final class SplashDelayRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashDelayRunnable(SplashActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.delayElapsed = true;
        if (activity.configReady && !activity.isClosed) {
            activity.isClosed = true;
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
