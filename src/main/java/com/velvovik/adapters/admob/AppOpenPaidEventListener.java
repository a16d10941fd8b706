package com.velvovik.adapters.admob;

import com.velvovik.internal.content.AdSnapshot;
import com.velvovik.internal.impl.AppOpenAdImpl;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Paid-event listener of kind 0: the revenue of an app-open ad, reported for its adapter to its
 * AppOpenAdImpl.
 */
public final class AppOpenPaidEventListener implements OnPaidEventListener {

    public final Object adapter;
    public final Object appOpenAd;

    public AppOpenPaidEventListener(Object adapter, Object appOpenAd, int kind) {
        this.adapter = adapter;
        this.appOpenAd = appOpenAd;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        // Micros become currency units, and precision type 3 maps to 1, as in AdMobHelper.
        ((AppOpenAdImpl) appOpenAd).onAdRevenuePaid(new AdSnapshot((AdMobAppOpenAdapter) adapter,
                value.getValueMicros() / 1000000.0d, value.getPrecisionType() == 3 ? 1 : 0));
    }
}
