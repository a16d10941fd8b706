// Stand-in for ironSource internals: the holder of the rewarded video listener.
package com.ironsource;

import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class w9 {
    public RewardedVideoListener a;
}
