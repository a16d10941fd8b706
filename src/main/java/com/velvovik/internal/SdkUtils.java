package com.velvovik.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.velvovik.adapters.admob.NativeAdHolder;
import com.velvovik.internal.content.AdPresenter;
import com.velvovik.internal.impl.AdsSettings;
import com.velvovik.internal.impl.NativeAdLayout;
import com.velvovik.internal.integration.CasVersion;
import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.internal.services.ActivityTracker;
import com.velvovik.internal.services.AnalyticsSettings;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.BaseAdPlacement;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import ads.AdSize;
import core.AdsCore;

/**
 * Helpers shared by the SDK: errors, stored settings, cached configuration, delays.
 */
public final class SdkUtils {

    public static CasVersion casVersion;

    private SdkUtils() {
    }

    public static void logError(Throwable e, String message, Throwable cause) {
        Log.e("CAS.AI", message + e.getClass().getName(), cause);
    }

    public static String errorMessage(int code) {
        switch (code) {
            case 0:
                return "Internal error";
            case 2:
                return "No internet connection";
            case 3:
                return "Request timed out";
            case 6:
                return "Invalid configuration";
            case 1001:
                return "No fill";
            case 1002:
                return "Ad format is not enabled for this manager";
            case 1004:
                return "Request limit reached";
            case 2001:
                return "Interval between ads has not passed";
            case 2002:
                return "Another ad is already shown";
            case 2003:
                return "Application is in background";
            default:
                return "Error " + code;
        }
    }

    /**
     * Milliseconds before the next interstitial may show: the rest of the trial ad-free time or
     * of the interval since the last one closed.
     */
    public static int getInterstitialDelay() {
        long delay = ServiceLocator.getBannerDelay();
        int interval = AdsCore.settings.interstitialInterval;
        if (interval > 0) {
            long last = AdPresenter.lastCloseTime.get();
            delay = Math.max(delay, interval * 1000L - (System.currentTimeMillis() - last));
        }
        return delay > 0 ? (int) delay : 0;
    }

    public static SharedPreferences getPreferences() {
        ActivityTracker tracker = ServiceLocator.activityTracker;
        return getPreferences(tracker != null ? tracker.applicationContext : ServiceLocator.appliedContext);
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Name of the cached configuration of one manager id.
     */
    public static String configName(String managerId) {
        return "cas_config_" + managerId + ".json";
    }

    public static RemoteConfig readCachedConfig(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) return null;
        try {
            return parseConfig(new FileInputStream(file));
        } catch (Throwable e) {
            logError(e, "Read cached config failed: ", e);
            return null;
        }
    }

    /**
     * The configuration shipped in the app's assets under the same name.
     */
    public static RemoteConfig readBundledConfig(Context context, String name) {
        try {
            return parseConfig(context.getAssets().open(name));
        } catch (Throwable e) {
            return null;
        }
    }

    private static RemoteConfig parseConfig(InputStream stream) throws Exception {
        try (Reader reader = new InputStreamReader(stream, "UTF-8")) {
            return new Gson().fromJson(reader, RemoteConfig.class);
        }
    }

    public static void saveEnabledTypes(SharedPreferences prefs, int mask) {
        prefs.edit().putInt("pref_enabled_types", mask).apply();
    }

    public static void updateFlags(ServiceLocator.SdkConfig config, int bit) {
        config.flags |= bit;
    }

    public static void destroyUnit(BaseAdPlacement unit) {
        try {
            unit.onDispose();
        } catch (Throwable e) {
            logError(e, "Dispose ad failed: ", e);
        }
    }

    /**
     * Error code of a failed load state, the inverse of BaseAdPlacement.onLoadFailed.
     */
    public static int toLoadErrorCode(int state) {
        switch (state) {
            case 32:
                return 2;
            case 36:
                return 6;
            case 35:
                return 1004;
            default:
                return state > 30 && state < 40 ? state - 30 : 1001;
        }
    }

    /**
     * First retry delay of a failed placement, in ms.
     */
    public static int getDefaultDelay(AdsSettings settings) {
        return 30000;
    }

    // An unset (negative) refresh interval counts as 30 seconds, as applyRemoteConfig stores it.
    public static int getRefreshInterval(AdsSettings settings) {
        return (settings.refreshInterval < 0 ? 30 : settings.refreshInterval) * 1000;
    }

    /**
     * Time a placement may take to load, in ms.
     */
    public static int getRetryInterval(AdsSettings settings) {
        return 10000;
    }

    /**
     * A load that failed with no show waiting for it goes to analytics when 0x10 is set.
     */
    public static void reportUnfilled(AdPlacement agent) {
        AnalyticsSettings analytics = ServiceLocator.analytics;
        if ((analytics.flags & 0x10) != 0x10) return;
        Bundle bundle = new Bundle();
        bundle.putString("ad", agent.getAdType().name());
        bundle.putString("action", "LoadFailed");
        bundle.putString("adapter", ((UnitInfo) agent.networkInfo).getFullId());
        bundle.putString("msg", agent.errorMessage);
        analytics.logEvent("CAS_Fail", bundle);
    }

    /**
     * Puts the view's content inside an AdMob native ad view bound to the holder's ad, sized to
     * the placement.
     */
    public static void bindNativeAd(NativeAdLayout view, NativeAdHolder holder, AdSize size) {
        Context context = view.getContext();
        NativeAdView adView = new NativeAdView(context);
        view.attachToNativeAdView(adView);
        adView.setNativeAd(holder.nativeAd);
        view.setLayoutParams(new ViewGroup.LayoutParams(size.getWidth(context), size.getHeight(context)));
    }
}
