package com.velvovik.internal.mediation;

import com.velvovik.mediation.bidding.BiddingUnit;

import java.lang.ref.WeakReference;

/**
 * Delayed step on a weakly held target: 0 automatic request, 1 loaded callback, 2 expiry of a won
 * bid.
 */
public final class DelayedAction implements Runnable {

    public final WeakReference<?> target;
    public final int action;

    public DelayedAction(WeakReference<?> target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        Object t = target.get();
        if (t == null) return;
        switch (action) {
            case 0:
                ((MediationInstance) t).startRequest();
                return;
            case 1:
                ((MediationInstance) t).notifyLoaded();
                return;
            default:
                BiddingUnit unit = (BiddingUnit) t;
                unit.expireTask = null;
                unit.expireBid(unit.agent == null ? 102 : 2);
        }
    }
}
