package com.velvovik.internal.consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.velvovik.internal.SdkUtils;

/**
 * Consent asked through Google's User Messaging Platform form.
 */
public final class UmpConsent extends ConsentPlatform {

    private final ConsentInformation information;

    private UmpConsent(ConsentInformation information) {
        this.information = information;
    }

    public static ConsentPlatform create(Context context) throws Exception {
        return new UmpConsent(UserMessagingPlatform.getConsentInformation(context));
    }

    @Override
    public int getConsentState() {
        if (forceShow) return 0;
        switch (information.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                return 4;
            case ConsentInformation.ConsentStatus.OBTAINED:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    public void show(Activity activity) {
        try {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                    error -> complete(error == null ? 3 : 10));
        } catch (Throwable e) {
            SdkUtils.logError(e, "Show consent form failed: ", e);
            complete(10);
        }
    }
}
