package com.zentetro.blu.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.zentetro.blu.AngApplication;
import com.zentetro.blu.MyApplication;
import com.zentetro.blu.dto.ServerConfig;
import com.zentetro.blu.dto.V2rayConfig;
import com.zentetro.blu.util.MessageUtil;
import com.zentetro.blu.util.MmkvManager;

import java.util.Collections;

import libv2ray.Libv2ray;
import libv2ray.V2RayPoint;

import org.json.JSONArray;

public final class V2RayServiceManager {
    public static final V2RayServiceManager INSTANCE = new V2RayServiceManager();

    public final V2RayPoint v2rayPoint = Libv2ray.newV2RayPoint();
    // Core config of the server being started, run by V2RayVpnService.
    public String config;

    private V2RayServiceManager() {
    }

    /**
     * Starts V2RayVpnService for the tested server with the lowest delay (the first one when no
     * test succeeded). Reports a start failure (32) when there is no usable server.
     */
    public final void startV2Ray(Context context) {
        JSONArray servers = AngApplication.serverArray;
        int best = 0;
        long bestDelay = Long.MAX_VALUE;
        for (int i = 0; servers != null && i < servers.length(); i++) {
            long delay = MmkvManager.INSTANCE.decodeServerTestDelayMillis(String.valueOf(i));
            if (delay > 0 && delay < bestDelay) {
                best = i;
                bestDelay = delay;
            }
        }
        String serverText = servers == null ? "" : servers.optString(best);
        ServerConfig server = serverText.isEmpty() ? null : MyApplication.parseServerConfig(serverText);
        if (server == null) {
            MessageUtil.INSTANCE.sendMsg2UI(context, 32, "");
            return;
        }
        if (server.fullConfig != null) {
            config = serverText;
        } else {
            V2rayConfig v2rayConfig = new V2rayConfig();
            v2rayConfig.outbounds = Collections.singletonList(server.outboundBean);
            config = new Gson().toJson(v2rayConfig);
        }
        Intent intent = new Intent(context.getApplicationContext(), V2RayVpnService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
