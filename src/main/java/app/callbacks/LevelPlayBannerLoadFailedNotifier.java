/*
 * Runnable that passes a load error to the LevelPlayBannerListener in the owner's c field and logs
 * its message.
 */
package app.callbacks;

import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public final class LevelPlayBannerLoadFailedNotifier implements Runnable {
    public final IronSourceError error;
    public final com.ironsource.k1 owner;

    public LevelPlayBannerLoadFailedNotifier(com.ironsource.k1 owner, IronSourceError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        LevelPlayBannerListener listener = owner.c;
        // Both the callback and the log are skipped when no listener is set; otherwise error must
        // be non-null, since getErrorMessage is called on it.
        if (listener != null) {
            listener.onAdLoadFailed(error);
            IronLog.CALLBACK.info("onAdLoadFailed() error = " + error.getErrorMessage());
        }

    }
}
