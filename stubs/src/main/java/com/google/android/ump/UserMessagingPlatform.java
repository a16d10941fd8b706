// Stand-in for Google User Messaging Platform: entry point.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

    private static ConsentInformation information;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) information = new ConsentInformation();
        return information;
    }

    /**
     * No form can be fetched here: a required form ends with an error, else with no error.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        boolean required = info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
        listener.onConsentFormDismissed(required ? new FormError(1, "No consent form available") : null);
    }
}
