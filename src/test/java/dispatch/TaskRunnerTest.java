package dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velvovik.internal.RemoteConfig;
import com.velvovik.internal.content.AdPresenter;
import com.velvovik.internal.impl.NativeAdLayout;
import com.velvovik.internal.mediation.MediationInstance;
import com.zentetro.blu.service.V2RayVpnService;

import ads.AdShowListener;
import ads.AdType;
import adsapi.AdImpression;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import queue.TimedQueue;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    @Test
    public void latchIsReleased() {
        CountDownLatch latch = new CountDownLatch(1);
        new TaskRunner(latch, 21).run();
        assertEquals(0, latch.getCount());
    }

    @Test
    public void nativeViewIsSelected() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        NativeAdLayout layout = new NativeAdLayout(controller.get()) {
        };
        new TaskRunner(layout, 8).run();
        assertTrue(layout.isSelected());
    }

    @Test
    public void idleConnectionsAreEvicted() {
        TimedQueue pool = new TimedQueue(1_000_000L);
        pool.idleAtNanos.add(System.nanoTime());
        new TaskRunner(pool, 15).run();
        assertTrue(pool.idleAtNanos.isEmpty());
    }

    @Test
    public void activityIsRecreated() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity first = controller.get();
        new TaskRunner(first, -1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, controller.get());
    }

    @Test
    public void stalledImpressionIsReportedAsFailed() {
        String[] failure = new String[1];
        AdShowListener listener = new AdShowListener() {
            @Override
            public void onShown(AdImpression ad) {
            }

            @Override
            public void onShowFailed(String message) {
                failure[0] = message;
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onComplete() {
            }
        };
        MediationInstance controller = new MediationInstance(AdType.Interstitial, new RemoteConfig(), new float[0], null);
        AdPresenter presenter = new AdPresenter(controller, listener);
        AdPresenter.activeInstance = presenter;
        new TaskRunner(presenter, 7).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AdPresenter.activeInstance);
        assertNotNull(failure[0]);
    }

    @Test
    public void vpnWithoutTunnelStops() {
        V2RayVpnService service = Robolectric.buildService(V2RayVpnService.class).create().get();
        new TaskRunner(service, 12).run();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
