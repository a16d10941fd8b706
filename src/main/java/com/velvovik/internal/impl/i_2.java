package com.velvovik.internal.impl;

import android.os.Handler;
import android.os.Looper;

import com.velvovik.sdk.base.CancellableTask;

/**
 * Handler of the scheduler that returns a cancel handle for each posted task.
 */
public final class i_2 extends Handler {

    public i_2(Looper looper, int kind) {
        super(looper);
    }

    public CancellableTask b(int delayMillis, Runnable action) {
        // A CancellableTask is its own handle; any other Runnable gets one that can remove it.
        if (action instanceof CancellableTask) {
            CancellableTask task = (CancellableTask) action;
            task.setHandler(this);
            postDelayed(task, delayMillis);
            return task;
        }
        postDelayed(action, delayMillis);
        return new HandlerTask(this, action);
    }
}
