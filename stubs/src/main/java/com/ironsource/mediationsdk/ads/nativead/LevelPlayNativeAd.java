// Stand-in for ironSource: LevelPlayNativeAd, the fields its internal tasks read and write.
package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdLoadListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.p_2;

import java.util.concurrent.atomic.AtomicBoolean;

public class LevelPlayNativeAd {

    public String a;
    public Placement b;
    public NativeAdLoadListener c;
    public p_2.NativeManager d;
    public final AtomicBoolean g = new AtomicBoolean(false);

    public LevelPlayNativeAd(String placementName, NativeAdLoadListener listener) {
        this.a = placementName;
        this.c = listener;
    }
}
