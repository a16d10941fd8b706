/*
 * Loads an ironSource demand-only banner into a view placement. startLoad first claims the
 * placement id in the shared IronSourceBannerListener registry. It then creates and loads a banner
 * whose events that listener routes back by placement id. onDispose releases the claim and
 * destroys the banner.
 */
package com.velvovik.adapters.ironsource;

import android.app.Activity;
import android.view.View;

import com.velvovik.mediation.ViewAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;

import java.util.concurrent.ConcurrentHashMap;

public final class IronSourceBannerAdapter extends ViewAd {

    public ISDemandOnlyBannerLayout bannerLayout;

    public IronSourceBannerAdapter(String placementId) {
        super(placementId);
    }

    @Override
    public final void startLoad() {
        IronSourceBannerListener listener = IronSourceBannerListener.instance;
        // When tryAcquire returns false, nothing is loaded and bannerLayout keeps its earlier
        // value.
        if (!listener.tryAcquire(this)) {
            return;
        }
        Activity activity = getActivity();
        ISDemandOnlyBannerLayout banner = IronSource.createBannerForDemandOnly(activity, IronSourceHelper.toBannerSize(this));
        banner.setLayoutParams(createLayoutParams());
        banner.setBannerDemandOnlyListener(listener);
        IronSource.loadISDemandOnlyBanner(activity, banner, placementId);

        // The layout is stored right after the load call, before any load result arrives, so
        // getView returns it while loading.
        bannerLayout = banner;
    }

    @Override
    public final View getView() {
        return bannerLayout;
    }

    @Override
    public final void onDispose() {
        super.onDispose();
        ISDemandOnlyBannerLayout banner = bannerLayout;
        if (banner != null) {
            // Destroy the banner only when this agent still owned the placement
            if (((ConcurrentHashMap) IronSourceBannerListener.instance.placements).remove(placementId, this)
                    && banner.getBannerView() != null && !banner.isDestroyed()) {
                IronSource.destroyISDemandOnlyBanner(placementId);
            }
        }
        // The field is cleared even when another agent held the placement, so getView returns null
        // after dispose.
        bannerLayout = null;
    }
}
