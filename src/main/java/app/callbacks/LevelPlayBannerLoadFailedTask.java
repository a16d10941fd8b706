/*
 * Counterpart of the field-c notifier: it delivers a load failure to the LevelPlayBannerListener
 * in the holder's d field and logs the error message.
 */
package app.callbacks;

import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public final class LevelPlayBannerLoadFailedTask implements Runnable {
    public final IronSourceError error;
    public final com.ironsource.k1 bannerHolder;

    public LevelPlayBannerLoadFailedTask(com.ironsource.k1 bannerHolder, IronSourceError error) {
        this.bannerHolder = bannerHolder;
        this.error = error;
    }

    @Override
    public void run() {
        LevelPlayBannerListener listener = bannerHolder.d;
        // The listener is read at run time, so with none set the task ends without calling or
        // logging anything.
        if (listener != null) {
            listener.onAdLoadFailed(error);
            IronLog.CALLBACK.info("onAdLoadFailed() error = " + error.getErrorMessage());
        }
    }
}
