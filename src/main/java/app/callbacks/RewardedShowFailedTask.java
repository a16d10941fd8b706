/*
 * Runnable that passes a show-failure error to the listener in the holder's a field; that field is
 * read without a null check, so it must be set first.
 */
package app.callbacks;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.w9;

public final class RewardedShowFailedTask implements Runnable {
    public final IronSourceError error;
    public final w9 holder;

    public RewardedShowFailedTask(w9 holder, IronSourceError error) {
        this.holder = holder;
        this.error = error;
    }

    @Override
    public void run() {
        holder.a.onRewardedVideoAdShowFailed(error);
    }
}
