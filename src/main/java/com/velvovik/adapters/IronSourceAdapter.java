package com.velvovik.adapters;

import ads.AdSize;

import com.velvovik.adapters.ironsource.IronSourceBannerAdapter;
import com.velvovik.adapters.ironsource.IronSourceBiddingAdapter;
import com.velvovik.adapters.ironsource.IronSourceDemandOnlyAdapter;
import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.MediationNetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.StrictJsonObject;
import com.velvovik.mediation.ViewAd;
import com.velvovik.mediation.bidding.BiddingUnit;

/**
 * ironSource network, created by name from MediationHolder.createAdapter: demand-only
 * interstitial, rewarded and banner instances, and LevelPlay bidding. The instance ID is the "id"
 * of a unit's settings.
 */
public final class IronSourceAdapter extends MediationNetworkAdapter {

    public IronSourceAdapter() {
        super("IronSource");
    }

    @Override
    public void initMain() {
        onInitialized(null, 10);
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.0";
    }

    @Override
    public String getRequiredVersion() {
        return null;
    }

    @Override
    public String getVersionAndVerify() {
        return getAdapterVersion();
    }

    @Override
    public String getVerifyError() {
        return null;
    }

    @Override
    public AdPlacement initInterstitial(NetworkInfo info) {
        return new IronSourceDemandOnlyAdapter(((UnitInfo) info).getSettings().getString("id"), 0);
    }

    @Override
    public AdPlacement initRewarded(NetworkInfo info) {
        return new IronSourceDemandOnlyAdapter(((UnitInfo) info).getSettings().getString("id"), 1);
    }

    @Override
    public ViewAd initBanner(NetworkInfo info, AdSize size) {
        return new IronSourceBannerAdapter(((UnitInfo) info).getSettings().getString("id"));
    }

    /**
     * Only units mediated by ironSource itself ("mediation": "is") bid, through LevelPlay. The
     * others stay demand-only instances of the waterfall.
     */
    @Override
    public BiddingUnit initBidding(int adType, NetworkInfo info, AdSize size) {
        // The bidder serves banners, interstitials and rewarded ads only, not the banner's type 9
        if (adType != 1 && adType != 2 && adType != 4) {
            return null;
        }
        StrictJsonObject settings = ((UnitInfo) info).getSettings();
        if (!"is".equalsIgnoreCase(settings.optString("mediation"))) {
            return null;
        }
        return new IronSourceBiddingAdapter(settings.getString("id"), adType, info);
    }
}
