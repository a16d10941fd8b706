/*
 * Describes a unit from another mediation setup, keeping a readable network name and a placement
 * id that its failure message carries.
 */
package com.velvovik.internal.bidding;

import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.bidding.BiddingUnit;

import kotlin.NotImplementedError;

/**
 * A unit that never bids: canBid is always false, and every request fails at once through
 * onRequest.
 */
public final class CrossMediationUnit extends BiddingUnit {
    public CrossMediationUnit(int adType, UnitInfo unit, String network) {
        super(network, adType, unit);

        // Only is, max and admob are renamed. Any other code keeps its given text, and the
        // superclass still receives the raw code.
        int hash = network.hashCode();
        if (hash != 3370) {
            if (hash != 107876) {
                if (hash == 92668925 && network.equals("admob")) {
                    network = "AdMob";
                }
            } else if (network.equals("max")) {
                network = "AppLovin";
            }
        } else if (network.equals("is")) {
            network = "IronSource";
        }

        this.networkName = network;
    }

    @Override
    public void onRequest(BidRequest request) {
        String errorMessage = "Cross mediation: " + this.placementId;
        this.onLoadFailed(0, -1, errorMessage);
    }

    @Override
    public AdPlacement getAgent() {
        // loadWinner catches this error and reports the unit as failed.
        throw new NotImplementedError();
    }

    @Override
    public boolean canBid() {
        return false;
    }
}
