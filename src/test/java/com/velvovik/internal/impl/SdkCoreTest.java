package com.velvovik.internal.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ads.AdCallback;
import ads.AdError;
import ads.LoadCallback;
import ads.AdSize;
import ads.AdsManager;
import adsapi.AdImpression;
import callbacks.InitListener;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.velvovik.adapters.admob.NativeAdHolder;
import com.velvovik.internal.RemoteConfig;
import com.velvovik.internal.consent.ConsentDialog;
import com.velvovik.internal.SdkUtils;
import com.velvovik.internal.consent.R;
import com.velvovik.internal.content.AdPresenter;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.sdk.base.TaskScheduler;

import com.sun.net.httpserver.HttpServer;

import consentflow.ConsentFlowInfo;
import core.AdsCore;
import flow.ConsentRequest;
import listeners.FlowListener;
import listeners.ListenerHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkCoreTest {

    // The SDK state is process-wide: leave it as other tests expect it.
    @After
    public void restoreDefaults() {
        AdsSettings settings = AdsCore.settings;
        settings.loadingMode = -1;
        settings.refreshInterval = -1;
        settings.interstitialInterval = -1;
        settings.remoteFlags = 0;
        ServiceLocator.privacy.policy = null;
        ServiceLocator.privacy.ageStatus = 0;
        ServiceLocator.privacy.consentStatus = 0;
        AdPresenter.lastCloseTime.set(0);
        AdPresenter.activeInstance = null;
        ServiceLocator.returnToApp = null;
        if (ServiceLocator.activityTracker != null) SdkUtils.getPreferences().edit().clear().commit();
    }

    private static AdsManager build(String id, int types) {
        ManagerBuilderImpl builder = new ManagerBuilderImpl();
        builder.casId = id;
        builder.testMode = true;
        builder.adTypes = types;
        AdsManager manager = builder.getOrCreateManager(RuntimeEnvironment.getApplication());
        shadowOf(TaskScheduler.worker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    static final class Failures extends ArrayList<String> implements AdCallback {
        public void onAdRevenuePaid(AdImpression ad) {}
        public void onShown(AdImpression ad) {}
        public void onShowFailed(String message) { add(message); }
        public void onClicked() {}
        public void onClosed() {}
        public void onComplete() {}
    }

    private static void idle() {
        shadowOf(TaskScheduler.worker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void managersInitialiseOfflineInTestMode() {
        AdsManagerImpl demo = (AdsManagerImpl) build("", 2);
        assertEquals("demo", demo.getManagerId());
        assertTrue(demo.initialized);
        assertTrue(ShadowLog.getLogsForTag("CAS.AI").stream()
                .anyMatch(log -> log.msg.startsWith("Initialization [3.6.0] complete in TEST AD MODE")));
        assertSame(demo, build("demo", 2));
        AdsManager other = build("other", 2);
        assertTrue(other instanceof AdsManagerImpl);
        assertNotSame(demo, other);
    }

    @Test
    public void remoteConfigAppliesIntervalsPrefsAndPrivacy() {
        AdsManagerImpl manager = (AdsManagerImpl) build("remote", 2);
        AdsCore.settings.loadingMode = 3;
        RemoteConfig config = new RemoteConfig();
        config.bannerInterval = 45;
        config.interstitialInterval = 20;
        config.privacyPolicy = "gdpr";
        config.ageFlags = 1;
        config.country = "US";
        manager.applyRemoteConfig(config, null);
        assertEquals("USA", manager.remoteConfig.countryIso3);
        assertEquals(45, AdsCore.settings.refreshInterval);
        assertEquals(20, AdsCore.settings.interstitialInterval);
        assertEquals(3, AdsCore.settings.remoteFlags & 3);
        assertEquals(3, SdkUtils.getPreferences().getInt("pref_load_mode", -1));
        assertEquals("gdpr", ServiceLocator.privacy.policy);
        assertTrue(ServiceLocator.privacy.isRequired());
        assertEquals(2, ServiceLocator.privacy.ageStatus);
        assertEquals(45, manager.remoteConfig.bannerInterval);
        // Without a remote value the local one is stored, and an unset local one is read back.
        manager.applyRemoteConfig(new RemoteConfig(), null);
        assertEquals(20, SdkUtils.getPreferences().getInt("pref_inter_interval", -1));
        AdsCore.settings.interstitialInterval = -1;
        manager.applyRemoteConfig(new RemoteConfig(), null);
        assertEquals(20, AdsCore.settings.interstitialInterval);
    }

    @Test
    public void showInterstitialRefusesDisabledFormatIntervalAndSecondShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Failures failures = new Failures();
        build("banners", 1).showInterstitial(activity, failures);

        AdsManager inter = build("testAd", 2);
        AdsCore.settings.interstitialInterval = 30;
        AdPresenter.lastCloseTime.set(System.currentTimeMillis());
        inter.showInterstitial(activity, failures);
        AdPresenter.lastCloseTime.set(0);
        inter.showInterstitial(activity, failures);
        idle();
        assertTrue(AdPresenter.activeInstance != null);
        inter.showInterstitial(activity, failures);
        idle();
        assertEquals(List.of(SdkUtils.errorMessage(1002), SdkUtils.errorMessage(2001),
                SdkUtils.errorMessage(2002)), failures);
        // A tap closes the test ad
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        idle();
        assertNull(AdPresenter.activeInstance);
    }

    @Test
    public void returnToAppShowsOnResumeUnlessSkippedOrDisabled() {
        AdsManagerImpl manager = (AdsManagerImpl) build("return", 2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Failures failures = new Failures();
        new ActionTask(manager, (byte) 16, failures).run();
        new ActionTask(manager, (byte) 18, null).run();
        ServiceLocator.lifecycle.onActivityPaused(activity);
        ServiceLocator.lifecycle.onActivityResumed(activity);
        idle();
        idle();
        assertNull(AdPresenter.activeInstance);
        ServiceLocator.lifecycle.onActivityPaused(activity);
        ServiceLocator.lifecycle.onActivityResumed(activity);
        idle();
        idle();
        assertTrue(AdPresenter.activeInstance != null);

        new ActionTask(manager, (byte) 17, null).run();
        assertNull(ServiceLocator.returnToApp);
    }

    @Test
    public void appOpenAdNeedsAnInitialisedAdapter() {
        AppOpenAdImpl appOpen = new AppOpenAdImpl(build("open", 2));
        List<Integer> codes = new ArrayList<>();
        appOpen.pendingResult = new LoadCallback() {
            public void onAdLoaded() {}
            public void onAdFailedToLoad(AdError error) { codes.add(error.code); }
        };
        appOpen.onInitStateChanged(new InvalidAdapter("AdMob", "Broken"));
        idle();
        assertEquals(List.of(0), codes);
    }

    @Test
    public void nativeContainerMovesItsContentIntoTheAdView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdLayout layout = new NativeAdLayout(activity);
        View child = new View(activity);
        layout.addView(child);
        assertSame(layout.innerLayout, child.getParent());
        SdkUtils.bindNativeAd(layout, new NativeAdHolder(), AdSize.BANNER);
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof NativeAdView);
        assertSame(layout.getChildAt(0), layout.innerLayout.getParent());
        layout.removeAllViews();
        assertSame(layout, layout.innerLayout.getParent());
        assertEquals(0, layout.innerLayout.getChildCount());

        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(layout.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(layout.isSelected());
    }

    @Test
    public void consentSheetReportsTheChosenStatus() {
        AdsManagerImpl manager = (AdsManagerImpl) build("consent", 2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.privacy.consentStatus = 0;
        ConsentRequest request = new ConsentRequest();
        request.activity = activity;
        ServiceLocator.consentFlow.pending = request;
        RemoteConfig config = new RemoteConfig();
        config.privacyPolicy = "gdpr";
        config.consentFlowMode = 1;
        manager.applyRemoteConfig(config, null);
        shadowOf(Looper.getMainLooper()).idle();

        ConsentDialog accept = (ConsentDialog) ServiceLocator.consentFlow.platform;
        assertTrue(accept.dialog.isShowing());
        accept.dialog.findViewById(R.id.uma_action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(accept.dialog);
        assertNull(ServiceLocator.consentFlow.platform);
        assertEquals(1, ServiceLocator.privacy.consentStatus);
        assertEquals(1, ServiceLocator.consentFlow.status);

        ConsentDialog decline = new ConsentDialog();
        decline.forceShow = true;
        decline.show(activity);
        decline.dialog.findViewById(R.id.uma_legal_button).performClick();
        assertEquals(2, ServiceLocator.privacy.consentStatus);
        assertEquals(2, ServiceLocator.consentFlow.status);
    }

    @Test
    public void staleCacheIsRefreshedThenInitAndConsentListenersAreTold() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        // A config saved long ago; the SDK keeps the application it first saw
        File dir = ServiceLocator.obtainActivityTracker(RuntimeEnvironment.getApplication()).getApplication().getFilesDir();
        Files.writeString(new File(dir, SdkUtils.configName("stale")).toPath(),
                "{\"endpoint\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/\"}");
        List<Object> statuses = new ArrayList<>();
        ManagerBuilderImpl builder = new ManagerBuilderImpl();
        builder.casId = "stale";
        builder.initListener = new InitListener() {
            public void onInitialized(ListenerHolder status) { statuses.add(status.head); }
        };
        builder.consentFlow = new ConsentFlowInfo(0);
        builder.consentFlow.dismissListener = new FlowListener(0);
        // Out of test mode for this manager only
        ServiceLocator.modeFlags = 1;
        AdsManagerImpl manager = (AdsManagerImpl) builder.getOrCreateManager(RuntimeEnvironment.getApplication());
        idle();
        ServiceLocator.modeFlags = 3;
        server.stop(0);
        assertNull(manager.getRemoteStatus());
        assertEquals(1, statuses.size());
        // A later builder of the same ID is told at once
        assertSame(manager, builder.getOrCreateManager(RuntimeEnvironment.getApplication()));
        assertEquals(2, statuses.size());
        // Consent flow mode 0 without gdpr
        assertEquals(4, ServiceLocator.consentFlow.status);
    }

    @Test
    public void settingsSettersDoWhatTheyLog() {
        AdsSettings settings = AdsCore.settings;
        settings.setManualLoadingMode();
        assertEquals(5, settings.getLoadingMode());
        settings.setTaggedAudienceNotChildren();
        assertEquals(2, ServiceLocator.config.audience);
        ServiceLocator.debugMode = true;
        settings.disableDebugLogs();
        assertFalse(ServiceLocator.debugMode);
        settings.remoteFlags = 0;
        settings.setBannerRefreshInterval(40);
        assertEquals(40, settings.refreshInterval);
        settings.remoteFlags = 1;
        settings.setBannerRefreshInterval(10);
        assertEquals(40, settings.refreshInterval);
    }
}
