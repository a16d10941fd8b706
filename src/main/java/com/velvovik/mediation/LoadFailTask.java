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

    public LoadFailTask(AdPlacement placement, String message, int code, int delay) {
        this.owner = placement;
        this.message = message;
        this.code = code;
        this.delay = delay;
    }

    @Override
    public final void run() {
        AdPlacement placement = owner;
        Intrinsics.checkNotNullParameter(placement, "this$0");
        String text = message;
        int errorCode = code;
        if (text == null) {
            text = SdkUtils.errorMessage(errorCode);
        }
        placement.onLoadFailed(errorCode, delay, text);
    }
}
