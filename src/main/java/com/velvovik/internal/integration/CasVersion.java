package com.velvovik.internal.integration;

/**
 * Result of the SDK version check of the integration screen.
 */
public final class CasVersion {

    public String version;
    public String message;
    /**
     * 1 up to date, 7 warning.
     */
    public int status;

    public CasVersion(String version) {
        this.version = version;
    }
}
