/*
 * A mediation adapter that marks itself unusable. At construction it sets state 52 and the given
 * error message. Its version queries return "Invalid" or an empty string, and initMain throws
 * InvalidAdapterException.
 */
package com.velvovik.internal.impl;

import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.MediationNetworkAdapter;

import exceptions.InvalidAdapterException;

import kotlin.jvm.internal.Intrinsics;

public final class InvalidAdapter extends MediationNetworkAdapter {

    public InvalidAdapter(String name, String message) {
        super(name);
        setState$com_velvovik_sdk_android(52);
        setErrorMessage$com_velvovik_sdk_android(message);
    }

    @Override
    public final String getAdapterVersion() {
        return "Invalid";
    }

    @Override
    public final String getRequiredVersion() {
        return "";
    }

    @Override
    public final String getVerifyError() {
        return "Invalid";
    }

    @Override
    public final String getVersionAndVerify() {
        return "Invalid";
    }

    @Override
    public final void initMain() {
        throw new InvalidAdapterException("Invalid");
    }

    @Override
    public final void prepareSettings(NetworkInfo info) {
        // Only checks the argument for null; the settings are otherwise ignored.
        Intrinsics.checkNotNullParameter(info, "info");
    }
}
