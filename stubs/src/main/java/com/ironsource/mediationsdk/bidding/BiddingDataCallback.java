// Stand-in for ironSource: BiddingDataCallback.
package com.ironsource.mediationsdk.bidding;

import java.util.Map;

public interface BiddingDataCallback {
    void onSuccess(Map<String, Object> data);

    void onFailure(String error);
}
