package com.velvovik.sdk.nativead;

/**
 * Native ad content with its assets.
 */
public abstract class NativeAdData extends NativeAd {
}
