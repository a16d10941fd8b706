// Stand-in for ironSource: NetworkSettings.
package com.ironsource.mediationsdk.model;

public class NetworkSettings {

    private final String providerName;
    private final String providerInstanceName;

    public NetworkSettings(String providerName, String providerInstanceName) {
        this.providerName = providerName;
        this.providerInstanceName = providerInstanceName;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getProviderInstanceName() {
        return providerInstanceName;
    }
}
