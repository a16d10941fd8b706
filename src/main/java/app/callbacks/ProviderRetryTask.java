/*
 * TimerTask that logs through the owner and then hands the follow-up work to AsyncTask's shared
 * executor, so the timer thread does not run it.
 */
package app.callbacks;

import android.os.AsyncTask;

import com.ironsource.mediationsdk.logger.IronLog;

import java.util.TimerTask;

public final class ProviderRetryTask extends TimerTask {
    public final com.ironsource.v1_2 owner;

    public ProviderRetryTask(com.ironsource.v1_2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        com.ironsource.v1_2 owner = this.owner;
        IronLog.INTERNAL.verbose(owner.s((String) null));
        AsyncTask.execute(new ProviderRetryRunnable(owner));
    }
}
