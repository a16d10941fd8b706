/*
 * Drives one ad request through an ordered array of units in passes. beginRequest starts a pass at
 * index 0 and posts run to a background thread. run walks the units from unitIndex, creating
 * agents through network adapters and handing loads to requestQueue, and it returns while it waits
 * for an adapter to initialize or for an agent to finish. onInitStateChanged, onAgentFailed and
 * onAgentLoaded resume or end the pass. When a pass reaches the end, proceed lowers priority and
 * starts another pass, until priority is 0 and the controller is told the response is ready.
 */
package com.velvovik.internal.mediation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.AdType;
import ads.AdSize;
import errors.UnsupportedFormatException;
import logging.LogUtils;

import com.velvovik.internal.impl.HandlerTask;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.BaseAdPlacement;
import com.velvovik.mediation.MediationNetworkAdapter;
import com.velvovik.mediation.AdapterInitListener;
import com.velvovik.sdk.base.TaskScheduler;

import java.util.HashMap;
import java.util.Objects;

public final class Waterfall implements Runnable, AdapterInitListener, RequestListener, MediationManager {

    /**
     * Starts as placements, and entries are replaced in place by agents once createAgent succeeds,
     * so the array mixes both kinds.
     */
    public final BaseAdPlacement[] units;
    /**
     * Pass counter: run admits only units whose level is at least this value, and proceed lowers
     * it by one per finished pass.
     */
    public int priority;
    public final MediationInstance controller;
    public final AdType type;

    /**
     * Maps a network name to the agent currently requesting for it; run won't queue a second agent
     * of a network already mapped, and an entry leaves when that same agent loads or fails.
     */
    public final HashMap<String, AdPlacement> agentsByKey = new HashMap<>();
    public final HandlerTask requestQueue;
    /**
     * Cursor of the current pass; a value equal to units.length means no pass is running, and
     * beginRequest then restarts at 0.
     */
    public int unitIndex;

    public Waterfall(AdType type,
                     @NonNull BaseAdPlacement[] units,
                     int priority,
                     @NonNull MediationInstance controller) {
        this.type = type;
        this.units = units;
        this.priority = priority;
        this.controller = controller;
        // Starting at the end marks the waterfall idle, so the first beginRequest begins a fresh
        // pass.
        this.unitIndex = units.length;
        this.requestQueue = new HandlerTask();
    }

    @NonNull
    @Override
    public AdType getAdType() {
        return type;
    }

    @Override
    public Context getContext() {
        return controller.getContext();
    }

    @Nullable
    @Override
    public AdSize getAdSize() {
        return controller.adSize;
    }

    @NonNull
    @Override
    public String getLogTag() {
        return controller.getTypeName() + " Waterfall";
    }

    /**
     * Resumes the waterfall.
     */
    @Override
    public void onInitStateChanged(@NonNull MediationNetworkAdapter wrapper) {
        // Re-enters the pass at the unchanged unitIndex, so the unit whose adapter was
        // initializing is evaluated again.
        run();
    }

