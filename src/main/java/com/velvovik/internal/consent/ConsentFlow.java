package com.velvovik.internal.consent;

import com.velvovik.adapters.admob.DispatchRunnable;
import com.velvovik.sdk.base.TaskScheduler;

import consentflow.ConsentFlowInfo;
import flow.ConsentRequest;
import listeners.FlowListener;

/**
 * The consent flow of the process: the app's options, the mode the server chose and the
 * request or platform in progress.
 */
public final class ConsentFlow {

    public ConsentFlowInfo flow = new ConsentFlowInfo(0);
    /**
     * 0 none, 1 simple dialog, 2 Google UMP.
     */
    public int mode;
    /**
     * A request waiting for the remote configuration.
     */
    public ConsentRequest pending;
    public boolean presented;
    public ConsentPlatform platform;
    public int status;

    public void setStatus(int status, Object extra) {
        this.status = status;
    }

    /**
     * Ends the flow with the status and tells the listener on the main thread.
     */
    public void finish(int status, FlowListener listener) {
        setStatus(status, null);
        platform = null;
        presented = false;
        if (listener != null) TaskScheduler.postMain(new DispatchRunnable(0, listener, this));
    }
}
