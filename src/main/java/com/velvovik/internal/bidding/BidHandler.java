/*
 * Coordinates bidding for one ad type. The handler owns the units, the controller that receives
 * results, a HandlerTask that tracks winner loading, and the current BidFlowTask in flow. Bid
 * responses report the unit to the controller and post the flow again. After loadWinner the
 * handler listens on the winner's agent. The outcome callbacks cancel the task, detach the
 * listener and find the unit that owns the agent. On success they send loss notices and schedule
 * the loaded callback; on failure they record it and call onResponseReady. findBestUnit and
 * findReadyAd pick the highest-priced unit that can bid, the latter limited to ready agents.
 */
package com.velvovik.internal.bidding;

import ads.AdType;
import ads.AdSize;

import android.content.Context;
import android.util.Log;

import com.velvovik.internal.SdkUtils;
import com.velvovik.internal.impl.HandlerTask;
import com.velvovik.internal.mediation.MediationManager;
import com.velvovik.internal.mediation.MediationInstance;
import com.velvovik.internal.mediation.RequestListener;
import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.BaseAdPlacement;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.TaskScheduler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.Objects;

public final class BidHandler implements MediationManager, RequestListener, Comparator<BiddingUnit> {
    public final AdType type;
    public final BiddingUnit[] units;
    public final MediationInstance controller;
    public final HandlerTask task;

    /**
     * The flow currently running for this handler. A BidFlowTask compares itself with this field
     * before closing a round, and clears it when it does.
     */
    public BidFlowTask flow;

    public final void onBidResponse(BiddingUnit unit) {
        this.onPlacementChanged(unit);
        BidFlowTask flow = this.flow;
        if (flow != null) {
            // The flow is posted again on every response, even when the response is no longer
            // expected, so the pass goes on.
            TaskScheduler.postBackground(flow);
            HandlerTask request = flow.request;
            // Only a response from the unit the request reports as its owner cancels the request.
            // Any other response is just logged as stale.
            if (request.isOwnedBy(unit)) {
                request.cancel();
            } else {
                Reference<?> reference = (WeakReference<?>) flow.handlerRef.value;
                BidHandler handler = (BidHandler) (reference != null ? reference.get() : null);
                if (handler != null && ServiceLocator.debugMode) {
                    Log.println(
                            Log.VERBOSE,
                            "CAS.AI",
                            handler.getLogTag() + " [" + ((UnitInfo) unit.networkInfo).getFullId()
                                    + "] Bid response is not actual"
                    );
                }
            }
        }
    }

    // Orders units by descending price.
    @Override
    public final int compare(BiddingUnit o1, BiddingUnit o2) {
        // The arguments are swapped: for sortCpm 1.0 and 2.5 it returns a positive value, so 2.5
        // sorts first.
        return Double.compare(o2.sortCpm, o1.sortCpm);
    }

    @Override
    public final void onPlacementChanged(BaseAdPlacement unit) {
        this.controller.onUnitChanged(unit);
    }

    @Override
    public final void onAgentLoaded(AdPlacement agent) {
        if (ServiceLocator.debugMode) {
            Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    this.getLogTag()
                            + " ["
                            + ((UnitInfo) agent.networkInfo).getFullId()
                            + "] "
                            + "Winner content loaded"
            );
        }

        // The load task from loadWinner is cancelled and the listener removed before anything
        // else, so this agent's outcome is handled once.
        this.task.cancel();
        agent.setRequestListener(null);

        BiddingUnit[] units = this.units;
        int length = units.length;
        BiddingUnit winner = null;

        for (int i = 0; i < length; ++i) {
            BiddingUnit unit = units[i];
            if (Objects.equals(unit.agent, agent)) {
                winner = unit;
                break;
            }
        }
        // If no unit owns this agent, no loss notices are sent, but the loaded callback is still
        // scheduled.
        if (winner != null) {
            (new BidNotifier(this, winner, 102, winner.getPriceMillis(), winner.getNetwork())).sendLossNotice(units);
        }

