/*
 * Acts as a bidding unit for ironSource. onRequest creates an agent for the ad type, sets the
 * request price as the ironSource waterfall floor and starts the agent. When that agent loads,
 * onAgentLoaded turns its AdInfo into a bid with a price accuracy and a five-minute expiry. canBid
 * offers the bid only while it is unexpired, the state is 3 and the agent is ready. floorPrice
 * links the two steps: it is set per request and is the lower bound for estimated prices.
 */
package com.velvovik.adapters.ironsource;

import com.velvovik.internal.bidding.BidRequest;
import com.velvovik.internal.mediation.MediationManager;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.BaseAdPlacement;
import com.velvovik.mediation.bidding.BidInfo;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.WaterfallConfiguration;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

import java.lang.ref.WeakReference;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class IronSourceBiddingAdapter extends BiddingUnit {

    /**
     * Set from request.price in onRequest. It is used only as the minimum for an estimated price,
     * never for a reported revenue.
     */
    public double floorPrice;

    public IronSourceBiddingAdapter(String placementId, int adType,
                                    NetworkInfo info) {
        super(placementId, adType, info);
    }

    @Override
    public final void onAgentLoaded(AdPlacement agent) {
        // Callbacks from any agent other than the current one are ignored.
        if (!Intrinsics.areEqual(this.agent, agent)) {
            return;
        }
        AdInfo adInfo = null;
        // AdInfo is read only from an IronSourceAgent. Any other agent type, or a null info,
        // reports failure reason 0.
        if (agent instanceof IronSourceAgent) {
            adInfo = ((IronSourceAgent) agent).getAdInfo();
        }
        if (adInfo == null) {
            agent.reportFailure(0, -1, "Loaded but ad info is null");
            return;
        }

        String adNetwork = adInfo.getAdNetwork();
        // The mapped network name is stored on this unit and also passed to the agent, together
        // with the instance id.
        networkName = IronSourceHelper.toNetworkName(adNetwork);
        ((IronSourceAgent) agent).setAdNetwork(networkName);
        ((IronSourceAgent) agent).setInstanceId(adInfo.getInstanceId());

        BidInfo bidInfo;
        Double revenue = adInfo.getRevenue();
        // Revenue is scaled by 1000: 0.0025 becomes 2.5. A precision of "BID" sets priceAccuracy to
        // 1, and anything else sets 0.
        if (revenue != null && revenue > 0) {
            String precision = adInfo.getPrecision();
            priceAccuracy = Intrinsics.areEqual(precision, "BID") ? 1 : 0;
            bidInfo = new BidInfo(null, "",
                    "", "", revenue * 1000, "Not used");
        } else {
            agent.logError("Loaded with unknown price from " + adInfo.getAdNetwork()
                    + " with encrypted CPM " + adInfo.getEncryptedCPM());
            // Price is unknown, so an estimated one is used
            priceAccuracy = 2;
            double estPrice;
            // Facebook looks up a price by ad type. Every other network uses fallbackPrice,
            // replaced by 0.001 when it is not positive; NaN also fails the > 0 test. The estimate
            // is then raised to floorPrice. For example, fallback 0 with floor 0.5 gives 0.5, and
            // fallback 0.2 with floor 0 gives 0.2.
            if (Intrinsics.areEqual(networkName, "Facebook")) {
                estPrice = lookupPrice(this.adType, "Facebook");
            } else {
                estPrice = this.fallbackPrice;
                if (!(estPrice > 0)) {
                    estPrice = 0.001;
                }
            }
            bidInfo = new BidInfo(null, "",
                    "", "",
                    Math.max(estPrice, floorPrice),
                    "Not used");
        }
        bid = bidInfo;
        // The bid expires 300000 ms (5 minutes) after load. canBid checks this.
        expireTime = System.currentTimeMillis() + 300000;
        // The superclass runs last, so its handling already sees the bid and the expiry.
        super.onAgentLoaded(agent);
    }

    @Override
    public final void onRequest(BidRequest request) {
        // Reset to "IronSource" on each request. onAgentLoaded later replaces it with the network
        // that served the ad.
        networkName = "IronSource";
        AdPlacement ad = null;

        String adnId = placementId;
        // Ad types: 1 - banner, 2 - interstitial, 4 - rewarded, 8 - native
        switch (this.adType) {
            // Type 4 creates a fullscreen agent with argument 1, and type 2 one with argument 0.
            // Type 8, and any unlisted type, throws here, before the second switch is reached.
            case 4:
                ad = new IronSourceFullscreenAgent(adnId, 1);
                break;

            case 2:
                ad = new IronSourceFullscreenAgent(adnId, 0);
                break;

            case 1:
                ad = new IronSourceBannerAgent(adnId);
                ad.isShowing = true;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        MediationManager manager = getManager();
        // A missing manager throws here, before the agent is prepared.
        Intrinsics.checkNotNull(manager);
        prepareAgent(ad, manager);
        ad.setRequestListener(this);

        // When a price is given, the placement referenced by the request is flagged as
        // bid-requested. That placement must be a BiddingUnit.
        if (request.price > 0) {
            BaseAdPlacement mediationAd = null;
            // request.target must hold a WeakReference. A null target or a cleared reference skips
            // the flag.
            WeakReference<?> placementRef = (WeakReference<?>) request.target;
            if (placementRef != null) {
                mediationAd = (BaseAdPlacement) placementRef.get();
            }
            if (mediationAd != null) {
                ((BiddingUnit) mediationAd).bidRequested = true;
            }
        }
        WaterfallConfiguration config;
        // A price of zero or below gives an empty waterfall configuration, so no floor is set.
        floorPrice = request.price;
        if (floorPrice > 0) {
            config = WaterfallConfiguration.Companion.builder().setFloor(floorPrice).build();
        } else {
            config = WaterfallConfiguration.Companion.empty();
        }
        IronSource.AD_UNIT iSAdUnit = null;
        switch (this.adType) {
            case 4:
                iSAdUnit = IronSource.AD_UNIT.REWARDED_VIDEO;
                break;

            case 2:
                iSAdUnit = IronSource.AD_UNIT.INTERSTITIAL;
                break;

            case 8:
                iSAdUnit = IronSource.AD_UNIT.NATIVE_AD;
                break;
            case 1:
                iSAdUnit = IronSource.AD_UNIT.BANNER;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The configuration is set on ironSource for the whole ad unit type, not for this
        // placement alone. It is set before the agent starts, so its load uses the floor.
        IronSource.setWaterfallConfiguration(config, iSAdUnit);
        ad.onStart();
    }

    @Override
    public final AdPlacement getAgent() {
        AdPlacement nonNull = this.agent;
        // Throws when no agent exists, so callers must only ask after onRequest has created one.
        Intrinsics.checkNotNull(nonNull);
        return nonNull;
    }

    @Override
    public final boolean canBid() {
        if (bid == null) {
            return false;
        }
        // An expireTime of 0 means the bid never expires. An expired bid is dropped with code 102
        // when there is no agent and code 2 otherwise.
        if (expireTime != 0 && expireTime <= System.currentTimeMillis()) {
            expireBid(this.agent == null ? 102 : 2);
            return false;
        }

        // Besides an unexpired bid, state 3 and a ready agent are both required to bid.
        if (state == 3) {
            AdPlacement agentOrNull = this.agent;
            if (agentOrNull != null && agentOrNull.isReady()) {
                return true;
            }
        }
        return false;
    }
}
