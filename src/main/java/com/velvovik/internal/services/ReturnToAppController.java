package com.velvovik.internal.services;

import ads.AdCallback;

import com.velvovik.internal.impl.AdsManagerImpl;

import java.lang.ref.WeakReference;

import util.RefSlot;

/**
 * "Return to App" interstitial: shown when the user comes back to the app.
 */
public final class ReturnToAppController {

    public final RefSlot managerHolder;
    public final AdCallback callback;
    public boolean skipNext;
    /**
     * No ad on a resume before this time (set 10 s after an ad closes).
     */
    public long resumeAfter;

    public ReturnToAppController(AdsManagerImpl manager, AdCallback callback) {
        this.managerHolder = new RefSlot(new WeakReference<>(manager), 0);
        this.callback = callback;
    }
}
