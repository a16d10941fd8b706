package com.velvovik.mediation.bidding;

import com.velvovik.internal.bidding.BidHandler;
import com.velvovik.internal.bidding.BidRequest;
import com.velvovik.internal.SdkUtils;
import com.velvovik.internal.mediation.MediationManager;
import com.velvovik.internal.mediation.RequestListener;
import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.BaseAdPlacement;
import com.velvovik.mediation.MediationNetworkAdapter;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.sdk.base.CancellableTask;

/**
 * A bidder: answers a bid request by loading its agent, and reports every answer to the handler.
 */
public abstract class BiddingUnit extends BaseAdPlacement implements RequestListener {

    // Ad type flag: 1 banner, 2 interstitial, 4 rewarded, 8 native
    public final int adType;
    public String networkName;
    public double fallbackPrice;
    public AdPlacement agent;
    public BidInfo bid;
    // Time the bid expires, 0 for none
    public long expireTime;
    public boolean bidRequested;
    public boolean hasResponse;
    public String requestId;
    public double sortCpm;
    // Armed when the bid wins
    public CancellableTask expireTask;
    private BidHandler listener;

    public BiddingUnit(String placementId, int adType, NetworkInfo info) {
        super(placementId, info);
        this.adType = adType;
        this.networkName = ((UnitInfo) info).getNetwork();
    }

    /**
     * Starts the bid; request.price is the floor.
     */
    public abstract void onRequest(BidRequest request);

    public abstract AdPlacement getAgent();

    public abstract boolean canBid();

    @Override
    public String getNetwork() {
        return networkName;
    }

    @Override
    public double getPriceMillis() {
        BidInfo bid = this.bid;
        return bid != null ? bid.price : 0.0;
    }

    public final void setListener(BidHandler listener) {
        this.listener = listener;
    }

    public final void prepareAgent(AdPlacement agent, MediationManager manager) {
        this.agent = agent;
        agent.attach(manager, -1.0, networkInfo);
    }

    public final void resetBid() {
        bid = null;
        expireTime = 0;
        if (state != 71) state = 0;
    }

    /**
     * Drops an expired bid so the unit bids again.
     */
    public final void expireBid(int code) {
        bid = null;
        expireTime = 0;
        scheduleRetry(0, 0, "Bid expired: " + code);
    }

    public final double lookupPrice(int adType, String network) {
        MediationNetworkAdapter adapter = ServiceLocator.adapters.loadAdapter(network);
        int slot = adType == 1 ? 0 : adType == 2 ? 1 : adType == 4 ? 2 : -1;
        if (adapter == null || slot < 0) return 0.0;
        return adapter.getAdTypeECPM$com_velvovik_sdk_android()[slot];
    }

    public void onNotice(AuctionNotice notice) {
        // The bids carry no notice address, so there is nothing to send.
        notice.sendWinNotice();
    }

    public final void destroy() {
        CancellableTask task = expireTask;
        if (task != null) task.cancel();
        expireTask = null;
        AdPlacement agent = this.agent;
        if (agent != null) {
            agent.setRequestListener(null);
            SdkUtils.destroyUnit(agent);
        }
        this.agent = null;
        bid = null;
        setManager(null);
    }

    @Override
    public void onAgentLoaded(AdPlacement agent) {
        hasResponse = true;
        sortCpm = getPriceMillis();
        agent.revenue = sortCpm;
        if (state != 71) {
            errorMessage = "";
            state = 3;
        }
        loadStartTime = 0;
        respond();
    }

    @Override
    public void onAgentFailed(AdPlacement agent) {
        onLoadFailed(SdkUtils.toLoadErrorCode(agent.state), -1, agent.errorMessage);
    }

    @Override
    public void onLoadFailed(int code, int retryDelay, String message) {
        hasResponse = true;
        super.onLoadFailed(code, retryDelay, message);
        respond();
    }

    @Override
    public void onLoadTimeout() {
        super.onLoadTimeout();
        respond();
    }

    private void respond() {
        BidHandler listener = this.listener;
        if (listener != null) {
            listener.onBidResponse(this);
        }
    }
}
