package com.velvovik.internal.services;

import com.velvovik.mediation.PrivacySettings;

/**
 * The user's privacy state: the regulation that applies, age and consent statuses.
 */
public final class PrivacyPolicyService implements PrivacySettings {

    /**
     * "gdpr", "ccpa" or null when the server named none.
     */
    public String policy;
    /**
     * 0 unknown, 1 and 2 as set by the app or the remote defaults.
     */
    public int ageStatus;
    /**
     * 0 unknown, 1 accepted, 2 declined.
     */
    public int consentStatus;
    /**
     * 1 when the app disabled the consent flow.
     */
    public int consentFlowMode;

    /**
     * Whether consent must be asked before personalised ads.
     */
    public boolean isRequired() {
        return "gdpr".equals(policy);
    }

    /**
     * TRUE when the user consented to personalised ads, FALSE when declined, null when unknown.
     */
    public Boolean isPersonalizedAdsAllowed(String network) {
        if (consentStatus == 0) return null;
        return consentStatus == 1;
    }

    /**
     * TRUE when the user opted out of the sale of data under ccpa.
     */
    public Boolean isRestrictedDataProcessing(String network) {
        if (!"ccpa".equals(policy) || consentStatus == 0) return null;
        return consentStatus == 2;
    }
}
