// Stand-in for ironSource: the IronSource entry points the adapters call; local ads, no network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, NATIVE_AD, BANNER }

    private static final Set<String> readyInterstitials = ConcurrentHashMap.newKeySet();
    private static final Set<String> readyRewarded = ConcurrentHashMap.newKeySet();
    private static final Map<String, ISDemandOnlyBannerLayout> banners = new ConcurrentHashMap<>();
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedListener;
    private static LevelPlayInterstitialListener levelPlayInterstitialListener;
    private static LevelPlayRewardedVideoManualListener levelPlayRewardedListener;
    private static AdInfo levelPlayInterstitial;
    private static AdInfo levelPlayRewarded;

    private IronSource() {
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** An instance id is well formed when it is a non-empty word. */
    private static boolean isWellFormed(String id) {
        return id != null && id.matches("\\w+");
    }

    private static IronSourceError loadError(String id) {
        return new IronSourceError(510, "Load failed: invalid instance id '" + id + "'");
    }

    private static IronSourceError noAdsError() {
        return new IronSourceError(509, "No ads to show");
    }

    // Demand-only interstitial

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        ISDemandOnlyInterstitialListener listener = interstitialListener;
        post(() -> {
            if (isWellFormed(instanceId)) {
                readyInterstitials.add(instanceId);
                listener.onInterstitialAdReady(instanceId);
            } else {
                listener.onInterstitialAdLoadFailed(instanceId, loadError(instanceId));
            }
        });
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        ISDemandOnlyInterstitialListener listener = interstitialListener;
        boolean ready = readyInterstitials.remove(instanceId);
        post(() -> {
            if (ready) {
                listener.onInterstitialAdOpened(instanceId);
                listener.onInterstitialAdClosed(instanceId);
            } else {
                listener.onInterstitialAdShowFailed(instanceId, noAdsError());
            }
        });
    }

    // Demand-only rewarded video

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyRewarded.contains(instanceId);
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        ISDemandOnlyRewardedVideoListener listener = rewardedListener;
        post(() -> {
            if (isWellFormed(instanceId)) {
                readyRewarded.add(instanceId);
                listener.onRewardedVideoAdLoadSuccess(instanceId);
            } else {
                listener.onRewardedVideoAdLoadFailed(instanceId, loadError(instanceId));
            }
        });
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        ISDemandOnlyRewardedVideoListener listener = rewardedListener;
        boolean ready = readyRewarded.remove(instanceId);
        post(() -> {
            if (ready) {
                listener.onRewardedVideoAdOpened(instanceId);
                listener.onRewardedVideoAdRewarded(instanceId);
                listener.onRewardedVideoAdClosed(instanceId);
            } else {
                listener.onRewardedVideoAdShowFailed(instanceId, noAdsError());
            }
        });
    }

    // Demand-only banner

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity, size);
    }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout banner, String instanceId) {
        post(() -> {
            if (isWellFormed(instanceId)) {
                banners.put(instanceId, banner);
                banner.addView(new View(activity));
                banner.listener.onBannerAdLoaded(instanceId);
                banner.listener.onBannerAdShown(instanceId);
            } else {
                banner.listener.onBannerAdLoadFailed(instanceId, loadError(instanceId));
            }
        });
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
        ISDemandOnlyBannerLayout banner = banners.remove(instanceId);
        if (banner != null) {
            banner.destroy();
        }
    }

    public static void setWaterfallConfiguration(WaterfallConfiguration configuration, AD_UNIT adUnit) {
    }

    // LevelPlay (bidding agents): each load gives a local ad with an AdInfo but no price.

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        levelPlayInterstitialListener = listener;
    }

    public static void loadInterstitial() {
        LevelPlayInterstitialListener listener = levelPlayInterstitialListener;
        post(() -> listener.onAdReady(levelPlayInterstitial = new AdInfo("ironSource", "0")));
    }

    public static boolean isInterstitialReady() {
        return levelPlayInterstitial != null;
    }

    public static void showInterstitial(String placementName) {
        LevelPlayInterstitialListener listener = levelPlayInterstitialListener;
        AdInfo info = levelPlayInterstitial;
        levelPlayInterstitial = null;
        post(() -> {
            if (info != null) {
                listener.onAdOpened(info);
                listener.onAdClosed(info);
            } else {
                listener.onAdShowFailed(noAdsError(), null);
            }
        });
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        levelPlayRewardedListener = listener;
    }

    public static void loadRewardedVideo() {
        LevelPlayRewardedVideoManualListener listener = levelPlayRewardedListener;
        post(() -> listener.onAdReady(levelPlayRewarded = new AdInfo("ironSource", "0")));
    }

    public static boolean isRewardedVideoAvailable() {
        return levelPlayRewarded != null;
    }

    public static void showRewardedVideo(String placementName) {
        LevelPlayRewardedVideoManualListener listener = levelPlayRewardedListener;
        AdInfo info = levelPlayRewarded;
        levelPlayRewarded = null;
        post(() -> {
            if (info != null) {
                listener.onAdOpened(info);
                listener.onAdRewarded(new Placement(null), info);
                listener.onAdClosed(info);
            } else {
                listener.onAdShowFailed(noAdsError(), null);
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        post(() -> {
            LevelPlayBannerListener listener = banner.listener;
            if (isWellFormed(placementName)) {
                AdInfo info = new AdInfo("ironSource", "0");
                banner.addView(new View(banner.getContext()));
                listener.onAdLoaded(info);
            } else {
                listener.onAdLoadFailed(loadError(placementName));
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.removeAllViews();
    }
}
