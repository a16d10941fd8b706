/*
 * Same flow as the field-c notifier, but it targets the LevelPlayBannerListener in the owner's d
 * field: on run it reports the presented ad screen and logs the ad info.
 */
package app.callbacks;

import com.zentetro.blu.service.LogUtils;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public final class BannerScreenPresentedTask implements Runnable {
    public final com.ironsource.k1 owner;
    public final AdInfo adInfo;

    public BannerScreenPresentedTask(com.ironsource.k1 owner, AdInfo adInfo) {
        this.owner = owner;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        com.ironsource.k1 owner = this.owner;
        LevelPlayBannerListener listener = owner.d;
        // A null listener in d makes run() a no-op and leaves any listener in c untouched; the ad
        // info fallback is worked out separately for the call and the log.
        if (listener != null) {
            // falls back to the owner's ad info when none was passed
            listener.onAdScreenPresented(adInfo != null ? adInfo : owner.a);
            LogUtils.appendAndLog(new StringBuilder("onAdScreenPresented() adInfo = "), adInfo != null ? adInfo : owner.a, IronLog.CALLBACK);
        }

    }
}
