/*
 * Controls app-open ads and interstitial ads for the app. Each entry point first reads an integer
 * setting from MyApplication.getSettings(), where 0 switches that feature off. The app-open ad
 * lives in AngApplication.appOpenAd. LoadAppOpen creates it and loads it, either directly through
 * the adapter or later through a task posted to the background. showAdIfAvailable shows the loaded
 * ad once, and after the ad closes or fails it loads a new one. The static flags are shared across
 * these calls and keep two full-screen ads from showing at the same time. showInterAd runs one of
 * three MainActivity actions after an interstitial, or right away when no ad can be shown.
 */
package com.zentetro.blu.util;

import ads.AdError;
import adsapi.AdImpression;
import ads.AdLoadCallback;
import ads.AdType;
import ads.AdsManager;
import ads.LoadCallback;
import ads.AdShowListener;
import ads.AdCallback;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.velvovik.adapters.admob.AppOpenContentCallback;
import com.velvovik.adapters.admob.AdMobAppOpenAdapter;
import com.velvovik.adapters.admob.AppOpenPaidEventListener;
import com.velvovik.adapters.admob.DispatchRunnable;
import com.velvovik.internal.SdkUtils;
import com.velvovik.internal.impl.AppOpenAdImpl;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AppOpenAdapter;
import com.velvovik.sdk.base.TaskScheduler;
import com.zentetro.blu.AngApplication;
import com.zentetro.blu.MyApplication;
import com.zentetro.blu.activity.MainActivity;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.json.JSONException;

import strings.StringDecoder;

public class AdUtils {

    public static boolean isShowAds = true;

    public static boolean isAdLoading = false;
    public static boolean isShowingInterstitial = false;
    /**
     * If this flag or isShowingInterstitial is true, showAdIfAvailable returns without showing
     * anything.
     */
    public static boolean isShowingAdOpen = false;
    public static int failed_counter = 0;

    /**
     * Every call replaces AngApplication.appOpenAd with a new AppOpenAdImpl, so any ad held by the
     * previous object is dropped.
     */
    public static void LoadAppOpen(Activity activity){
        try {
            // A value of 0 turns app-open ads off; if reading the setting throws JSONException,
            // the error is only printed and the load goes ahead.
            if(MyApplication.getSettings().getInt(StringDecoder.decode(9147014374161765680L)) == 0)
                return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AngApplication.appOpenAd = new AppOpenAdImpl(AngApplication.adsManager);
        // A new ad object is being created, so nothing is showing yet; showAdIfAvailable sets the
        // flag to true again when it shows this ad.
        isShowingAdOpen = false;

        // These callbacks only log; showAdIfAvailable picks up the loaded ad later through the
        // adapter's loadedAd.
        LoadCallback loadListener = new LoadCallback() {
            @Override
            public void onAdLoaded() {
                Log.e(StringDecoder.decode(9147013863060657456L), StringDecoder.decode(9147013824405951792L));
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.e(StringDecoder.decode(9147014026269414704L), StringDecoder.decode(9147013987614709040L) + SdkUtils.errorMessage(adError.code) + StringDecoder.decode(9147013910305297712L));
            }
        };
        AppOpenAdImpl appOpenAd = AngApplication.appOpenAd;
        appOpenAd.context = activity;
        AppOpenAdapter adapter = appOpenAd.adapter;
        if (adapter != null) {
            if (ServiceLocator.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "AppOpenAd: Begin load adapter ad");
            }
            ((AdMobAppOpenAdapter) adapter).load(activity, loadListener);
            // pendingResult is only used by the deferred branch below, so it is cleared when the
            // adapter loads directly.
            appOpenAd.pendingResult = null;
        } else {
            // No adapter yet: the listener waits until the adapter has been created
            appOpenAd.pendingResult = loadListener;
            TaskScheduler.postBackground(new DispatchRunnable(activity, appOpenAd, 4));
        }
    }

