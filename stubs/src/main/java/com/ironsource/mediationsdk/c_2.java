// Stand-in for ironSource internals: the adapter repository; no network adapter is bundled.
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseInterface;
import com.ironsource.mediationsdk.model.NetworkSettings;

public final class c_2 {

    private static final c_2 instance = new c_2();

    public static c_2 b() {
        return instance;
    }

    public AdapterBaseInterface b(NetworkSettings settings, Object adUnit, Object userId) {
        return null;
    }
}
