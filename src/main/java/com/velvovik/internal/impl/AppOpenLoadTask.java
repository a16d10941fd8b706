package com.velvovik.internal.impl;

import android.content.Context;

import ads.AdError;
import ads.LoadCallback;

import com.velvovik.mediation.AppOpenAdapter;

/**
 * Main-thread step of an app-open load (kind 2): starts the load on the adapter the ad has just
 * created; the result reaches the ad's pending callback once, and a throw counts as a failure.
 */
public final class AppOpenLoadTask implements Runnable {
    private final AppOpenAdImpl ad;
    private final AppOpenAdapter adapter;
    private final Context context;

    public AppOpenLoadTask(AppOpenAdImpl ad, int kind, AppOpenAdapter adapter, Context context) {
        this.ad = ad;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            adapter.load(context, new LoadCallback() {
                @Override
                public void onAdLoaded() {
                    LoadCallback pending = ad.pendingResult;
                    ad.pendingResult = null;
                    if (pending != null) {
                        pending.onAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    ad.notifyLoadFailed(error);
                }
            });
        } catch (Throwable e) {
            ad.notifyLoadFailed(new AdError(0));
        }
    }
}
