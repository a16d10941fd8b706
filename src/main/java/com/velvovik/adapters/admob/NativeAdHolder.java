package com.velvovik.adapters.admob;

import com.velvovik.mediation.NativeAdContent;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Assets of one loaded AdMob native ad, read by DispatchRunnable action 0.
 */
public final class NativeAdHolder extends NativeAdContent {

    public NativeAd nativeAd;
    // Video length in seconds, 0 without video
    public int videoDuration;

    @Override
    public final void populate(com.velvovik.sdk.nativead.NativeAd target) {
        if (!(target instanceof NativeAdContent)) {
            return;
        }
        NativeAdContent content = (NativeAdContent) target;
        content.headline = headline;
        content.body = body;
        content.callToAction = callToAction;
        content.icon = icon;
        content.iconUri = iconUri;
        content.mediaImage = mediaImage;
        content.mediaImageUri = mediaImageUri;
        content.rating = rating;
        content.advertiser = advertiser;
        content.store = store;
        content.price = price;
        content.hasVideo = hasVideo;
        content.mediaAspectRatio = mediaAspectRatio;
        content.adLabel = adLabel;
        content.adChoicesPlacement = adChoicesPlacement;
    }
}
