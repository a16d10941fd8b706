// Stand-in for ironSource internals: one bidding-data request (instance d, network c).
package com.ironsource;

public class c2_2 {

    private final String instance;
    private final String network;

    public c2_2(String instance, String network) {
        this.instance = instance;
        this.network = network;
    }

    public String c() {
        return network;
    }

    public String d() {
        return instance;
    }
}
