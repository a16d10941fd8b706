package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import ads.AdError;
import ads.AdShowListener;
import ads.LoadCallback;
import ads.PlacementKey;
import adsapi.AdImpression;

import com.google.gson.Gson;
import com.velvovik.adapters.admob.DispatchRunnable;
import com.velvovik.adapters.admob.NativeAdAdapter;
import com.velvovik.adapters.admob.c_2;
import com.velvovik.adapters.admob.d_2;
import com.velvovik.adapters.ironsource.IronSourceBannerAdapter;
import com.velvovik.adapters.ironsource.IronSourceBiddingAdapter;
import com.velvovik.internal.content.AdPresenter;
import com.velvovik.internal.impl.AdsManagerImpl;
import com.velvovik.internal.impl.AppOpenAdImpl;
import com.velvovik.internal.impl.ManagerBuilderImpl;
import com.velvovik.internal.mediation.RequestListener;
import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.sdk.base.a_2;

import picasso.PicassoDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The AdMob and ironSource adapters, created by name, load and show through the network
 * stand-ins with the SDK's callbacks in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkAdaptersTest {

    static int managers;

    final List<String> events = new ArrayList<>();

    final AdShowListener showListener = new AdShowListener() {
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
    };

    final RequestListener requestListener = new RequestListener() {
        @Override
        public void onAgentLoaded(AdPlacement agent) {
            events.add("loaded");
        }

        @Override
        public void onAgentFailed(AdPlacement agent) {
            events.add("failed");
        }
    };

    @Before
    public void setUp() {
        ((HashMap<?, ?>) ServiceLocator.adapters.value).clear();
    }

    private static AdsManagerImpl manager(int types, String networks) {
        ManagerBuilderImpl builder = new ManagerBuilderImpl();
        builder.casId = "networks" + (++managers);
        builder.testMode = true;
        builder.adTypes = types;
        builder.extras.put("testMediationData", "{\"hasMediation\":true,\"networks\":[" + networks + "]}");
        return (AdsManagerImpl) builder.getOrCreateManager(RuntimeEnvironment.getApplication());
    }

    private static String unit(String net, String settings) {
        return "{\"net\":\"" + net + "\",\"label\":\"u\",\"settings\":\"" + settings.replace("\"", "\\\"") + "\"}";
    }

    private static void advance(long millis) {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            for (int i = 0; i < 5; i++) {
                shadowOf(a_2.worker.getLooper()).idle();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void ironSourceDemandOnlyInterstitialLoadsAndShows() {
        AdsManagerImpl manager = manager(2, unit("IronSource", "{\"id\":\"101\"}"));
        advance(500);
        assertTrue(ServiceLocator.adapters.getAdapter("IronSource") instanceof IronSourceAdapter);
        assertTrue(manager.isInterstitialReady());
        manager.showInterstitial(activity(), showListener);
        advance(1000);
        assertEquals(List.of("shown IronSource", "complete", "closed"), events);
    }

    @Test
    public void admobRewardedLoadsAndShowsWithReward() {
        AdsManagerImpl manager = manager(4, unit("AdMob", "{\"id\":\"ca-app-pub-1/2\"}"));
        advance(500);
        assertNotNull(manager.getRewardedMediation().waterfall.findReadyAgent());
        new AdPresenter(manager.getRewardedMediation(), showListener).show(activity());
        advance(1000);
        assertEquals(List.of("shown AdMob", "complete", "closed"), events);
    }

    @Test
    public void admobNativeAdLoadsAsBannerView() {
        manager(1, "");
        UnitInfo info = new Gson().fromJson(unit("AdMob", "{\"id\":\"ca-app-pub-1/3\"}"), UnitInfo.class);
        NativeAdAdapter banner = (NativeAdAdapter) new AdMobAdapter().initBanner(info, PlacementKey.BANNER);
        banner.setRequestListener(requestListener);
        banner.onStart();
        advance(200);
        assertEquals(List.of("loaded"), events);
        assertSame(banner.adView, banner.getView());
        assertNotNull(banner.adHolder.nativeAd);
    }

    @Test
    public void ironSourceDemandOnlyBannerLoadsAView() {
        manager(1, "");
        activity();
        UnitInfo info = new Gson().fromJson(unit("IronSource", "{\"id\":\"103\"}"), UnitInfo.class);
        IronSourceBannerAdapter banner = (IronSourceBannerAdapter) new IronSourceAdapter().initBanner(info, PlacementKey.BANNER);
        banner.setRequestListener(requestListener);
        banner.onStart();
        advance(200);
        assertEquals(List.of("loaded"), events);
        assertNotNull(banner.bannerLayout.getBannerView());
    }

    @Test
    public void appOpenAdLoadsThroughAdMobAndShows() {
        AdsManagerImpl manager = manager(2, "");
        advance(100);
        AppOpenAdImpl appOpen = new AppOpenAdImpl(manager);
        appOpen.listener = showListener;
        appOpen.pendingResult = new LoadCallback() {
            @Override
            public void onAdLoaded() {
                events.add("app open loaded");
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                events.add("app open failed " + error.code);
            }
        };
        Activity activity = activity();
        new DispatchRunnable(activity, appOpen, 4).run();
        advance(500);
        assertEquals(List.of("app open loaded"), events);
        d_2 adapter = (d_2) appOpen.adapter;
        adapter.k.setFullScreenContentCallback(new c_2(appOpen, adapter));
        adapter.k.show(activity);
        advance(100);
        assertEquals(List.of("app open loaded", "shown AdMob", "closed"), events);
    }

    @Test
    public void ironSourceBidIsPricedAndExpiresAfterFiveMinutes() {
        AdsManagerImpl manager = manager(2, unit("IronSource", "{\"id\":\"bid\",\"mediation\":\"is\"}"));
        advance(500);
        IronSourceBiddingAdapter bidder = (IronSourceBiddingAdapter) manager.getInterstitialMediation().bidHandler.units[0];
        assertTrue(bidder.canBid());
        assertEquals("IronSource", bidder.networkName);
        // Without a price from ironSource the bid is estimated.
        assertEquals(2, bidder.priceAccuracy);
        assertTrue(bidder.getPriceMillis() > 0);
        // A won bid keeps the auction's expiry; a fresh load expires five minutes later.
        bidder.onAgentLoaded(bidder.agent);
        long left = bidder.expireTime - System.currentTimeMillis();
        assertTrue(left > 290000 && left <= 300000);
        bidder.expireTime = System.currentTimeMillis() - 1;
        assertFalse(bidder.canBid());
        assertNull(bidder.bid);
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
        for (int i = 0; i < 50 && first.getDrawable() == null; i++) {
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
}
