// Stand-in for ironSource internals: a banner's listener holder (b legacy, c and d LevelPlay).
package com.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class k1 {
    public AdInfo a;
    public BannerListener b;
    public LevelPlayBannerListener c;
    public LevelPlayBannerListener d;
}
