package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.callbacks.BannerLoadFailedTask;
import app.callbacks.BiddingResultCallback;
import app.callbacks.DownloadRequest;
import app.callbacks.FileDownloadTask;
import app.callbacks.TimestampedCacheListener;
import app.callbacks.BannerScreenPresentedNotifier;
import app.callbacks.BannerScreenPresentedTask;
import app.callbacks.BannerShownNotifier;
import app.callbacks.LevelPlayBannerLoadFailedNotifier;
import app.callbacks.LevelPlayBannerLoadFailedTask;
import app.callbacks.RewardedAdAvailableNotifier;
import app.callbacks.RewardedAdClosedNotifier;
import app.callbacks.RewardedAdClosedTask;
import app.callbacks.RewardedAvailabilityChangedTask;
import app.callbacks.RewardedAvailabilityNotifier;
import app.callbacks.RewardedClickTask;
import app.callbacks.RewardedShowFailedTask;
import app.callbacks.RewardedVideoClosedTask;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.b5;
import com.ironsource.c2_2;
import com.ironsource.db;
import com.ironsource.e4;
import com.ironsource.g2_2;
import com.ironsource.k1;
import com.ironsource.o7;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.w9;
import com.ironsource.wb;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ad-network stand-ins load and show local ads in the networks' callback order, and the
 * ironSource callback runnables reach the listener they name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStandInTest {

    private final List<String> events = new ArrayList<>();

    /** A listener of the given interface that records the names of the calls it receives. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.add(method.getName());
            return null;
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FullScreenContentCallback fullScreenRecorder() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                events.add("shown");
            }

            @Override
            public void onAdImpression() {
                events.add("impression");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                events.add("dismissed");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                events.add("showFailed");
            }
        };
    }

    @Test
    public void admobRewardedLoadsOnMainLooperAndShowsInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        RewardedAd[] loaded = new RewardedAd[1];
        RewardedAd.load(context, "ca-app-pub-3940256099942544/5224354917", new AdManagerAdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        loaded[0] = ad;
                    }
                });
        assertNull(loaded[0]);
        idle();
        assertNotNull(loaded[0]);
        assertNull(loaded[0].getResponseInfo().getResponseId());
        loaded[0].setFullScreenContentCallback(fullScreenRecorder());
        loaded[0].show(Robolectric.buildActivity(Activity.class).setup().get(), reward -> events.add("reward"));
        idle();
        assertEquals(Arrays.asList("shown", "impression", "reward", "dismissed"), events);
    }

    @Test
    public void admobMalformedUnitIdFailsWithInvalidRequest() {
        LoadAdError[] failed = new LoadAdError[1];
        RewardedAd.load(RuntimeEnvironment.getApplication(), "rewarded", new AdManagerAdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        failed[0] = error;
                    }
                });
        idle();
        assertEquals(1, failed[0].getCode());
    }

    @Test
    public void admobAppOpenAndNativeLoadLocalAds() {
        Context context = RuntimeEnvironment.getApplication();
        AppOpenAd[] appOpen = new AppOpenAd[1];
        AppOpenAd.load(context, "ca-app-pub-1/2", new AdManagerAdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpen[0] = ad;
            }
        });
        NativeAd[] nativeAd = new NativeAd[1];
        new AdLoader.Builder(context, "ca-app-pub-1/3").forNativeAd(ad -> nativeAd[0] = ad)
                .withAdListener(new AdListener() {
                }).build().loadAd(new AdManagerAdRequest.Builder().build());
        idle();
        assertNull(nativeAd[0].getHeadline());
        assertTrue(nativeAd[0].getImages().isEmpty());
        appOpen[0].setFullScreenContentCallback(fullScreenRecorder());
        appOpen[0].show(Robolectric.buildActivity(Activity.class).setup().get());
        idle();
        assertEquals(Arrays.asList("shown", "impression", "dismissed"), events);
    }

    @Test
    public void ironSourceDemandOnlyInterstitialAndRewardedShowInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IronSource.setISDemandOnlyInterstitialListener(recorder(ISDemandOnlyInterstitialListener.class));
        IronSource.loadISDemandOnlyInterstitial(activity, "101");
        idle();
        assertTrue(IronSource.isISDemandOnlyInterstitialReady("101"));
        IronSource.showISDemandOnlyInterstitial("101");
        IronSource.showISDemandOnlyInterstitial("101");
        idle();
        assertFalse(IronSource.isISDemandOnlyInterstitialReady("101"));
        IronSource.setISDemandOnlyRewardedVideoListener(recorder(ISDemandOnlyRewardedVideoListener.class));
        IronSource.loadISDemandOnlyRewardedVideo(activity, "");
        IronSource.loadISDemandOnlyRewardedVideo(activity, "102");
        idle();
        IronSource.showISDemandOnlyRewardedVideo("102");
        idle();
        assertEquals(Arrays.asList("onInterstitialAdReady", "onInterstitialAdOpened", "onInterstitialAdClosed",
                "onInterstitialAdShowFailed", "onRewardedVideoAdLoadFailed", "onRewardedVideoAdLoadSuccess",
                "onRewardedVideoAdOpened", "onRewardedVideoAdRewarded", "onRewardedVideoAdClosed"), events);
    }

    @Test
    public void ironSourceDemandOnlyBannerLoadsAViewAndIsDestroyed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ISDemandOnlyBannerLayout banner = IronSource.createBannerForDemandOnly(activity, ISBannerSize.BANNER);
        banner.setBannerDemandOnlyListener(recorder(ISDemandOnlyBannerListener.class));
        IronSource.loadISDemandOnlyBanner(activity, banner, "103");
        idle();
        assertEquals(Arrays.asList("onBannerAdLoaded", "onBannerAdShown"), events);
        assertNotNull(banner.getBannerView());
        IronSource.destroyISDemandOnlyBanner("103");
        assertTrue(banner.isDestroyed());
    }

    @Test
    public void callbackRunnablesReachTheNamedListenerOrSkip() {
        IronSourceError error = new IronSourceError(509, "No ads to show");
        AdInfo info = new AdInfo("ironSource", "0");
        k1 banner = new k1();
        wb rewarded = new wb();
        List<Runnable> tasks = Arrays.asList(new BannerLoadFailedTask(banner, error), new BannerShownNotifier(banner),
                new BannerScreenPresentedNotifier(banner, info), new BannerScreenPresentedTask(banner, null),
                new LevelPlayBannerLoadFailedNotifier(banner, error), new LevelPlayBannerLoadFailedTask(banner, error),
                new RewardedAdAvailableNotifier(rewarded, true, info), new RewardedAvailabilityNotifier(rewarded, false, null),
                new RewardedAdClosedNotifier(rewarded, info), new RewardedAdClosedTask(rewarded, null),
                new RewardedAvailabilityChangedTask(rewarded, true), new RewardedVideoClosedTask(rewarded));
        for (Runnable task : tasks) {
            task.run();
        }
        assertTrue(events.isEmpty());
        banner.b = recorder(BannerListener.class);
        banner.c = recorder(LevelPlayBannerListener.class);
        banner.d = recorder(LevelPlayBannerListener.class);
        rewarded.b = recorder(RewardedVideoListener.class);
        rewarded.c = recorder(LevelPlayRewardedVideoListener.class);
        rewarded.d = recorder(LevelPlayRewardedVideoListener.class);
        w9 holder = new w9();
        holder.a = recorder(RewardedVideoListener.class);
        for (Runnable task : tasks) {
            task.run();
        }
        new RewardedClickTask(holder, new Placement(null)).run();
        new RewardedShowFailedTask(holder, error).run();
        assertEquals(Arrays.asList("onBannerAdLoadFailed", "onBannerAdScreenPresented", "onAdScreenPresented",
                "onAdScreenPresented", "onAdLoadFailed", "onAdLoadFailed", "onAdAvailable", "onAdUnavailable",
                "onAdClosed", "onAdClosed", "onRewardedVideoAvailabilityChanged", "onRewardedVideoAdClosed",
                "onRewardedVideoAdClicked", "onRewardedVideoAdShowFailed"), events);
    }

    @Test
    public void ironSourceFileTasksCopyRecordAndQueue() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "source.js");
        try (FileWriter out = new FileWriter(source)) {
            out.write("ok");
        }
        Message[] posted = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                posted[0] = Message.obtain(msg);
            }
        };
        o7 target = new o7(new File(dir, "ads").getPath(), "copy.js");
        new FileDownloadTask(new DownloadRequest(target, source.toURI().toString(), 0, 0, 0), handler).run();
        new FileDownloadTask(new DownloadRequest(target, "https://example.com/a.js", 0, 0, 0), handler).run();
        idle();
        assertEquals(403, posted[0].what);
        assertTrue(target.isFile());

        b5 cache = new b5();
        new TimestampedCacheListener(cache, recorder(db.class)).a(target);
        assertEquals(List.of("a"), events);
        assertTrue(cache.d.d().getJSONObject("copy.js").has("lastReferencedTime"));

        ArrayBlockingQueue<g2_2> results = new ArrayBlockingQueue<>(2);
        BiddingResultCallback callback = new BiddingResultCallback(new c2_2("7", "Net"), new e4(), results);
        callback.onSuccess(Map.of("token", "t"));
        callback.onFailure("no token");
        assertEquals("t", results.poll().data.get("token"));
        assertEquals("no token", results.poll().error);
    }
}
