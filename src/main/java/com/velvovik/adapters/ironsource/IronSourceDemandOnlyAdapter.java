/*
 * Loads and shows ironSource demand-only interstitials (adType 0) or rewarded videos (any other
 * adType) for one placement id. Each kind uses its own shared listener singleton. startLoad claims
 * the id in that listener's registry, reports success at once when ironSource already has an ad
 * ready, and otherwise installs the listener and requests a load. showAd hands ironSource the
 * current activity and reinstalls the listener before showing. onDispose gives up the claim.
 */
package com.velvovik.adapters.ironsource;

import android.app.Activity;

import com.velvovik.mediation.AdPlacement;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.IronSource;

import java.util.concurrent.ConcurrentHashMap;

public final class IronSourceDemandOnlyAdapter extends AdPlacement {

    // 0 - interstitial, otherwise rewarded
    public final int adType;

    /**
     * format becomes adType: 0 means interstitial, and any other value means rewarded.
     */
    public IronSourceDemandOnlyAdapter(String placementId, int format) {
        super(placementId);
        adType = format;
    }

    @Override
    public final void startLoad() {
        switch (adType) {
            case 0:
                IronSourceInterstitialListener listener = IronSourceInterstitialListener.instance;
                // When tryAcquire fails, nothing is loaded or notified for this adapter.
                if (listener.tryAcquire(this)) {
                    String id = placementId;
                    // An interstitial ironSource already holds is reported as loaded without a new
                    // request.
                    if (IronSource.isISDemandOnlyInterstitialReady(id)) {
                        notifyLoadSuccess();
                    } else {
                        // The listener is installed before the load, so the load's callbacks reach
                        // the registry that holds this adapter.
                        IronSource.setISDemandOnlyInterstitialListener(listener);
                        IronSource.loadISDemandOnlyInterstitial(getActivity(), id);
                    }
                }
                break;

            default:
                IronSourceRewardedListener placementRegistry = IronSourceRewardedListener.instance;
                if (placementRegistry.tryAcquire(this)) {
                    String id = placementId;
                    if (IronSource.isISDemandOnlyRewardedVideoAvailable(id)) {
                        notifyLoadSuccess();
                    } else {
                        IronSource.setISDemandOnlyRewardedVideoListener(placementRegistry);
                        IronSource.loadISDemandOnlyRewardedVideo(getActivity(), id);
                    }
                }
                break;
        }
    }

    @Override
    public final void showAd(Activity activity) {
        switch (adType) {
            case 0:
                if (IronSource.isISDemandOnlyInterstitialReady(placementId)) {
                    // ironSource is given the showing activity before the show call.
                    ContextProvider.getInstance().updateActivity(activity);
                    // The listener is set again on each show, so the show's callbacks reach the
                    // shared registry.
                    IronSource.setISDemandOnlyInterstitialListener(IronSourceInterstitialListener.instance);
                    IronSource.showISDemandOnlyInterstitial(placementId);
                } else {
                    // No show is attempted when ironSource reports no ready interstitial.
                    showNotReady();
                }
                break;

            default:
                if (IronSource.isISDemandOnlyRewardedVideoAvailable(placementId)) {
                    ContextProvider.getInstance().updateActivity(activity);
                    IronSource.setISDemandOnlyRewardedVideoListener(IronSourceRewardedListener.instance);
                    // The same steps as the interstitial case, using the rewarded-video readiness
                    // check and listener.
                    IronSource.showISDemandOnlyRewardedVideo(placementId);
                } else {
                    showNotReady();
                }
                break;
        }
    }

    @Override
    public final void onDispose() {
        super.onDispose();
        switch (adType) {
            case 0:
                ((ConcurrentHashMap) IronSourceInterstitialListener.instance.placements).remove(placementId, this);
                break;
            default:
                ((ConcurrentHashMap) IronSourceRewardedListener.instance.placements).remove(placementId, this);
                break;
        }
    }
}
