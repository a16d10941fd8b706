package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import ads.AdCallback;
import ads.AdType;
import ads.AdSize;
import adsapi.AdImpression;

import app.callbacks.BannerLoadFailedTask;
import app.callbacks.BannerScreenPresentedNotifier;
import app.callbacks.BannerScreenPresentedTask;
import app.callbacks.BannerShownNotifier;
import app.callbacks.BiddingResultCallback;
import app.callbacks.DownloadRequest;
import app.callbacks.FileDownloadTask;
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
import app.callbacks.TimestampedCacheListener;
import app.mediation.MediationHolder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.b5;
import com.ironsource.c2_2;
import com.ironsource.db;
import com.ironsource.e4;
import com.ironsource.g2_2;
import com.ironsource.k1;
import com.ironsource.o7;
import com.ironsource.w9;
import com.ironsource.wb;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdLoadListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.velvovik.adapters.admob.AdMobHelper;
import com.velvovik.adapters.admob.DispatchRunnable;
import com.velvovik.adapters.admob.NativeAdAdapter;
import com.velvovik.adapters.admob.RewardedAdAdapter;
import com.velvovik.adapters.ironsource.IronSourceBannerAdapter;
import com.velvovik.adapters.ironsource.IronSourceBiddingAdapter;
import com.velvovik.internal.bidding.BidRequest;
import com.velvovik.internal.SdkUtils;
import com.velvovik.internal.content.AdPresenter;
import com.velvovik.internal.impl.AdsManagerImpl;
import com.velvovik.internal.impl.ManagerBuilderImpl;
import com.velvovik.internal.impl.NativeAdLayout;
import com.velvovik.internal.mediation.MediationInstance;
import com.velvovik.internal.services.PrivacyPolicyService;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.sdk.base.TaskScheduler;

