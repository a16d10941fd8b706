/*
 * Runs one bidding pass over a handler's units in price order, asking at most one network for a
 * bid per run. Each run finds the handler again through a weak reference and does nothing if the
 * run is postponed or its request is still active. It stops at the first unit that is loading, has
 * just been sent a request, or is waiting for its adapter to initialize. Adapter initialization
 * and bid responses post the task again, so later runs pick up the pass. A pass that reaches the
 * end clears handler.flow and calls onResponseReady, but only while this task is still the
 * handler's current flow.
 */
package com.velvovik.internal.bidding;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.Log;

import com.velvovik.internal.mediation.MediationInstance;
import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.MediationNetworkAdapter;
import com.velvovik.mediation.AdapterInitListener;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.TaskScheduler;

import util.RefSlot;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Objects;

public final class BidFlowTask implements Runnable, AdapterInitListener {
    public final BidRequest request;
    /**
     * Holds a WeakReference to the handler, so a pending task does not keep the handler reachable.
     * Every use reads it again and treats a cleared reference as no handler.
     */
    public final RefSlot handlerRef;
    public final BiddingUnit[] units;
    /**
     * Debug-only text for one pass: reset with a header at the start, given one line per unit by
     * appendLog, then printed and cleared at the end.
     */
    public final StringBuilder log;

    @Override
    public final void onInitStateChanged(MediationNetworkAdapter wrapper) {
        // An adapter calls this after this task asked it to initialize. Posting the whole task
        // again restarts the pass from the highest-priced unit, not from the unit that waited.
        TaskScheduler.postBackground(this);
    }

