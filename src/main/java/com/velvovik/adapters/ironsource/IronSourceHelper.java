package com.velvovik.adapters.ironsource;

import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.ViewAd;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.logger.IronSourceError;

public final class IronSourceHelper {

    private IronSourceHelper() {
    }

    public static ISBannerSize toBannerSize(ViewAd ad) {
        switch (ad.sizeType) {
            case 0:
                return ISBannerSize.BANNER;
            case 1:
                return ISBannerSize.RECTANGLE;
            case 2:
                return new ISBannerSize(728, 90);
            default:
                return new ISBannerSize(ad.adSize.width, ad.adSize.height);
        }
    }

    /**
     * Error 509 (no ads to show) is a no-fill, retried like AdMob's. Other errors carry their
     * message.
     */
    public static void reportLoadError(AdPlacement placement, IronSourceError error) {
        if (error.getErrorCode() == 509) {
            placement.reportFailure(3, -1, null);
        } else {
            placement.reportFailure(0, -1, error.getErrorMessage());
        }
    }

    /**
     * The ad network names of ironSource as the SDK names them. Example: "facebook" gives
     * "Facebook".
     */
    public static String toNetworkName(String adNetwork) {
        if (adNetwork == null || adNetwork.equalsIgnoreCase("ironSource")) {
            return "IronSource";
        }
        if (adNetwork.equalsIgnoreCase("facebook") || adNetwork.equalsIgnoreCase("meta")) {
            return "Facebook";
        }
        return adNetwork;
    }
}
