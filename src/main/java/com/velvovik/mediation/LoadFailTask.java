package com.velvovik.mediation;

import com.velvovik.internal.SdkUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Delivers a load failure to the placement. A null message is replaced by the text SdkUtils
 * gives for the code.
 */
public final class LoadFailTask implements Runnable {

    public final AdPlacement owner;
    public final String message;
    public final int code;
    public final int delay;

    public LoadFailTask(AdPlacement adPlacement, String str, int code, int delay) {
        this.owner = adPlacement;
        this.message = str;
        this.code = code;
        this.delay = delay;
    }

    @Override
    public final void run() {
        AdPlacement adPlacement =  owner;
        Intrinsics.checkNotNullParameter(adPlacement, "this$0");
        String str = message;
        int i = code;
        if (str == null) {
            str = SdkUtils.errorMessage(i);
        }
        adPlacement.onLoadFailed(i, delay, str);
    }
}
