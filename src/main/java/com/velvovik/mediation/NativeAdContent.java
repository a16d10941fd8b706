/*
 * Holds the assets of one native ad: texts, the icon and main image as drawables or URIs, rating,
 * store data, video flag and aspect ratio. Subclasses copy these assets into a NativeAd through
 * populate.
 */
package com.velvovik.mediation;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.velvovik.sdk.nativead.NativeAd;
import com.velvovik.sdk.nativead.NativeAdData;

public abstract class NativeAdContent extends NativeAdData {

    public String headline;
    public String body;
    public String callToAction;
    public Drawable icon;
    public Uri iconUri;
    public Drawable mediaImage;
    public Uri mediaImageUri;
    public Double rating;
    public String advertiser;
    public String store;
    public String price;
    public boolean hasVideo;
    public float mediaAspectRatio;
    public String adLabel;
    public int adChoicesPlacement;

    public abstract void populate(NativeAd nativeAd);
}
