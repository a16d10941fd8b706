package ads;

import adsapi.AdImpression;

public interface RevenueListener {

    void onAdRevenuePaid(AdImpression ad);
}
