package com.velvovik.mediation.bidding;

import com.velvovik.internal.services.HttpResponse;

/**
 * Result of an auction for one bidder. reasonCode 0 is a win, 102 a loss to another bid and 103 a
 * loss to the waterfall.
 */
public abstract class AuctionNotice {

    public final int reasonCode;
    public final double clearingPrice;
    public final String network;

    public AuctionNotice(int reasonCode, double clearingPrice, String network) {
        this.reasonCode = reasonCode;
        this.clearingPrice = clearingPrice;
        this.network = network;
    }

    public abstract void onResponse(HttpResponse response);

    public abstract void sendWinNotice();
}
