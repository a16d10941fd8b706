package com.velvovik.sdk.nativead;

/**
 * Native ad content.
 */
public abstract class NativeAd {
}
