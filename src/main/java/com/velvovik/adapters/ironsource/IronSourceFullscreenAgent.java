package com.velvovik.adapters.ironsource;

import android.app.Activity;

import com.velvovik.mediation.AdPlacement;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

/**
 * LevelPlay interstitial (kind 0) or rewarded video (kind 1) loaded for a bid. Clicks and rewards
 * arrive through AdPlacement's onAdClicked and onAdRewarded.
 */
public final class IronSourceFullscreenAgent extends AdPlacement
        implements IronSourceAgent, LevelPlayInterstitialListener, LevelPlayRewardedVideoManualListener {

    public final int kind;
    public AdInfo adInfo;

    public IronSourceFullscreenAgent(String placementId, int kind) {
        super(placementId);
        this.kind = kind;
    }

    @Override
    public final void startLoad() {
        adInfo = null;
        if (kind == 0) {
            IronSource.setLevelPlayInterstitialListener(this);
            IronSource.loadInterstitial();
        } else {
            IronSource.setLevelPlayRewardedVideoManualListener(this);
            IronSource.loadRewardedVideo();
        }
    }

    @Override
    public final void showAd(Activity activity) {
        ContextProvider.getInstance().updateActivity(activity);
        if (kind == 0 && IronSource.isInterstitialReady()) {
            IronSource.setLevelPlayInterstitialListener(this);
            IronSource.showInterstitial(placementId);
        } else if (kind != 0 && IronSource.isRewardedVideoAvailable()) {
            IronSource.setLevelPlayRewardedVideoManualListener(this);
            IronSource.showRewardedVideo(placementId);
        } else {
            showNotReady();
        }
    }

    @Override
    public final boolean isReady() {
        return super.isReady() && adInfo != null;
    }

    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public final void onAdReady(AdInfo info) {
        adInfo = info;
        notifyLoadSuccess();
    }

    @Override
    public final void onAdLoadFailed(IronSourceError error) {
        IronSourceHelper.reportLoadError(this, error);
    }

    @Override
    public final void onAdOpened(AdInfo info) {
        notifyShown();
    }

    @Override
    public final void onAdShowFailed(IronSourceError error, AdInfo info) {
        showFailed(new Exception(error.getErrorMessage()));
    }

    @Override
    public final void onAdClosed(AdInfo info) {
        adInfo = null;
        notifyClosed();
    }
}
