// Stand-in for Firebase Installations: the installation id, created locally (no backend is contacted).
package com.google.firebase.installations;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

public class FirebaseInstallations {
    public volatile String fid;

    public static void d(FirebaseInstallations installations) {
        synchronized (installations) {
            if (installations.fid == null) {
                UUID uuid = UUID.randomUUID();
                byte[] bytes = ByteBuffer.allocate(17).putLong(uuid.getMostSignificantBits())
                        .putLong(uuid.getLeastSignificantBits()).array();
                // an id starts with the 4 bits 0111
                bytes[16] = bytes[0];
                bytes[0] = (byte) (0x70 | (bytes[0] & 0x0f));
                installations.fid = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).substring(0, 22);
            }
        }
    }
}
