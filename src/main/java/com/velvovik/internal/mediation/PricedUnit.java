/*
 * Fixed-price placement that starts in state 1, which Waterfall.run treats as awaiting agent
 * creation; getPriceMillis returns the stored price.
 */
package com.velvovik.internal.mediation;

import com.velvovik.mediation.BaseAdPlacement;
import com.velvovik.mediation.NetworkInfo;

public final class PricedUnit extends BaseAdPlacement {

    public final double price;

    public PricedUnit(NetworkInfo info, double price) {
        super("", info);
        this.price = price;
        state = 1;
    }

    @Override
    public double getPriceMillis() {
        return price;
    }

}
