/*
 * Runnable that signals onBannerAdScreenPresented and logs the callback when the owner's
 * BannerListener is set, and otherwise does nothing.
 */
package app.callbacks;

import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.sdk.BannerListener;

public final class BannerShownNotifier implements Runnable {
    public final com.ironsource.k1 owner;

    public BannerShownNotifier(com.ironsource.k1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BannerListener listener = owner.b;
        if (listener != null) {
            listener.onBannerAdScreenPresented();
            IronLog.CALLBACK.info("onBannerAdScreenPresented()");
        }

    }
}
