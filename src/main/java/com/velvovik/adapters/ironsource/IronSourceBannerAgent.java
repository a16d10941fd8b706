package com.velvovik.adapters.ironsource;

import android.view.View;

import com.velvovik.mediation.ViewAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

/**
 * LevelPlay banner loaded for a bid. Clicks arrive through AdPlacement's onAdClicked.
 */
public final class IronSourceBannerAgent extends ViewAd implements IronSourceAgent, LevelPlayBannerListener {

    public IronSourceBannerLayout bannerLayout;
    public AdInfo adInfo;

    public IronSourceBannerAgent(String placementId) {
        super(placementId);
    }

    /**
     * Runs on the main thread after startLoad's load request, since it creates a view.
     */
    @Override
    public final void loadOnMainThread() {
        IronSourceBannerLayout banner = IronSource.createBanner(getActivity(), IronSourceHelper.toBannerSize(this));
        banner.setLayoutParams(createLayoutParams());
        banner.setLevelPlayBannerListener(this);
        bannerLayout = banner;
        IronSource.loadBanner(banner, placementId);
    }

    @Override
    public final View getView() {
        return adInfo != null ? bannerLayout : null;
    }

    @Override
    public final void onDispose() {
        super.onDispose();
        IronSourceBannerLayout banner = bannerLayout;
        if (banner != null) {
            IronSource.destroyBanner(banner);
        }
        bannerLayout = null;
        adInfo = null;
    }

    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public final void onAdLoaded(AdInfo info) {
        adInfo = info;
        notifyLoadSuccess();
    }

    @Override
    public final void onAdLoadFailed(IronSourceError error) {
        IronSourceHelper.reportLoadError(this, error);
    }

    /**
     * A screen opened from a click: nothing to report.
     */
    @Override
    public final void onAdScreenPresented(AdInfo info) {
    }
}