    @Override
    public final void run() {
        RefSlot holder = this.handlerRef;
        Reference<?> reference = (WeakReference<?>) holder.value;
        BidHandler handler = (BidHandler) (reference != null ? reference.get() : null);
        if (handler == null) return;

        if (ServiceLocator.scheduleIfNeeded(this)) {
            if (ServiceLocator.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", handler.getLogTag() + ": Flow was postponed");
            }
            return;
        }

        BidRequest request = this.request;
        // A run that finds its own request still active stops here, so no second bid is started on
        // the same BidRequest.
        if (request.isActive()) {
            if (ServiceLocator.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", handler.getLogTag() + ": Flow is already running");
            }
            return;
        }

        if (ServiceLocator.debugMode) {
            log.setLength(0);
            log.append("Flow state");
            log.append('\n');
        }

        MediationInstance controller = handler.controller;
        BiddingUnit[] units = this.units;
        int length = units.length;

        for (int i = 0; i < length; ++i) {
            BiddingUnit unit = units[i];
            int state = unit.state;
            // A unit in state 2 halts the whole pass, not just this unit. handler.flow stays set
            // and onResponseReady is not called, so cheaper units wait for a later run.
            if (state == 2) {
                if (ServiceLocator.debugMode) {
                    Log.println(
                            Log.VERBOSE,
                            "CAS.AI",
                            handler.getLogTag() + " [" + ((UnitInfo) unit.networkInfo).getFullId() + "] " + "Loading"
                    );
                }

                return;
            }

            // A unit qualifies only when its state is below 40 and its loadStartTime is already
            // past. For example, with loadStartTime one second ahead it falls to the final branch
            // and is only logged.
            if (state < 40 && unit.loadStartTime < System.currentTimeMillis()) {
                if (unit.canBid()) {
                    appendLog(unit, "Received");
                    // Units arrive in descending price, so a unit that already holds a bid passes
                    // its price to applyFloor before any cheaper unit is requested. Those later
                    // requests send controller.floorPrice.
                    double bid = unit.getPriceMillis();

                    // The handler is read through the reference again here. A missing handler or
                    // controller simply skips the floor update.
                    Reference<?> currentReference = (WeakReference<?>) holder.value;
                    BidHandler current = (BidHandler) (currentReference != null ? currentReference.get() : null);
                    if (current != null) {
                        MediationInstance currentController = current.controller;
                        if (currentController != null) {
                            currentController.applyFloor(bid);
                        }
                    }
                } else {
                    // The unit is always reported back to the handler, whichever way the request ends.
                    try {
                        try {
                            MediationNetworkAdapter adapter = ServiceLocator.adapters.loadAdapter(unit.getNetwork());
                            if (adapter == null) {
                                unit.errorMessage = "Adapter not found";
                                appendLog(unit, "Adapter not found");
                            } else if (adapter.isInitialized()) {
                                if (ServiceLocator.debugMode) {
                                    Log.println(
                                            Log.VERBOSE,
                                            "CAS.AI",
                                            handler.getLogTag() + " [" + ((UnitInfo) unit.networkInfo).getFullId()
                                                    + "] Begin request"
                                    );
                                }
                                unit.setListener(handler);
                                // The pass ends after one request. The finally block still reports
                                // the unit, and the bid response posts the flow again.
                                request.bidUnit(unit, controller.floorPrice);
                                return;
                            } else {
                                String initError = adapter.getErrorMessage$com_velvovik_sdk_android();
                                if (initError != null) {
                                    appendLog(unit, "Init error: " + initError);
                                    unit.errorMessage = initError;
                                } else {
                                    if (ServiceLocator.debugMode) {
                                        Log.println(
                                                Log.VERBOSE,
                                                "CAS.AI",
                                                handler.getLogTag() + " [" + ((UnitInfo) unit.networkInfo).getFullId()
                                                        + "] Wait of network initialization"
                                        );
                                    }
                                    unit.errorMessage = "Initialize";
                                    // State 1, with this task as the init listener: when the
                                    // adapter reports a change, onInitStateChanged posts the pass
                                    // again.
                                    unit.state = 1;
                                    adapter.initialize$com_velvovik_sdk_android(this);
                                    return;
                                }
                            }
                        } catch (ActivityNotFoundException e) {
                            // A missing Activity fails the unit with retry value 5000, and other
                            // throwables with 360000. In both cases the loop moves on to the next,
                            // cheaper unit after the finally block.
                            unit.onLoadFailed(0, 5000, "Required Activity context");
                        } catch (Throwable e) {
                            unit.onLoadFailed(0, 360000, e.toString());
                        }
                    } finally {
                        handler.onPlacementChanged(unit);
                    }
                }
            } else if (unit.errorMessage.length() == 0) {
                appendLog(unit, "Penalty");
            } else {
                appendLog(unit, unit.errorMessage);
            }
        }

        if (ServiceLocator.debugMode) {
            String tag = handler.getLogTag();
            String msg = this.log.toString();
            Log.println(Log.VERBOSE, "CAS.AI", tag + ": " + msg);
            log.setLength(0);
        }

        // A newer flow may have replaced this one on the handler. Only the current flow closes the
        // round and signals the controller.
        if (Objects.equals(this, handler.flow)) {
            handler.flow = null;
            controller.onResponseReady();
        } else if (ServiceLocator.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", handler.getLogTag() + ": Request Task mismatch");
        }
    }

    /**
     * Writes one tree-style line per unit, and only in debug mode, so runs outside debug build no
     * log text.
     */
    public final void appendLog(BiddingUnit unit, String error) {
        if (ServiceLocator.debugMode) {
            this.log
                    .append("├── ")
                    .append(((UnitInfo) unit.networkInfo).getFullId())
                    .append(": ")
                    .append(error)
                    .append('\n');

        }
    }

    public BidFlowTask(BidHandler handler, Context context) {
        super();

        // Each task gets its own BidRequest, and with it a fresh random request id.
        this.request = new BidRequest(context);
        this.log = new StringBuilder();

        // Units are requested in order of descending price.
        BiddingUnit[] sorted = handler.units;
        if (sorted.length != 0) {
            // Sorting a copy leaves the handler's own units array in its original order. An empty
            // array is kept as it is, and a single unit needs no sort.
            sorted = Arrays.copyOf(sorted, sorted.length);
            if (sorted.length > 1) {
                Arrays.sort(sorted, handler);
            }
        }

        this.units = sorted;
        WeakReference<BidHandler> reference = new WeakReference<>(handler);
        this.handlerRef = new RefSlot(reference, 13);
        int length = this.units.length;

        for (int i = 0; i < length; ++i) {
            BiddingUnit unit = this.units[i];
            // Units left in status 41 get scheduleRetry(0, 0, ...) at construction and keep their
            // existing message.
            if (unit.state == 41) {
                unit.scheduleRetry(0, 0, unit.errorMessage);
            }
        }
    }
}
