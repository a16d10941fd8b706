// Stand-in for ironSource internals: the SDK object the native-ad task asks for its native manager.
package com.ironsource.mediationsdk;

import com.ironsource.la;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.model.Placement;

public final class p_2 {

    private static final p_2 instance = new p_2();

    public static p_2 p() {
        return instance;
    }

    /** The native manager exists once the SDK is initialized; the stand-in is never initialized. */
    public NativeManager i() {
        return null;
    }

    public la q(String placementName) {
        return new la(placementName);
    }

    public interface NativeManager {
        void a(LevelPlayNativeAd nativeAd);

        void a(Placement placement);
    }
}
