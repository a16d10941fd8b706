package com.zentetro.blu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.widget.ProgressBar;

import com.zentetro.blu.AngApplication;
import com.zentetro.blu.MyApplication;
import com.zentetro.blu.activity.MainActivity;
import com.zentetro.blu.dto.ServerConfig;
import com.zentetro.blu.util.MmkvManager;

import helpers.MenuClickListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

// Settings keys, actions and extras are the placeholders the stand-in decoder gives for the hidden names.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = V2RayFlowTest.ShadowVpnBuilder.class)
public class V2RayFlowTest {
    // The device's VPN system service: hands out a tunnel descriptor and notes the app kept out of it.
    @Implements(android.net.VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        static String disallowed;
        @RealObject
        private android.net.VpnService.Builder builder;

        @Implementation
        protected android.net.VpnService.Builder addDisallowedApplication(String packageName) {
            disallowed = packageName;
            return builder;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws Exception {
            return ParcelFileDescriptor.createPipe()[0];
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private int lastMessage() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getIntExtra("9147058062569100592", 0);
    }

    @Test
    public void connectRunsTheFastestServerAndStopDisconnects() throws Exception {
        AngApplication.serverArray = new JSONArray().put("vless://id-1@a.example:443?security=tls&type=ws&path=%2Fws#A")
                .put("trojan://secret@b.example:8443#B");
        MmkvManager.INSTANCE.encodeServerTestDelayMillis("0", 120);
        MmkvManager.INSTANCE.encodeServerTestDelayMillis("1", 40);
        // MainActivity stops in applyLocale (hidden strings), so the views connectVpn touches are given here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        activity.progressBar = new ProgressBar(activity);
        MyApplication.settings = new JSONObject().put("9147014429996340528", 0);
        activity.connectVpn();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(V2RayVpnService.class.getName(), started.getComponent().getClassName());

        ServiceController<V2RayVpnService> controller = Robolectric.buildService(V2RayVpnService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(V2RayServiceManager.INSTANCE.v2rayPoint.getIsRunning());
        assertTrue(V2RayServiceManager.INSTANCE.config.contains("b.example"));
        assertTrue(shadowOf(controller.get()).getLastForegroundNotification().icon != 0);
        assertTrue(V2RayServiceManager.INSTANCE.v2rayPoint.getTunFd() > 0);
        assertEquals(app.getPackageName(), ShadowVpnBuilder.disallowed);
        assertEquals(31, lastMessage());

        new MenuClickListener(activity, 8).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(V2RayServiceManager.INSTANCE.v2rayPoint.getIsRunning());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(41, lastMessage());
    }

    @Test
    public void localVpnFollowsItsTwoFlagPairs() throws Exception {
        MyApplication.settings = new JSONObject().put("9146995626629518640", 1).put("9146995600859714864", 0);
        MyApplication.startVpnIfEnabled();
        assertNull(shadowOf(app).getNextStartedService());

        MyApplication.settings.put("9146995600859714864", 1).put("9146995772658406704", 1).put("9146995746888602928", 1);
        MyApplication.startVpnIfEnabled();
        ServiceController<VpnService> controller = Robolectric.buildService(VpnService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(VpnService.isActivated());
        MyApplication.startVpnIfEnabled();
        assertNull(shadowOf(app).getNextStartedService());

        MyApplication.stopVpnIfActive();
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(VpnService.isActivated());
        assertEquals(VpnService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void shareLinksAreParsed() {
        String vmess = "vmess://" + Base64.encodeToString("{\"ps\":\"V\",\"add\":\"c.example\",\"port\":\"443\",\"id\":\"u\",\"net\":\"ws\",\"host\":\"h.example\",\"path\":\"/p\",\"tls\":\"tls\"}".getBytes(), Base64.NO_WRAP);
        ServerConfig config = MyApplication.parseServerConfig(vmess);
        assertEquals("vmess", config.outboundBean.protocol);
        assertEquals("c.example", config.getProxyOutbound().getServerAddress());
        assertEquals(443, config.getProxyOutbound().getServerPort());
        assertEquals("h.example", config.outboundBean.streamSettings.wsSettings.headers.get("Host"));

        config = MyApplication.parseServerConfig("ss://" + Base64.encodeToString("aes-256-gcm:pw".getBytes(), Base64.NO_WRAP) + "@d.example:8388#S");
        assertEquals("shadowsocks", config.outboundBean.protocol);
        assertEquals("aes-256-gcm", config.outboundBean.settings.servers.get(0).method);
        assertEquals(8388, config.getProxyOutbound().getServerPort());
    }
}
