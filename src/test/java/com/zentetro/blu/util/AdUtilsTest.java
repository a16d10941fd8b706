package com.zentetro.blu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import ads.AdType;
import ads.AdsManager;

import com.velvovik.adapters.admob.AdMobAppOpenAdapter;
import com.velvovik.internal.impl.AppOpenAdImpl;
import com.velvovik.internal.impl.ManagerBuilderImpl;
import com.velvovik.sdk.base.TaskScheduler;
import com.zentetro.blu.AngApplication;
import com.zentetro.blu.MyApplication;
import com.zentetro.blu.activity.MainActivity;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// Settings keys and log tags are the placeholders the stand-in decoder gives for the hidden names.
@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    /** The manager SplashActivity.onConfigResult builds, in test mode with the given mediation networks. */
    public static AdsManager manager(String id, String networks) {
        ManagerBuilderImpl builder = new ManagerBuilderImpl();
        builder.casId = id;
        builder.adTypes = AdType.Interstitial.getFlag();
        builder.testMode = true;
        builder.extras.put("testMediationData", "{\"hasMediation\":true,\"networks\":[" + networks + "]}");
        AdsManager manager = builder.getOrCreateManager(RuntimeEnvironment.getApplication());
        advance(100);
        return manager;
    }

    private static void advance(long millis) {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            shadowOf(TaskScheduler.worker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void appOpenAdShowsOnEachReturnToTheForeground() throws Exception {
        MyApplication.settings = new JSONObject().put("9147014374161765680", 1).put("9147014318327190832", 1);
        AngApplication.adsManager = manager("appOpen", "");
        AngApplication.appOpenAd = null;
        AdUtils.isShowingAdOpen = false;
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // the first start's LaunchTask finds no ad yet
        advance(200);
        AdUtils.LoadAppOpen(controller.get());
        advance(300);
        AppOpenAdImpl loaded = AngApplication.appOpenAd;
        assertNotNull(((AdMobAppOpenAdapter) loaded.adapter).loadedAd);
        // Only one full-screen ad at a time
        AdUtils.isShowingInterstitial = true;
        AdUtils.showAdIfAvailable(controller.get());
        assertTrue(ShadowLog.getLogsForTag("9147015409248884016").isEmpty());
        AdUtils.isShowingInterstitial = false;

        controller.pause().stop();
        advance(1000);
        controller.restart().resume();
        advance(300);
        assertEquals(1, ShadowLog.getLogsForTag("9147015409248884016").size());
        assertEquals(1, ShadowLog.getLogsForTag("9147015112896140592").size());
        assertFalse(AdUtils.isShowingAdOpen);
        // closed: the next ad is loaded
        assertNotSame(loaded, AngApplication.appOpenAd);
        assertNotNull(((AdMobAppOpenAdapter) AngApplication.appOpenAd.adapter).loadedAd);
    }

    @Test
    public void interstitialRunsTheStopAfterTheAdCloses() throws Exception {
        MyApplication.settings = new JSONObject().put("9147014485830915376", 1).put("9147014429996340528", 1);
        AngApplication.adsManager = manager("inter", "{\"net\":\"IronSource\",\"label\":\"u\",\"settings\":\"{\\\"id\\\":\\\"201\\\"}\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        AdUtils.loadInterAd(activity);
        advance(500);
        assertTrue(AngApplication.adsManager.isInterstitialReady());

        AdUtils.showInterAd(activity, 2);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        advance(1000);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, ShadowLog.getLogsForTag("9147015585342543152").size());
        // action 2 is the stop request to the V2Ray service
        assertEquals(1, sent.size());
        assertEquals("9147058556490339632", sent.get(0).getAction());
        assertEquals(4, sent.get(0).getIntExtra("9147058062569100592", 0));
    }
}
