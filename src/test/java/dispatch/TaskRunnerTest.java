package dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velvovik.adapters.admob.DispatchRunnable;
import com.velvovik.internal.RemoteConfig;
import com.velvovik.internal.content.AdPresenter;
import com.velvovik.internal.impl.NativeAdLayout;
import com.velvovik.internal.mediation.MediationInstance;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.internal.services.RequestInfo;
import com.zentetro.blu.MyApplication;
import com.zentetro.blu.service.V2RayVpnService;

import ads.AdShowListener;
import ads.AdType;
import adsapi.AdImpression;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    @Before
    public void setUp() {
        MyApplication.settings = new JSONObject();
    }

    @Test
    public void latchIsReleasedAfterTheTask() {
        CountDownLatch latch = new CountDownLatch(1);
        boolean[] ran = new boolean[1];
        new DispatchRunnable((Runnable) () -> ran[0] = latch.getCount() == 1, latch, 17).run();
        assertTrue(ran[0]);
        assertEquals(0, latch.getCount());
    }

    @Test
    public void nativeViewIsSelectedTwoSecondsAfterAttach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdLayout layout = new NativeAdLayout(activity);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(layout.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(layout.isSelected());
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
    public void relaunchedLauncherFailsTheShownAd() {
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
        AdPresenter.activeInstance = new AdPresenter(controller, listener);
        AdPresenter.timeoutTask = null;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ServiceLocator.lifecycle.onActivityCreated(Robolectric.buildActivity(Activity.class, launcher).get(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(AdPresenter.activeInstance);
        assertNull(AdPresenter.timeoutTask);
        assertEquals("Internal error", failure[0]);
    }

    @Test
    public void failedIpLookupStoresNoAddress() throws IOException {
        // The lookup's only way out is a proxy on a closed loopback port, so nothing leaves this machine.
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        RequestInfo request = new RequestInfo();
        try {
            new TaskRunner(request, 11).run();
        } finally {
            ProxySelector.setDefault(system);
        }
        assertNull(request.ipv4);
        assertNull(request.ipv6);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CAS.AI");
        assertEquals("Call public API to find global IP: java.net.ConnectException", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void vpnWithoutTunnelStops() {
        V2RayVpnService service = Robolectric.buildService(V2RayVpnService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
