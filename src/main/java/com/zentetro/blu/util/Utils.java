package com.zentetro.blu.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.zentetro.blu.MyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Utils {
    public static final Utils INSTANCE = new Utils();

    private Utils() {
    }

    /**
     * Directory the core reads its asset files from.
     */
    public final String userAssetPath(Context context) {
        File dir = new File(context.getFilesDir(), "assets");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * A stable per-device 32-byte key for the core's XUDP, from the Android id.
     */
    public final String getDeviceIdForXUDPBaseKey() {
        String androidId = Settings.Secure.getString(MyApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] key = Arrays.copyOf((androidId == null ? "" : androidId).getBytes(StandardCharsets.UTF_8), 32);
        return Base64.encodeToString(key, Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Asks the running V2RayVpnService to stop (message 4).
     */
    public final void stopVService(Context context) {
        MessageUtil.INSTANCE.sendMsg2Service(context, 4, "");
    }
}