    public void createAgent(int index, @Nullable MediationNetworkAdapter wrapper) {
        BaseAdPlacement unit = units[index];

        // Returns without touching the unit or notifying the controller, so the unit keeps its
        // state.
        if (wrapper == null) {
            Log.println(Log.WARN, "CAS.AI", getLogTag() + " [" + ((UnitInfo) unit.networkInfo).getFullId() + "] Try create agent with lost adapter");
            return;
        }

        try {
            AdPlacement agent;
            // Only flags 2, 4 and 1 map to adapter calls; any other flag ends in state 51 through
            // UnsupportedFormatException.
            switch (type.getFlag()) {
                case 2: {
                    agent = wrapper.initInterstitial(unit.networkInfo);
                    break;
                }
                case 4: {
                    agent = wrapper.initRewarded(unit.networkInfo);
                    break;
                }
                case 1: {
                    // Banners need the ad size; a null size throws and ends in state 51
                    // through the generic catch.
                    agent = wrapper.initBanner(unit.networkInfo, Objects.requireNonNull(controller.adSize));
                    break;
                }
                default: {
                    throw new UnsupportedFormatException();
                }
            }
            agent.attach(this, unit.getPriceMillis(), unit.networkInfo);
            // The agent replaces the placement in the array; run re-reads units[index] afterwards
            // to pick it up.
            units[index] = agent;
            if (ServiceLocator.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", getLogTag() + " [" + ((UnitInfo) unit.networkInfo).getFullId() + "] Agent created");
            }
        } catch (UnsupportedFormatException e) {
            if (ServiceLocator.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", getLogTag() + " [" + ((UnitInfo) unit.networkInfo).getFullId() + "] Create for not supported format");
            }
            unit.errorMessage = "Format not supported";
            unit.state = 51;
        } catch (ActivityNotFoundException e) {
            if (ServiceLocator.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", getLogTag() + " [" + ((UnitInfo) unit.networkInfo).getFullId() + "] Init Agent delayed: " + e);
            }
            // Keep the unit pending to try create the agent later.
            unit.errorMessage = "Wait of Activity";
            unit.state = 1;
        } catch (Throwable e) {
            String message;
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage != null) {
                message = localizedMessage;
            } else {
                message = "";
            }
            unit.errorMessage = message;
            Log.println(Log.WARN, "CAS.AI", getLogTag() + " [" + ((UnitInfo) unit.networkInfo).getFullId() + "] Create failed: " + unit.errorMessage);
            unit.state = 51;
        }
        ((UnitInfo) unit.networkInfo).parsedSettings = null;
        // Reached on every outcome except a missing adapter; reports units[index], which is the
        // new agent on success and the original unit otherwise.
        onPlacementChanged(units[index]);
    }

    public AdPlacement findReadyAgent() {
        BaseAdPlacement[] units = this.units;
        boolean connected = ServiceLocator.networkState.isConnected();
        // Array order decides, so the first ready agent wins; while offline, an agent is returned
        // only when its enabled flag is set.
        for (BaseAdPlacement unit : units) {
            if (unit instanceof AdPlacement) {
                AdPlacement agent = (AdPlacement) unit;
                if (agent.isReady()) {
                    if (connected || agent.enabled) {
                        return agent;
                    }
                    if (ServiceLocator.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", getLogTag() + " [" +
                                ((UnitInfo) agent.networkInfo).getFullId() + "] Ready but show are not allowed without network connection");
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onPlacementChanged(@NonNull BaseAdPlacement unit) {
        controller.onUnitChanged(unit);
    }

    @Override
    public void onAgentLoaded(@NonNull AdPlacement agent) {
        // The mapping is dropped only when it still points at this agent, leaving another agent's
        // entry for the same network intact.
        AdPlacement agentMappedByNetwork = agentsByKey.get(((UnitInfo) agent.networkInfo).getNetwork());
        if (!agentsByKey.isEmpty() && agentMappedByNetwork != null && agentMappedByNetwork.equals(agent)) {
            agentsByKey.remove(((UnitInfo) agent.networkInfo).getNetwork());
        }

        if (requestQueue.isOwnedBy(agent)) {
            requestQueue.cancel();
        }

        // The loaded revenue becomes the controller's floor, which run uses to cut later passes
        // short at cheaper units.
        controller.applyFloor(agent.revenue);
        // A load during a pass ends that pass at once and moves on to proceed; a load outside a
        // pass, for example one started by loadAgent, only schedules the loaded callback.
        if (unitIndex < units.length) {
            unitIndex = units.length;
            proceed(controller);
        } else {
            controller.scheduleLoadedCallback();
        }
    }

    @Override
    public void onAgentFailed(@NonNull AdPlacement agent) {
        AdPlacement agentMappedByNetwork = agentsByKey.get(((UnitInfo) agent.networkInfo).getNetwork());
        if (!agentsByKey.isEmpty() && agentMappedByNetwork != null && agentMappedByNetwork.equals(agent)) {
            agentsByKey.remove(((UnitInfo) agent.networkInfo).getNetwork());
        }

        // Only the agent that owns the queue resumes the pass; run then continues from the same
        // unitIndex and re-checks that agent.
        if (requestQueue.isOwnedBy(agent)) {
            requestQueue.cancel();
            run();
        }
    }

    /**
     * Requests one agent outside a pass, as run does for the unit it reaches.
     */
    public void loadAgent(BaseAdPlacement unit) {
        // Unlike run, this overwrites any existing mapping for the network and skips the floor,
        // level and adapter checks.
        if (unit instanceof AdPlacement) {
            AdPlacement agent = (AdPlacement) unit;
            if (agent.getContent() == null && !agent.isReady()) {
                agent.setRequestListener(this);
                agentsByKey.put(((UnitInfo) agent.networkInfo).getNetwork(), agent);
                requestQueue.schedule(agent);
            }
        }
    }

    public void proceed(@NonNull MediationInstance controller) {
        if (ServiceLocator.debugMode) {
            String logName = getLogTag();
            BaseAdPlacement[] units = this.units;
            if (units.length != 0) {
                // Draw mediation status in LogCat
                StringBuilder logBuilder = new StringBuilder();
                // Prints one character per unit; for example, states 3, 2 and 52 print as +~-.
                for (BaseAdPlacement unit : units) {
                    switch (unit.state) {
                        case 0:
                            logBuilder.append('*');
                            break;
                        case 1:
                        case 51:
                            logBuilder.append('_');
                            break;
                        case 2:
                            logBuilder.append('~');
                            break;
                        case 3:
                            logBuilder.append('+');
                            break;
                        case 30:
                        case 32:
                        case 33:
                        case 36:
                        case 52:
                            logBuilder.append('-');
                            break;
                        case 40:
                            logBuilder.append('T');
                            break;
                        case 71:
                        case 72:
                        case 73:
                            logBuilder.append('>');
                            break;
                        default:
                            logBuilder.append('?');
                            break;
                    }
                }
                String logState = logBuilder.toString();
                Log.println(Log.VERBOSE, "CAS.AI", logName + ": " + logState);
            }
        }
        // Example: priority 2 at the end of a pass becomes 1 and a new pass runs; after that pass
        // it becomes 0, admitting every unit with level 0 or more; the pass after that reaches the
        // else branch.
        if (priority > 0) {
            priority--;

            AdPlacement readyAgent = null;
            // An agent already ready from an earlier pass lets the controller get its loaded
            // callback while the new pass still runs.
            for (BaseAdPlacement unit : units) {
                if (unit instanceof AdPlacement && ((AdPlacement) unit).isReady()) {
                    readyAgent = (AdPlacement) unit;
                    break;
                }
            }
            if (readyAgent != null) {
                controller.scheduleLoadedCallback();
            }

            beginRequest(controller);

        } else {
            controller.onResponseReady();
        }
    }

    public void beginRequest(@NonNull MediationInstance controller) {
        final BaseAdPlacement[] units = this.units;

        // Either starts a fresh pass or, with a pass already underway, only raises the floor to a
        // ready agent's revenue before posting run again.
        if (unitIndex >= units.length) {
            unitIndex = 0;
            if (ServiceLocator.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", getLogTag() + ": " +
                        "Begin request with priority " + priority);
            }
        } else {
            AdPlacement readyAgent = findReadyAgent();
            if (readyAgent != null) {
                controller.applyFloor(readyAgent.revenue);
            }
        }

        // run then executes from the background scheduler.
        TaskScheduler.postBackground(this);
    }

    @Override
    public void run() {
        // When this call reports true, nothing here changes and unitIndex stays where it was.
        if (ServiceLocator.scheduleIfNeeded(this)) {
            if (ServiceLocator.debugMode) {
                LogUtils.log(Log.VERBOSE, getLogTag(), ": Request was postponed");
            }
            return;
        }

        while (unitIndex < units.length) {

            BaseAdPlacement unit = units[unitIndex];
            // Units below the current priority level are stepped over and left untouched in this
            // pass.
            if (((UnitInfo) unit.networkInfo).getLevel() >= priority) {
                double floor = controller.floorPrice;
                // The first admitted unit priced under a positive floor ends the whole pass: with
                // floor 2.0 and price 1.5, unitIndex moves to the end and later units are skipped
                // too.
                if (floor > 0.0 && unit.getPriceMillis() < floor) {
                    if (ServiceLocator.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", getLogTag() + " [" +
                                ((UnitInfo) unit.networkInfo).getFullId() + "] Skipped with floor " + floor);
                    }
                    unitIndex = units.length;
                    break;
                }

                BaseAdPlacement[] units = this.units;
                int index = unitIndex;
                BaseAdPlacement namedUnit = units[index];
                MediationNetworkAdapter wrapper = ServiceLocator.adapters.loadAdapter(((UnitInfo) namedUnit.networkInfo).getNetwork());

                // A unit with no message yet is reported once here; later passes over the same
                // unit stay silent.
                boolean firstInit = namedUnit.errorMessage.length() == 0;

                if (wrapper == null) {
                    namedUnit.errorMessage = "Adapter not found";
                    namedUnit.state = 52;
                    if (firstInit) {
                        controller.onUnitChanged(namedUnit);
                    }
                } else if (!wrapper.isInitialized()) {
                    String failedReason = wrapper.getErrorMessage$com_velvovik_sdk_android();
                    if (failedReason == null) {
                        namedUnit.errorMessage = "Initializing";
                        // Registers this as the listener; onInitStateChanged later calls run, and
                        // returning leaves unitIndex on this unit.
                        wrapper.initialize$com_velvovik_sdk_android(this);
                        // Wait async initialize, don't move proceed
                        if (firstInit) {
                            controller.onUnitChanged(namedUnit);
                        }
                        return;
                    } else {
                        // A failure after "Initializing" is news to the controller as well.
                        boolean changed = !failedReason.equals(namedUnit.errorMessage);
                        namedUnit.errorMessage = failedReason;
                        if (changed) {
                            controller.onUnitChanged(namedUnit);
                        }
                    }
                } else {
                    // Only a unit still in state 1 gets an agent; createAgent leaves it at 1 when
                    // an Activity is missing, so a later pass retries.
                    if (namedUnit.state == 1) {
                        createAgent(unitIndex, wrapper);
                    }

                    namedUnit = units[index];
                    AdPlacement agent = namedUnit instanceof AdPlacement ? (AdPlacement) namedUnit : null;
                    if (agent != null) {

                        if (agent.state == 2) {
                            // Continue waiting for an agent's loading or fail process.
                            return;
                        }
                        // A request happens only when state is below 40 and loadStartTime lies in
                        // the past; otherwise the agent is passed over.
                        if (agent.state < 40 &&
                                agent.loadStartTime < System.currentTimeMillis()) {
                            String text = "Agent still visible";
                            try {
                                // A non-null content keeps the message Agent still visible and
                                // moves on without a request.
                                if (agent.getContent() == null) {
                                    agent.setRequestListener(this);
                                    // An agent that is already ready is reported as loaded through
                                    // onLoadSuccess instead of being requested again.
                                    if (agent.isReady()) {
                                        agent.onLoadSuccess();
                                        return;
                                    }

                                    String key = ((UnitInfo) agent.networkInfo).getNetwork();
                                    AdPlacement mappedAgent = agentsByKey.get(key);
                                    // If another agent of the same network is mid-request, this
                                    // one is marked and skipped rather than queued.
                                    if (mappedAgent == null || mappedAgent.equals(agent)) {
                                        if (ServiceLocator.debugMode) {
                                            Log.println(Log.VERBOSE, "CAS.AI",
                                                    getLogTag() + " [" + ((UnitInfo) agent.networkInfo).getFullId() + "] Begin request");
                                        }
                                        agentsByKey.put(key, agent);

                                        requestQueue.schedule(agent);
                                        return;
                                    }

                                    text = "Another is already processed";

                                }
                                agent.errorMessage = text;
                            } catch (ActivityNotFoundException e) {
                                // The two failure paths call onLoadFailed with different second
                                // arguments: 5_000 here and 360_000 for any other throwable.
                                text = "Required Activity context";
                                agent.onLoadFailed(0, 5_000, text);
                            } catch (Throwable e) {
                                agent.onLoadFailed(0, 360_000, e.toString());
                            } finally {
                                // Runs on the return paths above as well, so the controller hears
                                // about every agent examined here.
                                controller.onUnitChanged(agent);
                            }
                        }
                    }
                }

            }

            // Every branch that doesn't return advances to the next unit, including failed
            // adapters and skipped agents.
            unitIndex++;
        }

        // Reached when the pass runs off the end or the floor cuts it short.
        proceed(controller);
    }


}
