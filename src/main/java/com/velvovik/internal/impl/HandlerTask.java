/*
 * A cancellable task with two modes chosen by constructor. Mode 0 keeps a weakly held Runnable
 * inside a RefSlot and runs it once. The other mode weakly holds a placement, is armed by
 * schedule, and calls onLoadTimeout on that placement when it runs. Both modes hold their target
 * only weakly, so a collected target makes the task inactive instead of being kept alive. The
 * handler arrives through setHandler and is cleared by both cancel and run.
 */
package com.velvovik.internal.impl;

import android.os.Handler;

import util.RefSlot;
import com.velvovik.internal.SdkUtils;
import com.velvovik.mediation.BaseAdPlacement;
import com.velvovik.sdk.base.CancellableTask;
import com.velvovik.sdk.base.TaskScheduler;

import core.AdsCore;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public class HandlerTask implements CancellableTask {

    // 0: runs a weakly held Runnable, otherwise times out a weakly held placement
    public final int mode;
    public Handler handler;
    /**
     * In mode 0 this is a RefSlot wrapping a WeakReference to the Runnable; in the other mode it
     * is a WeakReference to the placement, or null.
     */
    public Object target;

    public HandlerTask() {
        mode = 1;
    }

    public HandlerTask(Handler handler, Runnable work) {
        mode = 0;
        Intrinsics.checkNotNullParameter(work, "work");
        this.handler = handler;
        WeakReference reference = new WeakReference<>(work);
        this.target = new RefSlot(reference, 13);
    }

    public void schedule(BaseAdPlacement placement) {
        // Cancelling first drops any earlier placement and its posted callback before the new
        // placement is stored.
        cancel();
        this.target = new WeakReference<>(placement);
        placement.onStart();
        // onStart may call back into this task and cancel it, clearing target; the delayed run is
        // posted only if the target survived.
        if (this.target != null) {
            TaskScheduler.postBackgroundDelayed(
                    SdkUtils.getRetryInterval(AdsCore.settings) / 5, this);
        }
    }

    /**
     * Also returns true when no placement is held or it was collected, so an idle task counts as
     * owned by any unit.
     */
    public boolean isOwnedBy(BaseAdPlacement unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // Expects the placement mode, where target is a WeakReference or null.
        Reference ref = (WeakReference) this.target;
        BaseAdPlacement current;
        if (ref != null) {
            current = (BaseAdPlacement) ref.get();
        } else {
            current = null;
        }
        return current == null || Intrinsics.areEqual(current, unit);
    }

    @Override
    public final void cancel() {
        switch (mode) {
            case 0:
                {
                    RefSlot holder = (RefSlot) this.target;
                    // Callbacks can only be removed while the Runnable is still reachable, since
                    // removeCallbacks needs that object.
                    Reference ref = (WeakReference) holder.value;
                    Runnable work = (Runnable) (ref != null ? ref.get() : null);
                    if (work != null) {
                        Handler handler = this.handler;
                        if (handler != null) {
                            handler.removeCallbacks(work);
                        }
                        holder.value = null;
                    }
                    this.handler = null;
                    return;
                }
            default:
                {
                    // Clearing target first makes isActive report false immediately.
                    this.target = null;
                    Handler handler = this.handler;
                    if (handler != null) {
                        handler.removeCallbacks(this);
                    }
                    this.handler = null;
                    return;
                }
        }
    }

    @Override
    public final boolean isActive() {
        switch (mode) {
            case 0:
                {
                    Reference ref = (WeakReference) ((RefSlot) this.target).value;
                    // Mode 0 is active only while the Runnable is alive and a handler is set; both
                    // run and cancel null the handler.
                    return (ref != null ? ref.get() : null) != null && this.handler != null;
                }
            default:
                {
                    Reference ref = (WeakReference) this.target;
                    return (ref != null ? (BaseAdPlacement) ref.get() : null) != null;
                }
        }
    }

    @Override
    public final void setHandler(Handler handler) {
        switch (mode) {
            case 0:
                this.handler = handler;
                return;
            default:
                this.handler = handler;
                return;
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    RefSlot holder = (RefSlot) this.target;
                    Reference ref = (WeakReference) holder.value;
                    Runnable work = (Runnable) (ref != null ? ref.get() : null);
                    if (work != null) {
                        work.run();
                    }
                    // The slot is emptied after running, so a second run finds nothing to execute.
                    holder.value = null;
                    this.handler = null;
                    return;
                }
            default:
                {
                    // The handler is cleared before onLoadTimeout, so a schedule call made from
                    // onLoadTimeout has no stale handler. The target is cleared after the call,
                    // unless the call scheduled this task for another placement.
                    this.handler = null;
                    Reference ref = (WeakReference) this.target;
                    if (ref != null) {
                        BaseAdPlacement placement = (BaseAdPlacement) ref.get();
                        if (placement != null) {
                            placement.onLoadTimeout();
                        }
                    }
                    if (this.target == ref) this.target = null;
                    return;
                }
        }
    }
}
