package com.velvovik.internal.services;

import android.os.Bundle;

import app.mediation.MediationHolder;

import java.lang.reflect.Method;

/**
 * Which ad events go to analytics, and the price multiplier of impressions.
 */
public final class AnalyticsSettings {

    public int flags;
    public float priceMultiplier = 1f;
    /**
     * Firebase Analytics instance and its logEvent method, null without Firebase.
     */
    public MediationHolder logger;

    public void logEvent(String name, Bundle params) {
        MediationHolder logger = this.logger;
        if (logger == null) return;
        try {
            ((Method) logger.extra).invoke(logger.value, name, params);
        } catch (Throwable e) {
            com.velvovik.internal.SdkUtils.logError(e, "Log event failed: ", e);
        }
    }
}
