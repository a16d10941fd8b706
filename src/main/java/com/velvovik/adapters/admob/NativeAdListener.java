/*
 * Receives AdMob native ad callbacks for one placement and forwards each one to it. Clicks go to
 * handleClick, and load failures and paid events go through AdMobHelper. A loaded ad is posted to
 * the main thread, where DispatchRunnable action 0 builds the holder and registers this object as
 * the ad's paid-event listener.
 */
package com.velvovik.adapters.admob;

import com.velvovik.mediation.AdPlacement;
import com.velvovik.sdk.base.TaskScheduler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAdListener extends AdListener implements NativeAd.OnNativeAdLoadedListener, OnPaidEventListener {

    /**
     * The placement that every callback reports to; the constructor fills it from a
     * NativeAdAdapter.
     */
    public final AdPlacement agent;

    public NativeAdListener(NativeAdAdapter nativeAdAdapter) {
        this.agent = nativeAdAdapter;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClicked() {
        this.agent.handleClick();
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "error");
        AdMobHelper.reportLoadError(this.agent, loadAdError);
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
        // Posting with a 10 ms delay moves asset extraction and the placement callback out of the
        // loader callback and onto the main thread.
        TaskScheduler.postMainDelayed(10, new DispatchRunnable(nativeAd, this, 0));
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue adValue) {
        Intrinsics.checkNotNullParameter(adValue, "value");
        AdMobHelper.reportRevenue(this.agent, adValue);
    }
}
