package com.velvovik.adapters.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

/**
 * A LevelPlay placement loaded for a bid: it keeps the info of its loaded ad.
 */
public interface IronSourceAgent {

    AdInfo getAdInfo();

    // The loaded ad's network and instance: nothing in this SDK reads them back.
    default void setAdNetwork(String network) {
    }

    default void setInstanceId(String instanceId) {
    }
}
