package com.zentetro.blu.service;

import android.content.Intent;
import android.os.ParcelFileDescriptor;

import java.net.InetAddress;

import strings.StringDecoder;

/**
 * The app's local VPN, held while no V2Ray session runs: started and stopped by action. Its
 * interface routes nothing, so traffic is not affected.
 */
public class VpnService extends android.net.VpnService {
    private static volatile boolean activated;
    private ParcelFileDescriptor tunInterface;

    public static boolean isActivated() {
        return activated;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (StringDecoder.decode(9146995557910041904L).equals(action)) {
            try {
                if (tunInterface == null) {
                    tunInterface = new Builder()
                            .setSession(getApplicationInfo().loadLabel(getPackageManager()).toString())
                            .addAddress(InetAddress.getByAddress(new byte[]{10, 10, 15, 1}), 32)
                            .establish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activated = tunInterface != null;
            if (!activated) stopSelf();
        } else if (StringDecoder.decode(9146995703938929968L).equals(action)) {
            closeTunnel();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void closeTunnel() {
        activated = false;
        try {
            if (tunInterface != null) tunInterface.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tunInterface = null;
    }

    @Override
    public void onRevoke() {
        closeTunnel();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeTunnel();
    }
}
