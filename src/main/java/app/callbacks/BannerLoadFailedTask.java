/*
 * Runnable that reports a banner load failure to the owner's BannerListener and then logs the
 * error message on the callback log.
 */
package app.callbacks;

import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public final class BannerLoadFailedTask implements Runnable {
    public final com.ironsource.k1 owner;
    public final IronSourceError error;

    public BannerLoadFailedTask(com.ironsource.k1 owner, IronSourceError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        BannerListener listener = owner.b;
        // With no listener set the task does nothing, not even the log; when a listener exists,
        // error must be non-null because its message is read.
        if (listener != null) {
            listener.onBannerAdLoadFailed(error);
            IronLog.CALLBACK.info("onBannerAdLoadFailed() error = " + error.getErrorMessage());
        }
    }
}
