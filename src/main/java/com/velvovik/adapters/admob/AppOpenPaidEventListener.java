package com.velvovik.adapters.admob;

import com.velvovik.internal.content.AdSnapshot;
import com.velvovik.internal.impl.AppOpenAdImpl;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Paid-event listener of kind 0: the revenue of an app-open ad (first the AdMobAppOpenAdapter, second
 * its AppOpenAdImpl).
 */
public final class AppOpenPaidEventListener implements OnPaidEventListener {

    public final Object first;
    public final Object second;

    public AppOpenPaidEventListener(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        // Micros become currency units, and precision type 3 maps to 1, as in AdMobHelper.
        ((AppOpenAdImpl) second).onAdRevenuePaid(new AdSnapshot((AdMobAppOpenAdapter) first,
                value.getValueMicros() / 1000000.0d, value.getPrecisionType() == 3 ? 1 : 0));
    }
}
