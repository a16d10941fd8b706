/*
 * Loads and shows an AdMob rewarded ad for one placement. startLoad only schedules
 * loadOnMainThread. That method calls RewardedAd.load with a RewardedLoadCallback, which stores
 * the loaded ad in rewardedAd. showAd attaches a new FullScreenCallback and shows the ad with this
 * class as the reward listener. onDispose detaches the callback and drops the ad.
 */
package com.velvovik.adapters.admob;

import android.app.Activity;
import android.app.Application;

import com.velvovik.internal.services.ActivityTracker;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AdPlacement;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class RewardedAdAdapter extends AdPlacement implements OnUserEarnedRewardListener {

    public RewardedAd rewardedAd;
    public FullScreenCallback fullScreenCallback;

    public RewardedAdAdapter(String placementId) {
        super(placementId);
    }

    @Override
    public final void loadOnMainThread() {
        // The load uses the application from the activity tracker, not an activity.
        Application context = ((ActivityTracker) ServiceLocator.activityTracker).getApplication();
        AdManagerAdRequest request = AdMobHelper.buildAdRequest(this).build();
        RewardedLoadCallback callback = new RewardedLoadCallback(this);
        RewardedAd.load(context, placementId, request, callback);
    }

    @Override
    public final void startLoad() {
        // No request is made here. RewardedAd.load is called from loadOnMainThread.
        requestLoadOnMainThread();
    }

    @Override
    public final void showAd(Activity activity) {
        RewardedAd ad = rewardedAd;
        if (ad == null) {
            showNotReady();
            return;
        }
        // A new FullScreenCallback is made for each show and also receives the paid events.
        ad.setFullScreenContentCallback(fullScreenCallback = new FullScreenCallback(this));
        ad.setOnPaidEventListener(fullScreenCallback);
        // Passing this as the reward listener routes an earned reward to onUserEarnedReward, which
        // calls markRewarded.
        ad.show(activity, this);
    }

    @Override
    public final void onDispose() {
        fullScreenCallback = null;
        RewardedAd ad = rewardedAd;
        if (ad != null) {
            // The content callback is detached before the ad is dropped, so the old ad no longer
            // calls the FullScreenCallback.
            ad.setFullScreenContentCallback(null);
        }
        rewardedAd = null;
        super.onDispose();
    }

    @Override
    public final boolean isReady() {
        // Both the base readiness and a loaded ad are required, so the adapter is never ready
        // after onDispose.
        return super.isReady() && rewardedAd != null;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        markRewarded();
    }
}
