/*
 * Runnable that forwards an availability flag to the owner's RewardedVideoListener and then logs
 * through wb.b with the flag appended.
 */
package app.callbacks;

import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.wb;

public final class RewardedAvailabilityChangedTask implements Runnable {
    public final wb owner;
    public final boolean available;

    public RewardedAvailabilityChangedTask(wb owner, boolean available) {
        this.owner = owner;
        this.available = available;
    }

    @Override
    public void run() {
        RewardedVideoListener listener = owner.b;
        // Nothing is logged when no listener is set; with available=false, for example, the log
        // text ends in available=false.
        if (listener != null) {
            listener.onRewardedVideoAvailabilityChanged(this.available);
            wb.b(owner, "onRewardedVideoAvailabilityChanged() available=" + this.available);
        }

    }
}
