package com.zentetro.blu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zentetro.blu.util.MessageUtil;
import com.zentetro.blu.util.SpeedtestUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;

import strings.StringDecoder;

/**
 * Runs server delay tests on request: message 7 with Pair(guid, server entry) tests one server,
 * stores the delay and reports 71 with Pair(guid, delay in ms).
 */
public class V2RayTestService extends Service {
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int what = intent == null ? 0 : intent.getIntExtra(StringDecoder.decode(9147058182828184880L), 0);
        if (what == 7) {
            final Pair<String, String> server = (Pair<String, String>) intent.getSerializableExtra(StringDecoder.decode(9147058165648315696L));
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    long delay = SpeedtestUtil.INSTANCE.testServer(server.getFirst(), server.getSecond());
                    MessageUtil.INSTANCE.sendMsg2UI(V2RayTestService.this, 71, new Pair<>(server.getFirst(), delay));
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdownNow();
    }
}
