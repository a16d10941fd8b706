/*
 * Runnable that reports a rewarded video click, with its placement, to the listener in the
 * holder's a field; there is no null check or log.
 */
package app.callbacks;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.w9;

public final class RewardedClickTask implements Runnable {
    public final Placement placement;
    public final w9 listenerHolder;

    public RewardedClickTask(w9 listenerHolder, Placement placement) {
        this.listenerHolder = listenerHolder;
        this.placement = placement;
    }

    @Override
    public void run() {
        listenerHolder.a.onRewardedVideoAdClicked(placement);
    }
}
