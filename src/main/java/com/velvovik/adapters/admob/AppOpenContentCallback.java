package com.velvovik.adapters.admob;

import com.velvovik.internal.impl.AppOpenAdImpl;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Forwards the full-screen events of an AdMob app-open ad to its AppOpenAdImpl.
 */
public final class AppOpenContentCallback extends FullScreenContentCallback {

    public final AppOpenAdImpl appOpenAd;
    public final AdMobAppOpenAdapter adapter;

    public AppOpenContentCallback(AppOpenAdImpl appOpenAd, AdMobAppOpenAdapter adapter) {
        this.appOpenAd = appOpenAd;
        this.adapter = adapter;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        appOpenAd.onShown(adapter);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        appOpenAd.onShowFailed(error.getMessage());
    }

    @Override
    public final void onAdClicked() {
        appOpenAd.onClicked();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        appOpenAd.onClosed();
    }
}