import androidx.work.impl.utils.SerialExecutor;
import com.squareup.picasso.PicassoDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The AdMob and ironSource adapters, created by name, load and show through the network
 * stand-ins with the SDK's callbacks in order; the ironSource callback runnables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkAdaptersTest {

    static int managers;

    final List<String> events = new ArrayList<>();

    final AdCallback showListener = new AdCallback() {
        @Override
        public void onShown(AdImpression ad) {
            events.add("shown " + ad.getNetwork());
        }

        @Override
        public void onShowFailed(String message) {
            events.add("show failed");
        }

        @Override
        public void onClicked() {
        }

        @Override
        public void onClosed() {
            events.add("closed");
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        @Override
        public void onAdRevenuePaid(AdImpression ad) {
            events.add("paid " + ad.getPriceMillis() + " " + ad.getRank());
        }
    };

    @Before
    public void setUp() {
        ((HashMap<?, ?>) ServiceLocator.adapters.value).clear();
    }

    /** A listener of the given interface that records the names of the calls it receives. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.add(method.getName());
            return null;
        });
    }

    /** A test-mode manager of the given networks, with an activity for the loads that need one. */
    private static AdsManagerImpl manager(int types, String networks) {
        activity();
        ManagerBuilderImpl builder = new ManagerBuilderImpl();
        builder.casId = "networks" + (++managers);
        builder.testMode = true;
        builder.adTypes = types;
        builder.extras.put("testMediationData", "{\"hasMediation\":true,\"networks\":[" + networks + "]}");
        AdsManagerImpl manager = (AdsManagerImpl) builder.getOrCreateManager(RuntimeEnvironment.getApplication());
        advance(500);
        return manager;
    }

    private static String unit(String net, String settings) {
        return "{\"net\":\"" + net + "\",\"label\":\"u\",\"settings\":\"" + settings.replace("\"", "\\\"") + "\"}";
    }

    private static void advance(long millis) {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            for (int i = 0; i < 5; i++) {
                shadowOf(TaskScheduler.worker.getLooper()).idle();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** A resumed activity. The SDK's lifecycle hook stays on the first test's application, so it is told here. */
    private static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.obtainActivityTracker(activity);
        ServiceLocator.lifecycle.onActivityResumed(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The agent a banner mediation of the manager's units loads, as the manager builds one. */
    private static AdPlacement bannerAgent(AdsManagerImpl manager) {
        MediationInstance banner = new MediationInstance(AdType.Banner, manager.remoteConfig, new float[]{0}, AdSize.BANNER);
        banner.manager = manager;
        banner.startRequest();
        advance(500);
        return banner.waterfall.findReadyAgent();
    }

    @Test
    public void ironSourceDemandOnlyRewardedLoadsAndShowsWithReward() {
        AdsManagerImpl manager = manager(4, unit("IronSource", "{\"id\":\"102\"}"));
        assertTrue(ServiceLocator.adapters.getAdapter("IronSource") instanceof IronSourceAdapter);
        // A rewarded show completes only when ironSource reports the reward.
        new AdPresenter(manager.getRewardedMediation(), showListener).show(activity());
        advance(1000);
        assertEquals(List.of("shown IronSource", "paid 0.001 0", "complete", "closed"), events);
    }

    @Test
    public void admobRewardedShowsWithRewardAndRevenue() throws Exception {
        AdsManagerImpl manager = manager(4, unit("AdMob", "{\"id\":\"ca-app-pub-1/2\"}"));
        // Firebase's logEvent(name, params), stood in by a map
        Map<String, Bundle> logged = new HashMap<>();
        ServiceLocator.analytics.logger = new MediationHolder(logged, HashMap.class.getMethod("put", Object.class, Object.class), 14);
        RewardedAdAdapter agent = (RewardedAdAdapter) manager.getRewardedMediation().waterfall.findReadyAgent();
        new AdPresenter(manager.getRewardedMediation(), showListener).show(activity());
        for (int i = 0; i < 100 && agent.fullScreenCallback == null; i++) {
            shadowOf(TaskScheduler.worker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The stand-in pays nothing, so the test gives AdMob's paid event once show() is called:
        // 1.5 USD, precise. The impression is then logged with it, not with the estimate.
        agent.fullScreenCallback.onPaidEvent(new AdValue(3, "USD", 1500000));
        advance(1000);
        assertEquals(List.of("paid 1500.0 1", "shown AdMob", "complete", "closed"), events);
        ServiceLocator.analytics.logger = null;
        assertEquals(1.5, logged.get("ad_impression").getDouble("value"), 1e-9);
    }

    @Test
    public void admobNativeAdLoadsAsBannerView() {
        NativeAdAdapter agent = (NativeAdAdapter) bannerAgent(manager(1, unit("AdMob", "{\"id\":\"ca-app-pub-1/3\"}")));
        assertTrue(agent.getView() instanceof NativeAdLayout);
        assertNotNull(agent.adHolder.nativeAd);
    }

    @Test
    public void ironSourceDemandOnlyBannerLoadsAView() {
        IronSourceBannerAdapter agent = (IronSourceBannerAdapter) bannerAgent(manager(1, unit("IronSource", "{\"id\":\"103\"}")));
        assertNotNull(agent.bannerLayout.getBannerView());
    }

    @Test
    public void ironSourceBidIsPricedAndExpiresAfterFiveMinutes() {
        AdsManagerImpl manager = manager(2, unit("IronSource", "{\"id\":\"bid\",\"mediation\":\"is\"}"));
        IronSourceBiddingAdapter bidder = (IronSourceBiddingAdapter) manager.getInterstitialMediation().bidHandler.units[0];
        assertTrue(bidder.canBid());
        assertEquals("IronSource", bidder.networkName);
        // Without a price from ironSource the bid is estimated, never below the request's floor.
        assertEquals(2, bidder.priceAccuracy);
        new BidRequest(activity()).bidUnit(bidder, 0.5);
        advance(200);
        assertTrue(bidder.bidRequested);
        assertEquals(0.5, bidder.getPriceMillis(), 0);
        long left = bidder.expireTime - System.currentTimeMillis();
        assertTrue(left > 290000 && left <= 300000);
        bidder.expireTime = System.currentTimeMillis() - 1;
        assertFalse(bidder.canBid());
        assertNull(bidder.bid);
        // A banner asks for bidders of types 1 and 9; ironSource serves only 1.
        assertEquals(1, new MediationInstance(AdType.Banner, manager.remoteConfig, new float[]{0}, AdSize.BANNER).bidHandler.units.length);
    }

    @Test
    public void admobRequestExtrasAndLoadErrorReasons() {
        PrivacyPolicyService privacy = ServiceLocator.privacy;
        privacy.policy = "ccpa";
        privacy.consentStatus = 2;
        AdRequest request = AdMobHelper.buildAdRequest(null).build();
        Bundle extras = request.networkExtras.get(com.google.ads.mediation.admob.AdMobAdapter.class);
        assertEquals("1", extras.getString("npa"));
        assertEquals(1, extras.getInt("rdp"));
        assertEquals(15000, request.httpTimeoutMillis);
        privacy.consentStatus = 1;
        assertTrue(AdMobHelper.buildAdRequest(null).build().networkExtras.isEmpty());
        privacy.policy = null;
        privacy.consentStatus = 0;

        // AdMob codes: 1 invalid request, 2 network error, 3 no fill, 8 app id missing, 0 internal.
        List<String> failures = new ArrayList<>();
        for (int code : new int[]{1, 2, 3, 8, 0}) {
            RewardedAdAdapter placement = new RewardedAdAdapter("ca-app-pub-1/2");
            AdMobHelper.reportLoadError(placement, new LoadAdError(code, "error " + code, "com.google.android.gms.ads"));
            advance(10);
            failures.add(placement.state + " " + placement.errorMessage);
        }
        assertEquals(List.of("36 error 1", "32 " + SdkUtils.errorMessage(2), "33 " + SdkUtils.errorMessage(3),
                "36 error 8", "30 error 0"), failures);
    }

    @Test
    public void dispatchKindsRetryInitAndSkipMissingListeners() {
        // Kind 10: a failed network initialisation is marked 52 and restored for a new try 30 s later.
        IronSourceAdapter adapter = new IronSourceAdapter();
        new DispatchRunnable(adapter, "No SDK", 10).run();
        assertEquals(52, adapter.getState$com_velvovik_sdk_android());
        assertEquals("No SDK", adapter.getErrorMessage$com_velvovik_sdk_android());
        advance(100);
        assertEquals(52, adapter.getState$com_velvovik_sdk_android());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        advance(10);
        assertEquals(1, adapter.getState$com_velvovik_sdk_android());
        assertNull(adapter.getErrorMessage$com_velvovik_sdk_android());

        // Kind 13: the serial queue moves on even when the task throws.
        SerialExecutor serial = new SerialExecutor(Runnable::run);
        serial.mTasks.add(() -> events.add("next"));
        try {
            new DispatchRunnable(serial, (Runnable) () -> {
                throw new IllegalStateException();
            }, 13).run();
            fail();
        } catch (IllegalStateException expected) {
        }
        // Kind 18: a native load failure reaches the load listener only when one is set.
        LevelPlayNativeAd nativeAd = new LevelPlayNativeAd("p", null);
        IronSourceError error = new IronSourceError(509, "No ads to show");
        new DispatchRunnable(nativeAd, error, 18).run();
        nativeAd.c = recorder(NativeAdLoadListener.class);
        new DispatchRunnable(nativeAd, error, 18).run();
        assertEquals(List.of("next", "onAdLoadFailed"), events);
    }

    @Test
    public void nativeImageLoadsFromUriAndIsCached() throws Exception {
        manager(2, "");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        new DispatchRunnable(uri, first, 9).run();
        assertNull(first.getDrawable());
        for (int i = 0; i < 250 && first.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(first.getDrawable() instanceof PicassoDrawable);
        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        new DispatchRunnable(uri, second, 9).run();
        assertEquals(4, ((PicassoDrawable) second.getDrawable()).getBitmap().getWidth());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ServiceLocator.getPicasso().stats.hits);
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
    public void fileTasksCopyRecordAndQueue() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "source.js");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write('1');
        }
        List<Integer> posted = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                posted.add(msg.what);
            }
        };
        o7 target = new o7(new File(dir, "ads").getPath(), "copy.js");
        new FileDownloadTask(new DownloadRequest(target, source.toURI().toString(), 0, 0, 0), handler).run();
        shadowOf(Looper.getMainLooper()).idle();
        // 1016: saved.
        assertEquals(List.of(1016), posted);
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
