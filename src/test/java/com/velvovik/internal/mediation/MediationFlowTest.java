package com.velvovik.internal.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velvovik.internal.bidding.BidRequest;
import com.velvovik.internal.content.AdSnapshot;
import com.velvovik.internal.impl.InvalidAdapter;
import com.velvovik.internal.impl.AdsManagerImpl;
import com.velvovik.internal.impl.ManagerBuilderImpl;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.BaseAdPlacement;
import com.velvovik.mediation.MediationNetworkAdapter;
import com.velvovik.mediation.IdNotFoundException;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.AdapterInitListener;
import com.velvovik.mediation.bidding.AuctionNotice;
import com.velvovik.mediation.bidding.BidInfo;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.TaskScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.AdCallback;
import ads.AdLoadCallback;
import ads.AdType;
import ads.AdSize;
import adsapi.AdImpression;
import core.AdsCore;

/**
 * Interstitial mediation of two test networks: NetA in the waterfall, NetB bidding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediationFlowTest {

    static final class TestAdapter extends MediationNetworkAdapter {
        boolean fill = true;
        boolean silent;
        boolean initSilent;
        boolean throwOnShow;
        String initError;
        boolean bidding;
        double bidPrice;
        int loads;
        final List<Integer> notices = new ArrayList<>();

        TestAdapter(String network) {
            super(network);
        }

        @Override
        public void initMain() {
            if (!initSilent) onInitialized(initError, 10);
        }

        @Override
        public String getAdapterVersion() {
            return "1";
        }

        @Override
        public String getRequiredVersion() {
            return null;
        }

        @Override
        public String getVersionAndVerify() {
            return "1";
        }

        @Override
        public String getVerifyError() {
            return null;
        }

        @Override
        public AdPlacement initInterstitial(NetworkInfo info) {
            return new TestAgent(((UnitInfo) info).getFullId(), this);
        }

        @Override
        public BiddingUnit initBidding(int adType, NetworkInfo info, AdSize size) {
            return bidding ? new TestBidUnit(adType, info, this) : null;
        }
    }

    static final class TestAgent extends AdPlacement {
        final TestAdapter adapter;

        TestAgent(String id, TestAdapter adapter) {
            super(id);
            this.adapter = adapter;
        }

        @Override
        public void startLoad() {
            adapter.loads++;
            if (adapter.silent) return;
            if (adapter.fill) {
                notifyLoadSuccess();
            } else {
                reportFailure(3, -1, "No fill");
            }
        }

        @Override
        public void showAd(Activity activity) {
            if (adapter.throwOnShow) throw new IllegalStateException("network crash");
            notifyRevenue(0.0012345678, 0);
            notifyShown();
            notifyRevenue(0.5, 0);
            notifyClosed();
        }
    }

    static final class TestBidUnit extends BiddingUnit {
        final TestAdapter adapter;

        TestBidUnit(int adType, NetworkInfo info, TestAdapter adapter) {
            super(((UnitInfo) info).getFullId(), adType, info);
            this.adapter = adapter;
        }

        @Override
        public void onRequest(BidRequest request) {
            TestAgent next = new TestAgent(placementId, adapter);
            prepareAgent(next, getManager());
            next.setRequestListener(this);
            next.onStart();
        }

        @Override
        public void onAgentLoaded(AdPlacement loaded) {
            if (loaded != agent) return;
            bid = new BidInfo(null, "", "", "", adapter.bidPrice, "");
            super.onAgentLoaded(loaded);
        }

        @Override
        public AdPlacement getAgent() {
            return agent;
        }

        @Override
        public boolean canBid() {
            return bid != null && state == 3 && agent != null && agent.isReady();
        }

        @Override
        public void onNotice(AuctionNotice notice) {
            adapter.notices.add(notice.reasonCode);
            super.onNotice(notice);
        }
    }

    static int managers;

    final List<String> events = new ArrayList<>();
    final List<AdImpression> paid = new ArrayList<>();
    TestAdapter netA;
    TestAdapter netB;

    @Before
    public void setUp() {
        netA = new TestAdapter("NetA");
        netB = new TestAdapter("NetB");
        netB.bidding = true;
        HashMap<String, Object> registry = (HashMap<String, Object>) ServiceLocator.adapters.value;
        registry.clear();
        registry.put("NetA", netA);
        registry.put("NetB", netB);
    }

    private AdsManagerImpl createManager() {
        ManagerBuilderImpl builder = new ManagerBuilderImpl();
        builder.casId = "flow" + (++managers);
        builder.testMode = true;
        builder.adTypes = 2;
        builder.extras.put("testMediationData", "{\"hasMediation\":true,\"networks\":["
                + "{\"net\":\"NetA\",\"label\":\"a\",\"settings\":\"{}\"},"
                + "{\"net\":\"NetB\",\"label\":\"b\",\"settings\":\"{}\"}]}");
        AdsManagerImpl manager = (AdsManagerImpl) builder.getOrCreateManager(RuntimeEnvironment.getApplication());
        manager.getAdLoadEvent().add(new AdLoadCallback() {
            @Override
            public void onAdLoaded(AdType type) {
                events.add("loaded " + type);
            }

            @Override
            public void onAdFailedToLoad(AdType type, String error) {
                events.add("failed " + type);
            }
        });
        return manager;
    }

    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(TaskScheduler.worker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void advance(long millis, long step) {
        for (long t = 0; t < millis; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
        }
    }

    @Test
    public void waterfallWinsByPriceAndShows() {
        // Test prices: NetA 0.002 in the waterfall, NetB bids 0.001 and loses.
        netB.bidPrice = 0.001;
        AdsManagerImpl manager = createManager();
        advance(500, 10);

        MediationInstance mediation = manager.getInterstitialMediation();
        assertEquals(1, mediation.waterfall.units.length);
        assertEquals(1, mediation.bidHandler.units.length);
        assertTrue(events.contains("loaded Interstitial"));
        assertEquals(1, netA.loads);
        assertEquals(1, netB.loads);
        assertEquals(List.of(103), netB.notices);
        assertTrue(manager.isInterstitialReady());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.showInterstitial(activity, new AdCallback() {
            public void onAdRevenuePaid(AdImpression ad) { paid.add(ad); }
            public void onShown(AdImpression ad) { events.add("shown " + ad.getNetwork()); }
            public void onShowFailed(String message) { events.add("show failed"); }
            public void onClicked() {}
            public void onClosed() { events.add("closed"); }
            public void onComplete() {}
        });
        advance(1000, 50);
        assertTrue(events.toString(), events.contains("shown NetA"));
        assertTrue(events.toString(), events.contains("closed"));
        // One impression a session: the first revenue, rounded to 6 decimals, and no second one.
        assertEquals(1, paid.size());
        assertEquals(0.001235, ((AdSnapshot) paid.get(0)).price, 0);
        assertEquals(1, events.stream().filter(e -> e.startsWith("shown")).count());
    }

    @Test
    public void higherBidWins() {
        netB.bidPrice = 0.005;
        AdsManagerImpl manager = createManager();
        advance(500, 10);

        BiddingUnit bidder = manager.getInterstitialMediation().bidHandler.units[0];
        assertEquals(List.of(0), netB.notices);
        assertNotNull(bidder.expireTask);
        assertTrue(events.contains("loaded Interstitial"));
        assertSame(bidder.agent, manager.getInterstitialMediation().bidHandler.findReadyAd());
    }

    @Test
    public void failedLoadRetriesWithGrowingWait() {
        netA.fill = false;
        netB.fill = false;
        AdsManagerImpl manager = createManager();
        advance(500, 10);

        MediationInstance mediation = manager.getInterstitialMediation();
        assertTrue(events.contains("failed Interstitial"));
        assertEquals(1, mediation.retryCount);
        assertNotNull(mediation.timeoutTask);
        // The first retry waits 3000 ms, the next one 6000 ms.
        advance(2400, 100);
        assertEquals(1, mediation.retryCount);
        advance(400, 100);
        assertEquals(2, mediation.retryCount);
        advance(5600, 200);
        assertEquals(2, mediation.retryCount);
        advance(400, 200);
        assertEquals(3, mediation.retryCount);
    }

    @Test
    public void networkThatThrowsIsBanned() {
        netB.bidPrice = 0.001;
        netA.throwOnShow = true;
        AdsManagerImpl manager = createManager();
        advance(500, 10);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.showInterstitial(activity, null);
        advance(1000, 50);

        BaseAdPlacement unit = manager.getInterstitialMediation().waterfall.units[0];
        assertEquals(71, unit.state);
        assertTrue(unit instanceof PricedUnit);
        assertNull(manager.getInterstitialMediation().waterfall.findReadyAgent());
    }

    @Test
    public void placementTimesOutAfterAFifthOfTheRetryInterval() {
        netA.silent = true;
        netB.fill = false;
        AdsManagerImpl manager = createManager();
        while (netA.loads == 0) advance(10, 10);
        advance(1990, 10);
        assertFalse(events.contains("failed Interstitial"));
        advance(20, 10);
        assertEquals(40, manager.getInterstitialMediation().waterfall.units[0].state);
        assertTrue(events.contains("failed Interstitial"));
    }

    @Test
    public void aTimeoutHandsTheTaskToTheNextPlacement() {
        netA.silent = true;
        netB.silent = true;
        // NetB joins the waterfall, ready to be requested as soon as NetA times out
        netB.bidding = false;
        netB.initialize$com_velvovik_sdk_android(adapter -> {});
        AdsManagerImpl manager = createManager();
        advance(4500, 10);
        for (BaseAdPlacement unit : manager.getInterstitialMediation().waterfall.units) assertEquals(40, unit.state);
        assertTrue(events.contains("failed Interstitial"));
    }

    @Test
    public void adapterInitialisationLocksTimesOutAndRestores() {
        List<String> answered = new ArrayList<>();
        AdapterInitListener listener = adapter -> answered.add(adapter.getNetwork());
        netA.lockInitializeNetwork("NetA");
        netA.initialize$com_velvovik_sdk_android(listener);
        assertEquals(71, netA.getState$com_velvovik_sdk_android());
        netA.unlockInitializeNetwork("NetA");
        advance(20, 10);
        assertEquals(0, netA.getState$com_velvovik_sdk_android());

        netB.initError = "No SDK";
        netB.initialize$com_velvovik_sdk_android(listener);
        advance(20, 10);
        assertEquals(52, netB.getState$com_velvovik_sdk_android());
        TestAdapter silent = new TestAdapter("NetC");
        silent.initSilent = true;
        silent.initialize$com_velvovik_sdk_android(listener);
        advance(15000, 1000);
        assertEquals(40, silent.getState$com_velvovik_sdk_android());
        advance(15000, 1000);
        assertEquals(1, netB.getState$com_velvovik_sdk_android());

        // A failed adapter answers at once and is not started again.
        InvalidAdapter invalid = new InvalidAdapter("Bad", "Broken");
        invalid.initialize$com_velvovik_sdk_android(listener);
        assertEquals(52, invalid.getState$com_velvovik_sdk_android());
        assertEquals(List.of("NetA", "NetA", "NetB", "NetC", "Bad"), answered);
    }

    @Test
    public void unitSettingsAreStrict() {
        UnitInfo unit = new Gson().fromJson(
                "{'net':'NetA','label':'a','settings':'{\\'id\\':\\'x\\',\\'n\\':0}'}", UnitInfo.class);
        assertEquals("NetA_a", unit.getFullId());
        assertEquals("x", unit.getSettings().getString("id"));
        assertThrows(IdNotFoundException.class, () -> unit.getSettings().getString("key"));
        assertThrows(IdNotFoundException.class, () -> unit.getSettings().getInt("n"));
        assertEquals("banner_rtbMREC", unit.getRtbKey(1, AdSize.MREC, true, true));
        assertEquals("banner_rtbLEAD", unit.getRtbKey(1, AdSize.LEADERBOARD, true, true));
        assertEquals("banner_rtb", unit.getRtbKey(1, AdSize.BANNER, true, true));
        assertEquals("banner_native_rtb", unit.getRtbKey(9, null, false, false));
    }
}
