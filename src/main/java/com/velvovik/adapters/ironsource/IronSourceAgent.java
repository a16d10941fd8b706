package com.velvovik.adapters.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

/**
 * A LevelPlay placement loaded for a bid: it keeps the info of its loaded ad.
 */
public interface IronSourceAgent {

    AdInfo getAdInfo();

    void setAdNetwork(String network);

    void setInstanceId(String instanceId);
}
