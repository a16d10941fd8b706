/*
 * A single shared listener serves all ironSource demand-only interstitials. It routes each
 * callback by placement id to the AdPlacement registered in the inherited placements map. Ready,
 * opened and clicked events look up the placement and leave it registered. Load failure, close and
 * show failure remove it, which ends routing for that id. Ids with no registered placement are
 * ignored.
 */
package com.velvovik.adapters.ironsource;

import com.velvovik.mediation.AdPlacement;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.concurrent.ConcurrentHashMap;

import registry.PlacementRegistry;

public final class IronSourceInterstitialListener
        extends PlacementRegistry
        implements ISDemandOnlyInterstitialListener {

    public static final IronSourceInterstitialListener instance = new IronSourceInterstitialListener();

    @Override
    public final void onInterstitialAdReady(String placementId) {
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).get(placementId);
        if (placement != null) {
            placement.notifyLoadSuccess();
        }
    }

    @Override
    public final void onInterstitialAdLoadFailed(String placementId,
                                                 IronSourceError error) {
        // The entry is removed before the error is reported, so no later callback for this id
        // reaches the failed placement.
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).remove(placementId);
        if (placement != null) {
            IronSourceHelper.reportLoadError(placement, error);
        }
    }

    @Override
    public final void onInterstitialAdOpened(String placementId) {
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).get(placementId);
        if (placement != null) {
            placement.notifyShown();
        }
    }

    @Override
    public final void onInterstitialAdClosed(String placementId) {
        // Closing removes the entry, so the placement gets no more callbacks until startLoad
        // claims the id again.
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).remove(placementId);
        if (placement != null) {
            placement.notifyClosed();
        }
    }

    @Override
    public final void onInterstitialAdShowFailed(String placementId,
                                                 IronSourceError error) {
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).remove(placementId);
        if (placement != null) {
            // A null error still yields an Exception, but with a null message.
            placement.showFailed(new Exception(error != null ? error.getErrorMessage() : null));
        }
    }

    @Override
    public final void onInterstitialAdClicked(String placementId) {
        AdPlacement placement = (AdPlacement) ((ConcurrentHashMap) placements).get(placementId);
        if (placement != null) {
            placement.handleClick();
        }
    }
}