    public static void showAdIfAvailable(Activity activity){
        try {
            // A value of 0 turns showing off; a JSONException is printed and the method carries on
            // as if showing were allowed.
            if(MyApplication.getSettings().getInt(StringDecoder.decode(9147014318327190832L)) == 0)
                return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only one full-screen ad at a time: while either flag is set, the call only logs and
        // returns.
        if (isShowingAdOpen || isShowingInterstitial) {
            Log.e(StringDecoder.decode(9147014262492615984L), StringDecoder.decode(9147014223837910320L));
            return;
        }

        // No ad object means no load is started here either; LoadAppOpen creates one.
        if(AngApplication.appOpenAd == null){
            return;
        }else if(AngApplication.appOpenAd.adapter != null && ((AdMobAppOpenAdapter) AngApplication.appOpenAd.adapter).loadedAd != null){
            // On close or show failure, the used ad object is dropped, the flag is reset and a new
            // load starts, so a later call finds a fresh ad.
            AdShowListener appShowListener = new AdShowListener() {
                @Override
                public void onClicked() {

                }

                @Override
                public void onShowFailed(String s) {
                    Log.e(StringDecoder.decode(9147015198795486512L), s + StringDecoder.decode(9147015160140780848L));
                    AngApplication.appOpenAd = null;
                    isShowingAdOpen = false;
                    LoadAppOpen(activity);
                }

                @Override
                public void onShown(AdImpression adInfo) {
                    Log.e(StringDecoder.decode(9147015409248884016L), StringDecoder.decode(9147015370594178352L));
                }

                @Override
                public void onClosed() {
                    Log.e(StringDecoder.decode(9147015112896140592L), StringDecoder.decode(9147015074241434928L));
                    AngApplication.appOpenAd = null;
                    isShowingAdOpen = false;
                    LoadAppOpen(activity);
                }

                @Override
                public void onComplete() {

                }
            };
            AngApplication.appOpenAd.listener = appShowListener;

            // Set before showing so that a second call during the show returns at the check above;
            // this listener's onClosed and onShowFailed set it back to false.
            isShowingAdOpen = true;
            AppOpenAdImpl appOpenAd = AngApplication.appOpenAd;
            AppOpenAdapter adapter = appOpenAd.adapter;
            // Error text for code 1001, used when the adapter or its loaded ad is missing.
            String notReadyError = SdkUtils.errorMessage(1001);
            if (adapter != null) {
                AdMobAppOpenAdapter admobAdapter = (AdMobAppOpenAdapter) adapter;
                if (admobAdapter.loadedAd != null) {
                    AdsManager manager = appOpenAd.managerInfo;
                    // When the manager reports a full-screen ad already on screen, the show fails
                    // with code 2002 instead of putting a second ad on top.
                    if (manager != null && manager.isFullscreenAdShown()) {
                        appOpenAd.onShowFailed(SdkUtils.errorMessage(2002));
                        return;
                    }
                    if (ServiceLocator.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", "AppOpenAd: Begin show adapter ad");
                    }
                    AppOpenAd ad = admobAdapter.loadedAd;
                    // Reads the field again after the earlier non-null test on it, and fails with
                    // the not-ready error if it has been cleared in between.
                    if (ad == null) {
                        appOpenAd.onShowFailed(notReadyError);
                        return;
                    }
                    // The loaded ad is shown only once
                    admobAdapter.loadedAd = null;
                    // Callbacks are attached before show() so the ad's full-screen and paid events
                    // reach appOpenAd and the adapter from the start.
                    ad.setFullScreenContentCallback(new AppOpenContentCallback(appOpenAd, admobAdapter));
                    ad.setOnPaidEventListener(new AppOpenPaidEventListener(admobAdapter, appOpenAd, 0));
                    ad.setImmersiveMode(false);
                    ad.show(activity);
                    return;
                }
            }
            // Reached when the adapter or its loaded ad turned out to be null.
            appOpenAd.onShowFailed(notReadyError);
        }else{
            // There is an ad object but nothing is loaded yet, so a load starts instead; a later
            // call can show the result.
            LoadAppOpen(activity);
        }
    }

    public static void loadInterAd(Context context){
        try {
            // A value of 0 turns interstitials off; on a JSONException the load still happens.
            if(MyApplication.getSettings().getInt(StringDecoder.decode(9147014485830915376L)) == 0)
                return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A load is requested on every call, even when a listener is already registered.
        AngApplication.adsManager.loadInterstitial();
        // The manager keeps one logging listener for all later loads.
        if (AngApplication.adsManager.getAdLoadEvent().head != null)
            return;
        AngApplication.adsManager.getAdLoadEvent().add(new AdLoadCallback() {
            @Override
            public void onAdFailedToLoad(AdType adType, String s) {
                // The callback receives an AdType, and events for any other type are ignored.
                if(adType == AdType.Interstitial)
                    Log.e(StringDecoder.decode(9147014670514509104L), StringDecoder.decode(9147014627564836144L) + s);
            }

            @Override
            public void onAdLoaded(AdType adType) {
                if(adType == AdType.Interstitial)
                    Log.e(StringDecoder.decode(9147014889557841200L), StringDecoder.decode(9147014846608168240L));
            }
        });
    }

    /**
     * action 0 loads the servers and tests them, 1 connects the VPN and 2 stops the service; any
     * other value runs nothing. A new interstitial is requested only after a shown ad closes or
     * fails to show, not when no ad was ready.
     */
    public static void showInterAd(MainActivity context, int action){
        try {
            // With interstitials turned off, the action runs at once and no ad is involved.
            if(MyApplication.getSettings().getInt(StringDecoder.decode(9147014429996340528L)) == 0){
                if(action == 0)
                    context.loadServersAndTest();
                else if(action == 1)
                    context.connectVpn();
                else if(action == 2)
                    Utils.INSTANCE.stopVService(context);
                return;
            }
        } catch (JSONException e) {
            // After a JSONException the ad path below is taken.
            e.printStackTrace();
        }
        AdsManager manager = AngApplication.adsManager;
        AdCallback listener = new AdCallback() {
            @Override
            public void onAdRevenuePaid(AdImpression adInfo) {
                Log.e(StringDecoder.decode(9147016109328553264L), StringDecoder.decode(9147016066378880304L) + adInfo.describe());
            }

            @Override
            public void onShowFailed(String s) {
                Log.e(StringDecoder.decode(9147015933234894128L), StringDecoder.decode(9147015890285221168L) + s);
                // A failed show still runs the action, then requests the next interstitial.
                if (action == 0)
                    context.loadServersAndTest();
                else if(action == 1)
                    context.connectVpn();
                else if(action == 2)
                    Utils.INSTANCE.stopVService(context);
                loadInterAd(context);
            }

            @Override
            public void onShown(AdImpression adInfo) {
                Log.e(StringDecoder.decode(9147016272537310512L), StringDecoder.decode(9147016229587637552L) + adInfo.describe());
            }

            @Override
            public void onClicked() {
                Log.e(StringDecoder.decode(9147015761436202288L), StringDecoder.decode(9147015718486529328L));
            }

            @Override
            public void onClosed() {
                Log.e(StringDecoder.decode(9147015585342543152L), StringDecoder.decode(9147015542392870192L));
                // The action waits until the ad is closed, then another interstitial is requested
                // for next time.
                if (action == 0)
                    context.loadServersAndTest();
                else if(action == 1)
                    context.connectVpn();
                else if(action == 2)
                    Utils.INSTANCE.stopVService(context);
                loadInterAd(context);
            }

            @Override
            public void onComplete() {

            }
        };

        // If no interstitial is ready, the action runs immediately and no new load is started on
        // this path.
        if (manager.isInterstitialReady())
            manager.showInterstitial(context, listener);
        else {
            if (action == 0)
                context.loadServersAndTest();
            else if(action == 1)
                context.connectVpn();
            else if(action == 2)
                Utils.INSTANCE.stopVService(context);
        }

    }
}
