package com.velvovik.internal.bidding;

import android.content.Context;

import com.velvovik.internal.impl.HandlerTask;
import com.velvovik.mediation.bidding.BiddingUnit;

import java.util.UUID;

public final class BidRequest extends HandlerTask {
    public final String requestId;
    public double price;

    public BidRequest(Context context) {
        super();
        this.requestId = String.valueOf(UUID.randomUUID());
    }

    /**
     * requestId is set before onRequest, so a unit that answers synchronously already carries
     * this request's id.
     */
    public final void bidUnit(BiddingUnit unit, double normPrice) {
        this.price = normPrice;
        unit.hasResponse = false;
        this.schedule(unit);
        unit.requestId = this.requestId;
        unit.onRequest(this);
    }
}
