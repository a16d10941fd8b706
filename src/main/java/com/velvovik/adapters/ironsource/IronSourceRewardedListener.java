package com.velvovik.adapters.ironsource;

import com.velvovik.mediation.AdPlacement;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.concurrent.ConcurrentHashMap;

import registry.PlacementRegistry;

/**
 * One shared instance routes demand-only rewarded video callbacks by placement id.
 */
public final class IronSourceRewardedListener
        extends PlacementRegistry
        implements ISDemandOnlyRewardedVideoListener {

    public static final IronSourceRewardedListener instance = new IronSourceRewardedListener();

    @Override
    public final void onRewardedVideoAdLoadSuccess(String placementId) {
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).get(placementId);
        if (placement != null) {
            placement.notifyLoadSuccess();
        }
    }

    @Override
    public final void onRewardedVideoAdLoadFailed(String placementId, IronSourceError error) {
        // As for interstitials, load failure, close and show failure end the adapter's claim.
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).remove(placementId);
        if (placement != null) {
            IronSourceHelper.reportLoadError(placement, error);
        }
    }

    @Override
    public final void onRewardedVideoAdOpened(String placementId) {
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).get(placementId);
        if (placement != null) {
            placement.notifyShown();
        }
    }

    @Override
    public final void onRewardedVideoAdClosed(String placementId) {
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).remove(placementId);
        if (placement != null) {
            placement.notifyClosed();
        }
    }

    @Override
    public final void onRewardedVideoAdShowFailed(String placementId, IronSourceError error) {
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).remove(placementId);
        if (placement != null) {
            placement.showFailed(new Exception(error != null ? error.getErrorMessage() : null));
        }
    }

    @Override
    public final void onRewardedVideoAdClicked(String placementId) {
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).get(placementId);
        if (placement != null) {
            placement.handleClick();
        }
    }

    @Override
    public final void onRewardedVideoAdRewarded(String placementId) {
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).get(placementId);
        if (placement != null) {
            placement.markRewarded();
        }
    }
}
