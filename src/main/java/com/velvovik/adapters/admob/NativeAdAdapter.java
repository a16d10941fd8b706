/*
 * Loads an AdMob native ad for a view placement, renders it into a NativeAdLayout and destroys it
 * when the placement is disposed. loadOnMainThread builds the request and gives nativeListener to
 * the AdLoader, both as the native-ad receiver and as the ad listener. A holder reaching
 * onNativeAd is bound into a new layout. The layout is stored in adView and the holder in adHolder
 * before load success is reported. getView exposes adView. onDispose passes adHolder on for
 * destruction, and onDestroy destroys the NativeAd held by any holder it receives.
 */
package com.velvovik.adapters.admob;

import android.content.Context;
import android.view.View;

import com.velvovik.internal.SdkUtils;
import com.velvovik.mediation.ViewAd;
import com.velvovik.internal.impl.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.lang.ref.WeakReference;

public final class NativeAdAdapter extends ViewAd {

    /**
     * Must be set before loadOnMainThread runs, because its agent supplies the loader context
     * there and it is dereferenced without a check.
     */
    public NativeAdListener nativeListener;

    public NativeAdHolder adHolder;
    public View adView;

    public NativeAdAdapter(String placementId) {
        super(placementId);
    }

    @Override
    public final void onDestroy(Object nativeAd) {
        // Only a NativeAdHolder argument has its ad destroyed; other objects go to the superclass
        // alone. Nulling the field makes a repeated call destroy nothing further.
        super.onDestroy(nativeAd);
        if (nativeAd instanceof NativeAdHolder) {
            NativeAd ad = ((NativeAdHolder) nativeAd).nativeAd;
            if (ad != null) {
                ad.destroy();
            }
            ((NativeAdHolder) nativeAd).nativeAd = null;
        }
    }

    @Override
    public final void onNativeAd(NativeAdHolder holder) {
        NativeAdLayout layout = null;
        try {
            Context applicationContext = getContext().getApplicationContext();
            layout = new NativeAdLayout(applicationContext);
            SdkUtils.bindNativeAd(layout, holder, adSize);
            // The layout keeps only a weak reference to the holder, while adHolder keeps the
            // strong one.
            layout.setPendingAd$com_velvovik_sdk_android(new WeakReference(holder));
        } catch (Throwable error) {
            // Any exception while building or binding reports reason 0 with its message. The
            // native ad is then destroyed so the failed ad is released.
            reportFailure(0, -1, error.getMessage());
            layout = null;
            try {
                NativeAd ad = holder.nativeAd;
                if (ad != null) {
                    ad.destroy();
                }
                holder.nativeAd = null;
            } catch (Throwable error2) {
                // A failure while destroying is only logged and does not propagate.
                logError("Destroy Native content failed: " + error2);
            }
        }

        // adView is also assigned on failure, which leaves it null so getView returns nothing.
        adView = layout;
        if (layout != null) {
            adHolder = holder;
            // Reported only once the view is set: the loaded check reads it on another thread.
            notifyLoadSuccess();
        }
    }

    @Override
    public final void loadOnMainThread() {
        // Video creatives start muted.
        VideoOptions.Builder video = new VideoOptions.Builder().setStartMuted(true);

        // Size type 1 is MREC
        NativeAdOptions.Builder options =
                new NativeAdOptions.Builder()
                        .setVideoOptions(video.build())
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .setRequestMultipleImages(sizeType == 1);

        // The request carries the privacy extras and the 15-second timeout from AdMobHelper.
        AdManagerAdRequest request = AdMobHelper.buildAdRequest(this).build();

        NativeAdOptions nativeOptions = options.build();

        // Both the native-ad callback and the ad listener are nativeListener, so every outcome of
        // this load goes to that one object.
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(nativeListener.agent.getContext(), placementId)
                .withNativeAdOptions(nativeOptions)
                .forNativeAd(nativeListener)
                .withAdListener(nativeListener);
        loaderBuilder.build().loadAd(request);
    }

    @Override
    public final View getView() {
        return adView;
    }

    @Override
    public final void onDispose() {
        super.onDispose();
        // adHolder is passed to destroyOnMainThread before it is cleared. After this, getView
        // returns null.
        destroyOnMainThread(adHolder);
        adHolder = null;
        adView = null;
    }
}
