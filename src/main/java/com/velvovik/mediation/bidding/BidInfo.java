package com.velvovik.mediation.bidding;

/**
 * One bid answer; price is the cpm.
 */
public class BidInfo {

    public final double price;

    public BidInfo(Object data, String id, String extra1, String extra2, double price, String note) {
        this.price = price;
    }
}