        this.controller.scheduleLoadedCallback();
    }

    @Override
    public final void onAgentFailed(AdPlacement agent) {
        if (ServiceLocator.debugMode) {
            Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    this.getLogTag()
                            + " ["
                            + ((UnitInfo) agent.networkInfo).getFullId()
                            + "] "
                            + "Winner content failed to load: " + agent.errorMessage
            );
        }

        this.task.cancel();
        agent.setRequestListener(null);
        BiddingUnit[] units = this.units;
        int length = units.length;
        BiddingUnit owner = null;

        for (int i = 0; i < length; ++i) {
            BiddingUnit unit = units[i];
            if (Objects.equals(unit.agent, agent)) {
                owner = unit;
                break;
            }
        }

        if (owner != null) {
            // The agent's state is used directly as the failure code.
            int errorCode = agent.state;
            // Status 40 keeps the unit: the agent goes back to the owner and is reset instead of
            // being recorded as a failure with retry value 360000.
            if (errorCode == 40) {
                agent.setRequestListener(owner);
                owner.resetBid();
            } else {
                // The agent's status is mapped to an error code by SdkUtils.toLoadErrorCode.
                owner.onLoadFailed(SdkUtils.toLoadErrorCode(errorCode), 360000, agent.errorMessage);
            }
        }

        // This runs in both branches and also when no owning unit is found.
        this.controller.onResponseReady();
    }

    @Override
    public final Context getContext() {
        return this.controller.getContext();
    }

    @Override
    public final AdSize getAdSize() {
        return this.controller.adSize;
    }

    @Override
    public final AdType getAdType() {
        return this.type;
    }

    public final void loadWinner(BiddingUnit winner) {
        HandlerTask task = this.task;

        try {
            AdPlacement result = winner.agent;

            // A unit without an agent gets one from getAgent. A CrossMediationUnit throws there,
            // and the catch below turns that into a unit failure.
            AdPlacement ad = result == null ? winner.getAgent() : result;

            // The handler becomes the agent's listener before any state check, so a load already
            // under way (state 2) still reports back here.
            ad.setRequestListener(this);
            if (ad.state == 2) {
                if (ServiceLocator.debugMode) {
                    Log.println(
                            Log.VERBOSE,
                            "CAS.AI",
                            this.getLogTag()
                                    + " ["
                                    + ((UnitInfo) winner.networkInfo).getFullId()
                                    + "] "
                                    + "Wait of Ad content loaded"
                    );
                }
            } else if (ad.isReady()) {
                if (ServiceLocator.debugMode) {
                    Log.println(
                            Log.VERBOSE,
                            "CAS.AI",
                            this.getLogTag()
                                    + " ["
                                    + ((UnitInfo) winner.networkInfo).getFullId()
                                    + "] "
                                    + "Ready to present Ad content"
                    );
                }

                // An agent that is already ready is handled at once, and no task is scheduled.
                this.onAgentLoaded(ad);
            } else {
                winner.prepareAgent(ad, this);
                if (ServiceLocator.debugMode) {
                    Log.println(
                            Log.VERBOSE,
                            "CAS.AI",
                            this.getLogTag()
                                    + " ["
                                    + ((UnitInfo) winner.networkInfo).getFullId()
                                    + "] "
                                    + "Begin load Ad content"
                    );
                }

                // The task is scheduled with the agent, and both outcome callbacks cancel it.
                task.schedule(ad);
            }
        } catch (Throwable error) {
            // Any throw from getAgent, prepareAgent or scheduling cancels the task and reports
            // both the unit failure and a finished response to the controller.
            task.cancel();
            MediationInstance controller = this.controller;
            controller.onUnitFailed(winner, error);
            controller.onResponseReady();
        }
    }

    public final AdPlacement findReadyAd() {
        // Connectivity is read once per call, so every unit in the scan is judged against the same
        // state.
        boolean online = ServiceLocator.networkState.isConnected();
        BiddingUnit[] units = this.units;
        AdPlacement ready = null;
        int length = units.length;

        for (int i = 0; i < length; ++i) {
            BiddingUnit unit = units[i];
            // `!(ready.revenue > cpm)` accepts equal prices, so on a tie the later unit in the array
            // wins.
            if (unit.canBid() && (ready == null || !(ready.revenue > unit.getPriceMillis()))) {
                // Units with no agent, or whose agent is not ready, are skipped. The price test
                // compares against the chosen agent's revenue, not its unit's price.
                AdPlacement agent = unit.agent;
                if (agent != null) {
                    if (!agent.isReady()) {
                        continue;
                    }

                    // Offline, only agents marked enabled qualify, and ready online-only
                    // agents are skipped. The result is null when nothing qualifies.
                    if (!online && !agent.enabled) {
                        if (ServiceLocator.debugMode) {
                            String tag = this.getLogTag();
                            Log.println(
                                    Log.DEBUG,
                                    "CAS.AI",
                                    tag
                                            + " ["
                                            + ((UnitInfo) unit.networkInfo).getFullId()
                                            + "] "
                                            + "Ready but show are not allowed without network connection"
                            );
                        }
                    } else {
                        ready = agent;
                    }
                }
            }
        }
        return ready;
    }

    public final BaseAdPlacement findBestUnit() {
        BiddingUnit best = null;
        BiddingUnit[] units = this.units;

        for (int i = 0; i < units.length; i++) {
            BiddingUnit unit = units[i];
            if (unit.canBid()) {
                // Only a strictly higher current best keeps its place, so on equal prices the
                // later unit wins: prices 2.0, 3.0, 3.0 select the third. If no unit can bid, the
                // result is null.
                if (best != null && best.getPriceMillis() > unit.getPriceMillis()) {
                    continue;
                }
                best = unit;
            }
        }

        return best;
    }

    @Override
    public final String getLogTag() {
        // The controller's type name followed by " Bidding" prefixes every log line of the handler
        // and its flows.
        return this.controller.getTypeName() + " Bidding";
    }

    public BidHandler(AdType type, BiddingUnit[] units, MediationInstance controller) {
        this.type = type;
        this.units = units;
        this.controller = controller;
        // One HandlerTask per handler is reused for every winner load.
        this.task = new HandlerTask();
    }
}
