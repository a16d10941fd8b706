// Stand-in for Google Mobile Ads: AdRequest, carrying the extras and timeout the adapters set.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AdRequest {

    public final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
    public int httpTimeoutMillis;

    /**
     * Reports a load on the main looper: the local ad for a well-formed unit id
     * (ca-app-pub-digits/digits), else the plain invalid-request error 1. No network is used.
     */
    public static void postLoad(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(1, "Invalid request", "com.google.android.gms.ads"));
            }
        });
    }

    /** Full-screen show on the main looper: shown, impression, the reward if any, dismissed. */
    public static void postShow(FullScreenContentCallback callback, Runnable reward) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
