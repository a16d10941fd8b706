package com.velvovik.adapters.admob;

import com.velvovik.mediation.AdPlacement;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Forwards the full-screen events and paid events of one AdMob ad to its placement.
 */
public final class FullScreenCallback extends FullScreenContentCallback implements OnPaidEventListener {

    public final AdPlacement agent;

    public FullScreenCallback(AdPlacement agent) {
        this.agent = agent;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        agent.notifyShown();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        agent.showFailed(new Exception(error.getMessage()));
    }

    @Override
    public final void onAdClicked() {
        agent.handleClick();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        agent.notifyClosed();
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        AdMobHelper.reportRevenue(agent, value);
    }
}
