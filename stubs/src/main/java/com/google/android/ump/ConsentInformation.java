// Stand-in for Google User Messaging Platform: the consent status of the user.
package com.google.android.ump;

public final class ConsentInformation {

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int OBTAINED = 3;
    }

    /**
     * No consent server is asked here, so the status stays unknown.
     */
    public int getConsentStatus() {
        return ConsentStatus.UNKNOWN;
    }
}
