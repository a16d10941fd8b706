// Stand-in for ironSource internals: one bidding-data result.
package com.ironsource;

import java.util.Map;

public class g2_2 {

    public final String instance;
    public final String network;
    public final Map<String, Object> data;
    public final long duration;
    public final String error;

    public g2_2(String instance, String network, Map<String, Object> data, long duration, String error) {
        this.instance = instance;
        this.network = network;
        this.data = data;
        this.duration = duration;
        this.error = error;
    }
}
