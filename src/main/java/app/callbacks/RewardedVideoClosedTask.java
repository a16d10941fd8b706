/*
 * Runnable that reports that the rewarded video closed and logs the callback name through wb.b,
 * but only when the owner's RewardedVideoListener is set.
 */
package app.callbacks;

import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.wb;

public final class RewardedVideoClosedTask implements Runnable {
    public final wb owner;

    public RewardedVideoClosedTask(wb owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RewardedVideoListener listener = owner.b;
        if (listener != null) {
            listener.onRewardedVideoAdClosed();
            wb.b(owner, "onRewardedVideoAdClosed()");
        }

    }
}
