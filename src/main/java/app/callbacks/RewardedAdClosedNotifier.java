/*
 * Runnable that tells the rewarded listener in the owner's c field that the ad closed, passing the
 * given ad info or else the owner's, then logs it.
 */
package app.callbacks;

import com.zentetro.blu.service.LogUtils;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoBaseListener;
import com.ironsource.wb;

public final class RewardedAdClosedNotifier implements Runnable {
    public final wb owner;
    public final AdInfo adInfo;

    public RewardedAdClosedNotifier(wb owner, AdInfo adInfo) {
        this.owner = owner;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        wb owner = this.owner;
        LevelPlayRewardedVideoBaseListener listener = owner.c;
        // With no listener in c, nothing is called or logged; no cast is needed because onAdClosed
        // is on the base listener type.
        if (listener != null) {
            // falls back to the owner's ad info when none was passed
            listener.onAdClosed(adInfo != null ? adInfo : owner.a);
            LogUtils.appendAndLog(new StringBuilder("onAdClosed() adInfo = "), adInfo != null ? adInfo : owner.a, IronLog.CALLBACK);
        }

    }
}
