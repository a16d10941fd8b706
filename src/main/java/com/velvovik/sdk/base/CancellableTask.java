package com.velvovik.sdk.base;

import android.os.Handler;

/**
 * A task posted on a Handler, with a handle to cancel it.
 */
public interface CancellableTask extends Runnable {

    void cancel();

    boolean isActive();

    void setHandler(Handler handler);
}
