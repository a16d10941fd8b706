package com.zentetro.blu.util;

import com.tencent.mmkv.MMKV;

public final class MmkvManager {
    public static final MmkvManager INSTANCE = new MmkvManager();

    private MmkvManager() {
    }

    // Delay results of the last server test, keyed by the server's index in AngApplication.serverArray
    // (as text); V2RayServiceManager connects to the fastest.
    private MMKV serverTestStorage() {
        return MMKV.mmkvWithID("SERVER_TEST");
    }

    public final void encodeServerTestDelayMillis(String guid, long delay) {
        serverTestStorage().encode(guid, delay);
    }

    public final long decodeServerTestDelayMillis(String guid) {
        return serverTestStorage().decodeLong(guid);
    }

    public final void clearAllTestDelayResults() {
        serverTestStorage().clearAll();
    }
}
