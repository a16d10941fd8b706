package com.zentetro.blu.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.zentetro.blu.StartPendingActivity2;
import com.zentetro.blu.util.MessageUtil;

import java.net.InetAddress;

import dispatch.TaskRunner;

import strings.StringDecoder;

/**
 * The VPN tunnel that the V2Ray core runs on. Service messages: 1 asks for the state (answered
 * 11 running / 12 not running), 4 stops. It reports 31 started, 32 start failed, 41 stopped.
 */
public class V2RayVpnService extends android.net.VpnService {
    private ParcelFileDescriptor tunInterface;

    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int what = intent.getIntExtra(StringDecoder.decode(9147058062569100592L), 0);
            if (what == 1) {
                MessageUtil.INSTANCE.sendMsg2UI(V2RayVpnService.this, V2RayServiceManager.INSTANCE.v2rayPoint.getIsRunning() ? 11 : 12, "");
            } else if (what == 4) {
                stopV2Ray();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(StringDecoder.decode(9147058556490339632L));
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(msgReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(msgReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String channelId = "v2ray_service";
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(channelId, getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this);
        }
        // A tap on the notification goes back to the main screen (or restarts the app).
        builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, StartPendingActivity2.class), PendingIntent.FLAG_IMMUTABLE));
        startForeground(1, builder.build());
        new Handler(Looper.getMainLooper()).post(new TaskRunner(this, 12));
        return START_NOT_STICKY;
    }

    /**
     * The deferred start: opens the tunnel and runs the core on it.
     */
    public static void runPendingTask(V2RayVpnService service) {
        try {
            service.tunInterface = service.new Builder()
                    .setSession(service.getApplicationInfo().loadLabel(service.getPackageManager()).toString())
                    .setMtu(1500)
                    .addAddress(InetAddress.getByAddress(new byte[]{10, 10, 14, 1}), 30)
                    .addRoute(InetAddress.getByAddress(new byte[4]), 0)
                    // the core's own connections stay outside the tunnel
                    .addDisallowedApplication(service.getPackageName())
                    .establish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (service.tunInterface == null) {
            MessageUtil.INSTANCE.sendMsg2UI(service, 32, "");
            service.stopSelf();
            return;
        }
        V2RayServiceManager.INSTANCE.v2rayPoint.runLoop(V2RayServiceManager.INSTANCE.config, service.tunInterface.getFd());
        MessageUtil.INSTANCE.sendMsg2UI(service, 31, "");
    }

    public final void stopV2Ray() {
        closeTunnel();
        MessageUtil.INSTANCE.sendMsg2UI(this, 41, "");
        stopForeground(true);
        stopSelf();
    }

    private void closeTunnel() {
        V2RayServiceManager.INSTANCE.v2rayPoint.stopLoop();
        try {
            if (tunInterface != null) tunInterface.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tunInterface = null;
    }

    @Override
    public void onRevoke() {
        stopV2Ray();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(msgReceiver);
        closeTunnel();
    }
}
