package adsapi;

import ads.AdType;

/**
 * What an ad impression reports: unit, network and price.
 */
public interface AdImpression {

    String getIdentifier();

    /**
     * Price accuracy; 2 means the price is hidden.
     */
    int getRank();

    AdType getAdType();

    String getNetwork();

    String getPlacement();

    /**
     * Price per thousand impressions (the cpm).
     */
    double getPriceMillis();

    default String describe() {
        return getAdType() + " " + getNetwork() + " [" + getIdentifier() + "] cpm " + getPriceMillis();
    }
}
