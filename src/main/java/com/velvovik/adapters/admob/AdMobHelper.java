/*
 * Builds AdMob ad requests that carry privacy flags, and turns AdMob revenue values and load
 * errors into calls on the owning placement. Adapters call buildAdRequest before each load. Load
 * callbacks pass their LoadAdError to reportLoadError, which picks a failure reason from the error
 * code.
 */
package com.velvovik.adapters.admob;

import android.os.Bundle;

import com.velvovik.internal.services.PrivacyPolicyService;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.BaseAdPlacement;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import kotlin.jvm.internal.Intrinsics;

public abstract class AdMobHelper {

    /**
     * Asks the privacy service about the "AdMob" network. The placement argument is not read. The
     * builder is returned unbuilt, so callers must call build() themselves.
     */
    public static final AdManagerAdRequest.Builder buildAdRequest(BaseAdPlacement placement) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();

        Bundle networkExtrasExtender = new Bundle(2);
        PrivacyPolicyService privacyPolicy = ServiceLocator.privacy;

        // Only an explicit false adds "npa". A null answer is not equal to false, so it adds
        // nothing.
        if (Intrinsics.areEqual(privacyPolicy.isPersonalizedAdsAllowed("AdMob"), false)) {
            networkExtrasExtender.putString("npa", "1");
        }
        if (Intrinsics.areEqual(privacyPolicy.isRestrictedDataProcessing("AdMob"), true)) {
            networkExtrasExtender.putInt("rdp", 1);
        }
        // An empty bundle is never attached, so when neither flag applies the request carries no
        // AdMob extras.
        if (networkExtrasExtender.size() > 0) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, networkExtrasExtender);
        }

        // 15000 ms is a 15-second HTTP timeout.
        builder.setHttpTimeoutMillis(15000);
        return builder;
    }

    public static final void reportRevenue(AdPlacement placement, AdValue value) {
        // Revenue is reported only for USD values with a nonzero precision type. Anything else
        // calls notifyEstimatedRevenue instead.
        if (Intrinsics.areEqual(value.getCurrencyCode(), "USD")
                && value.getPrecisionType() != 0) {
            // Precision type 3 maps to 1, and every other nonzero type maps to 0. For example,
            // type 2 gives 0.
            int precisionType = value.getPrecisionType() == 3 ? 1 : 0;
            // Micros are converted to whole units: 2500 micros becomes 0.0025.
            placement.notifyRevenue(value.getValueMicros() / 1000000.0d, precisionType);
        } else {
            placement.notifyEstimatedRevenue();
        }
    }

    // Maps AdMob load error codes to failure reasons
    public static final void reportLoadError(AdPlacement placement, LoadAdError error) {
        String message;
        int reason;
        // Codes 2 and 3 report their own code as the reason, with no message. Code 9 reports
        // reason 3, the same as code 3. Codes 1, 8, 10 and 11 report reason 6 with the AdMob
        // message. Any other code reports reason 0 with the message, so code 9 gives reason 3 and
        // code 0 gives reason 0.
        switch (error.getCode()) {
            case 1:
                message = error.getMessage();
                reason = 6;
                break;
            case 2:
                placement.reportFailure(2, -1, null);
                return;
            case 3:
                placement.reportFailure(3, -1, null);
                return;
            case 9:
                placement.reportFailure(3, -1, null);
                return;
            case 8:
            case 10:
            case 11:
                message = error.getMessage();
                reason = 6;
                break;
            default:
                reason = 0;
                message = error.getMessage();
                break;
        }
        placement.reportFailure(reason, -1, message);
    }
}
