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

import ads.AdShowListener;
import ads.AdsManager;
import adsapi.AdImpression;

import com.velvovik.internal.RemoteConfig;
import com.velvovik.internal.consent.ConsentDialog;
import com.velvovik.internal.consent.ConsentUtils;
import com.velvovik.internal.consent.R;
import com.velvovik.internal.content.AdPresenter;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.sdk.base.a_2;

import core.AdsCore;
import flow.ConsentRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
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
        if (ServiceLocator.activityTracker != null) ConsentUtils.getPreferences().edit().clear().commit();
    }

    private static AdsManager build(String id, int types) {
        ManagerBuilderImpl builder = new ManagerBuilderImpl();
        builder.casId = id;
        builder.testMode = true;
        builder.adTypes = types;
        AdsManager manager = builder.getOrCreateManager(RuntimeEnvironment.getApplication());
        shadowOf(a_2.worker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    private static List<String> failures(AdsManager manager, Activity activity) {
        List<String> messages = new ArrayList<>();
        manager.showInterstitial(activity, new AdShowListener() {
            public void onShown(AdImpression ad) {}
            public void onShowFailed(String message) { messages.add(message); }
            public void onClicked() {}
            public void onClosed() {}
            public void onComplete() {}
        });
        return messages;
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
        manager.applyRemoteConfig(config, null);
        assertEquals(45, AdsCore.settings.refreshInterval);
        assertEquals(20, AdsCore.settings.interstitialInterval);
        assertEquals(3, AdsCore.settings.remoteFlags & 3);
        assertEquals(3, ConsentUtils.getPreferences().getInt("pref_load_mode", -1));
        assertEquals("gdpr", ServiceLocator.privacy.policy);
        assertTrue(ServiceLocator.privacy.isRequired());
        assertEquals(2, ServiceLocator.privacy.ageStatus);
        assertEquals(45, manager.remoteConfig.bannerInterval);
    }

    @Test
    public void showInterstitialReportsDisabledFormatAndInterval() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(List.of(ConsentUtils.errorMessage(1002)), failures(build("banners", 1), activity));

        AdsCore.settings.interstitialInterval = 30;
        AdPresenter.lastCloseTime.set(System.currentTimeMillis());
        assertEquals(List.of(ConsentUtils.errorMessage(2001)), failures(build("inter", 2), activity));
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
        assertEquals("AdsSettings", settings.getLogTag());
    }
}
