/*
 * Receives the result of one RewardedAd.load for its owner adapter. A success stores the ad and
 * its AdMob response id, then notifies load success. A failure is passed to
 * AdMobHelper.reportLoadError.
 */
package com.velvovik.adapters.admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    public final RewardedAdAdapter owner;

    public RewardedLoadCallback(RewardedAdAdapter placement) {
        this.owner = placement;
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        owner.rewardedAd = ad;
        // The ad and creativeId are set before notifyLoadSuccess, so anything reacting to the
        // success already sees them.
        owner.creativeId = ad.getResponseInfo().getResponseId();
        owner.notifyLoadSuccess();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        AdMobHelper.reportLoadError(owner, error);
    }
}
