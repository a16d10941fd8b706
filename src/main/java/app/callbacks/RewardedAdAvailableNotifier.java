/*
 * Runnable that reports rewarded availability to the owner's listener in field c. A true flag
 * triggers onAdAvailable with ad info and false triggers onAdUnavailable, each followed by a
 * matching log line.
 */
package app.callbacks;

import com.zentetro.blu.service.LogUtils;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoBaseListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.wb;

public final class RewardedAdAvailableNotifier implements Runnable {
    public final boolean available;
    public final wb owner;
    public final AdInfo adInfo;

    public RewardedAdAvailableNotifier(wb owner, boolean available, AdInfo adInfo) {
        this.owner = owner;
        this.available = available;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        wb owner = this.owner;
        LevelPlayRewardedVideoBaseListener baseListener = owner.c;
        if (baseListener != null) {
            // The listener in c must be a LevelPlayRewardedVideoListener, since the availability
            // callbacks are declared on that subtype.
            LevelPlayRewardedVideoListener listener = (LevelPlayRewardedVideoListener) baseListener;
            if (this.available) {
                // falls back to the owner's ad info when none was passed
                listener.onAdAvailable(adInfo != null ? adInfo : owner.a);
                LogUtils.appendAndLog(new StringBuilder("onAdAvailable() adInfo = "), adInfo != null ? adInfo : owner.a, IronLog.CALLBACK);
            } else {
                // The unavailable path passes no ad info, so the adInfo field is ignored when
                // available is false.
                listener.onAdUnavailable();
                IronLog.CALLBACK.info("onAdUnavailable()");
            }
        }
    }
}
