package com.velvovik.adapters.admob;

import android.content.Context;

import ads.AdError;
import ads.AdType;
import ads.LoadCallback;
import adsapi.AdImpression;

import com.velvovik.mediation.AppOpenAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * AdMob app-open ad of one ad unit. loadedAd holds the loaded ad until it is shown.
 */
public final class AdMobAppOpenAdapter extends AppOpenAdapter implements AdImpression {

    public final String unitId;
    public AppOpenAd loadedAd;

    public AdMobAppOpenAdapter(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public final void load(Context context, LoadCallback listener) {
        AppOpenAd.load(context, unitId, AdMobHelper.buildAdRequest(null).build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                loadedAd = ad;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (listener != null) {
                    listener.onAdFailedToLoad(new AdError(error.getCode()));
                }
            }
        });
    }

    @Override
    public final String getIdentifier() {
        return unitId;
    }

    @Override
    public final int getRank() {
        return 0;
    }

    @Override
    public final AdType getAdType() {
        return AdType.None;
    }

    @Override
    public final String getNetwork() {
        return "AdMob";
    }

    @Override
    public final String getPlacement() {
        return unitId;
    }

    @Override
    public final double getPriceMillis() {
        return 0.0;
    }
}
