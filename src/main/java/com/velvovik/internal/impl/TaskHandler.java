package com.velvovik.internal.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.velvovik.sdk.base.CancellableTask;

/**
 * Handler of the scheduler that returns a cancel handle for each posted task.
 */
public final class TaskHandler extends Handler {

    public TaskHandler(Looper looper, int kind) {
        super(looper);
    }

    public CancellableTask postCancellable(int delayMillis, Runnable action) {
        // A CancellableTask is its own handle; any other Runnable gets one that can remove it.
        if (action instanceof CancellableTask) {
            CancellableTask task = (CancellableTask) action;
            task.setHandler(this);
            postDelayed(task, delayMillis);
            return task;
        }
        // The handle is the token, so dispatchMessage runs the action through it and it goes inactive.
        HandlerTask task = new HandlerTask(this, action);
        postAtTime(action, task, SystemClock.uptimeMillis() + delayMillis);
        return task;
    }

    @Override
    public void dispatchMessage(Message message) {
        if (message.obj instanceof HandlerTask) ((HandlerTask) message.obj).run();
        else super.dispatchMessage(message);
    }
}
