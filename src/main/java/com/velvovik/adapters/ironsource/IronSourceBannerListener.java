/*
 * A single shared listener serves all ironSource demand-only banners. It maps each callback's
 * placement id to the AdPlacement registered under it in the inherited placements map. Load and
 * click events are forwarded to that placement, and a shown event reports estimated revenue. A
 * load failure removes the entry before reporting. Ids with no registered placement are ignored.
 */
package com.velvovik.adapters.ironsource;

import com.velvovik.mediation.AdPlacement;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.concurrent.ConcurrentHashMap;

import registry.PlacementRegistry;

public final class IronSourceBannerListener
        extends PlacementRegistry
        implements ISDemandOnlyBannerListener {

    public static final IronSourceBannerListener instance = new IronSourceBannerListener();


    @Override
    public final void onBannerAdLoaded(String placementId) {
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).get(placementId);
        if (placement != null) {
            placement.notifyLoadSuccess();
        }
    }

    @Override
    public final void onBannerAdLoadFailed(String placementId,
                                           IronSourceError error) {
        // remove is used here, not get, so after a failed load this placement gets no further
        // banner callbacks for the id.
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).remove(placementId);
        if (placement != null) {
            IronSourceHelper.reportLoadError(placement, error);
        }
    }

    @Override
    public final void onBannerAdShown(String placementId) {
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).get(placementId);
        if (placement != null) {
            placement.notifyEstimatedRevenue();
        }
    }

    @Override
    public final void onBannerAdLeftApplication(String placementId) {

    }

    @Override
    public final void onBannerAdClicked(String placementId) {
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).get(placementId);
        if (placement != null) {
            placement.handleClick();
        }
    }
}
