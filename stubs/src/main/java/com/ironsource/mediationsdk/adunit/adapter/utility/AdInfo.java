// Stand-in for ironSource: AdInfo; a local ad carries its network and instance but no price.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {

    private final String adNetwork;
    private final String instanceId;

    public AdInfo(String adNetwork, String instanceId) {
        this.adNetwork = adNetwork;
        this.instanceId = instanceId;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getPrecision() {
        return null;
    }

    public String getEncryptedCPM() {
        return null;
    }

    public Double getRevenue() {
        return null;
    }

    @Override
    public String toString() {
        return "adNetwork: '" + adNetwork + "', instanceId: '" + instanceId + "'";
    }
}
