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
        Object instance = target.get();
        if (instance == null) return;
        switch (action) {
            case 0:
                ((MediationInstance) instance).startRequest();
                return;
            case 1:
                ((MediationInstance) instance).notifyLoaded();
                return;
            default:
                BiddingUnit unit = (BiddingUnit) instance;
                unit.expireTask = null;
                unit.expireBid(unit.agent == null ? 102 : 2);
        }
    }
}
