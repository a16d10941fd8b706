/*
 * Presents a loaded full-screen ad for one mediation controller and tracks the single ad on screen
 * through static state shared by all instances. show finds an activity and refuses to run while
 * another presentation started within the last 10 s. It then picks the ready waterfall agent or a
 * higher-revenue bid, falling back to a test agent, an interstitial redirect for rewarded ads, a
 * last-page agent, or a failure report. presentAgent makes this instance the active one and posts
 * the display to the main thread. onShowFailed and onClosed act only for the active instance; both
 * call reset and finishAgent, which restarts loading.
 */
package com.velvovik.internal.content;

import kotlin.jvm.internal.Intrinsics;

import listeners.ListenerHolder;

import app.mediation.MediationHolder;

import dispatch.AdEventDispatcher;

import ads.AdShowListener;
import ads.AdType;

import core.AdsCore;

import kotlin.collections.ArraysKt;

import format.LogFormat;

import logging.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.velvovik.internal.integration.TestAdPage;

import com.velvovik.adapters.admob.DispatchRunnable;
import com.velvovik.internal.bidding.BidHandler;
import com.velvovik.internal.SdkUtils;
import com.velvovik.internal.impl.AdsManagerImpl;
import com.velvovik.internal.integration.TestAdAgent;
import com.velvovik.internal.lastpagead.LastPageAdAgent;
import com.velvovik.internal.mediation.MediationManager;
import com.velvovik.internal.mediation.MediationInstance;
import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.internal.mediation.Waterfall;
import com.velvovik.internal.services.AnalyticsSettings;
import com.velvovik.internal.services.ReturnToAppController;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.BaseAdPlacement;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.CancellableTask;
import com.velvovik.sdk.base.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

public final class AdPresenter extends AdSession {

    /**
     * Wall-clock time of the last interstitial close, written in onClosed and shared by all
     * instances.
     */
    public static final AtomicLong lastCloseTime = new AtomicLong(0L);
    /**
     * The presentation currently on screen. presentAgent sets it and reset clears it; callbacks
     * from any other instance are ignored by comparing against it.
     */
    public static AdPresenter activeInstance;
    /**
     * Static timeout task, cancelled and cleared in reset.
     */
    public static CancellableTask timeoutTask;

    /**
     * Runnables queued while an ad is showing; reset runs them and empties the queue.
     */
    public final ListenerHolder eventQueue = new ListenerHolder();
    public AdPlacement agent;
    /**
     * Delay passed to TaskScheduler.postMainDelayed before the agent is displayed; retries and
     * redirects copy it.
     */
    public int showDelay;
    /**
     * When the latest show attempt began; later shows compare against it to enforce the 10 s
     * window.
     */
    public long startTime;

    public AdPresenter(@NonNull MediationInstance controller,
                       AdShowListener listener) {
        super(controller, listener);
    }

    @Override
    public void onShowFailed(@NonNull AdPlacement agent, @NonNull Throwable error) {
        // flags is set to 3 even when this is not the active instance.
        flags = 3;
        if (!Intrinsics.areEqual(this, activeInstance)) return;

        agent.logError("Show failed: " + error);
        // The failing agent is scheduled for a retry with 30 and the error message. Only Exception
        // errors reach onUnitFailed, so other Throwables such as Error skip it. A new presenter
        // then tries again with whatever is ready next.
        agent.scheduleRetry(30, -1, String.valueOf(error.getMessage()));
        reset();
        sendAnalytics("Fail:" + error, agent);

        if (error instanceof Exception) {
            controller.onUnitFailed(agent, error);
        }
        finishAgent(agent);
        // The retry keeps showDelay and passes no activity, so it resolves one itself.
        AdPresenter retry = new AdPresenter(controller, listener);
        retry.showDelay = this.showDelay;
        retry.show(null);
    }

    @Override
    public void onClosed(@NonNull AdPlacement agent) {
        if (!Intrinsics.areEqual(this, activeInstance)) return;

        ReturnToAppController back = ServiceLocator.returnToApp;
        if (back != null) {
            // Sets resumeAfter 10 s after the close.
            back.resumeAfter = System.currentTimeMillis() + 10000L; // 10 sec
        }

        if (controller.type == AdType.Interstitial) {
            // Only interstitial closes update lastCloseTime.
            lastCloseTime.set(System.currentTimeMillis());
        }

        // reset runs before the listener events, so the queued events have already run and the
        // active slot is free when listeners react.
        reset();

        // Completion event 1 is sent when bit 4 was set during the show, and always for
        // interstitials. Closed event 2 follows in every case, so listeners see completion before
        // closure.
        if ((flags & 4) == 4 || controller.type == AdType.Interstitial) {
            agent.logInfo("Completed");
            new AdEventDispatcher(listener).dispatch(
                    1,
                    kotlin.Unit.INSTANCE
            );
        }
        agent.logInfo("Closed");
        sendAnalytics("Closed", agent);
        new AdEventDispatcher(listener).dispatch(
                2,
                kotlin.Unit.INSTANCE
        );
        finishAgent(agent);
    }

    /**
     * Turns code into a message through SdkUtils.errorMessage and sends it as event 3 for every
     * code, including 0; only non-zero codes are logged in debug mode. When logAnalyticsErrorMsg
     * is non-null and analytics bit 0x10 is set, a CAS_Fail ShowSkipped event records it. Passing
     * null, as the timeout path does, skips analytics.
     */
    public final void reportFailure(int code, @Nullable String logAnalyticsErrorMsg) {
        String message = SdkUtils.errorMessage(code);
        if (code != 0 && ServiceLocator.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", controller.getTypeName() + ": "
                    + "Show Failed: " + message);
        }
        new AdEventDispatcher(listener)
                .dispatch(3, message);

        if (logAnalyticsErrorMsg != null) {
            AnalyticsSettings analytics = ServiceLocator.analytics;
            String adType = controller.type.name();
            if ((analytics.flags & 0x10) == 0x10) {
                Bundle bundle = new Bundle();
                bundle.putString("ad", adType);
                bundle.putString("action", "ShowSkipped");
                bundle.putString("msg", logAnalyticsErrorMsg);
                analytics.logEvent("CAS_Fail", bundle);
            }
        }
    }

    public final void show(@Nullable Activity activity) {
        MediationInstance controller = this.controller;
        AdsManagerImpl ads = controller.manager;
        // Without a manager nothing is shown and the listener receives no event.
        if (ads == null) return;

        Activity context = activity;
        if (activity != null) {
            // A supplied activity is kept in the controller's weak reference for later shows.
            controller.contextRef.value = new WeakReference<>(activity);
        } else {
            // Without an activity, the controller's context is used if it is an Activity, then the
            // tracker's current activity. If both are missing, the show ends with code 0 and
            // NoContext.
            Context anyContext = controller.getContext();
            context = anyContext instanceof Activity ? (Activity) anyContext : null;
            if (context == null) {
                context = ServiceLocator.activityTracker.getCurrentActivity();
                if (context == null) {
                    LogUtils.log(Log.ERROR, controller.getTypeName(), ": Activity to present ads are lost");
                    reportFailure(0, "NoContext");
                    return;
                }
            }
        }

        // startTime is written before the overlap check, so it is updated even when this show is
        // then refused.
        long now = startTime = System.currentTimeMillis();

        AdPresenter oldShow = activeInstance;
        if (oldShow != null) {
            // For an old show started at time t, a new show at t+9000 ms is refused with 2002 and
            // the old network name. At t+10001 ms the old show is treated as stuck: it is logged,
            // sent a code 0 failure without analytics, and this show goes ahead.
            if (oldShow.startTime + 10000L >= now) {
                reportFailure(2002,
                        "Displayed:" + (oldShow.agent == null
                                ? null
                                : oldShow.agent.getNetwork()));
                return;
            }
            String message = "Visible ads skipped after timeout: " + (now - oldShow.startTime);
            Log.println(Log.ERROR, "CAS.AI", controller.getTypeName() + ": " + message);
            oldShow.reportFailure(0, null);
        }

        // Shows are refused with 2003 while the app is paused.
        if (ServiceLocator.isAppPaused()) {
            reportFailure(2003, "AppPaused");
            return;
        }

        Waterfall waterfall = controller.waterfall;
        AdPlacement ready = waterfall.findReadyAgent();

        BidHandler bidding = controller.bidHandler;
        AdPlacement bestBid = bidding.findReadyAd();
        // A bid wins when nothing in the waterfall is ready or the bid's revenue is strictly
        // higher. For example, a ready agent at 1.2 against a bid at 1.5 presents the bid, while
        // equal revenue keeps the waterfall agent.
        if (bestBid != null && (ready == null || ready.revenue < bestBid.revenue)) {
            if (ServiceLocator.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", LogFormat.format(bidding.getLogTag(),
                        " [", ((UnitInfo) bestBid.networkInfo).getFullId(), "] Prepare to present"));
            }
            ready = bestBid;
            // The winning bid's unit slot is cleared and its expiry task cancelled, so the same
            // bid is not offered again.
            for (BiddingUnit agent : bidding.units) {
                if (Intrinsics.areEqual(agent.agent, bestBid)) {
                    agent.agent = null;
                    agent.bid = null;
                    agent.errorMessage = "";
                    agent.expireTime = 0L;
                    CancellableTask timeout = agent.expireTask;
                    if (timeout != null) timeout.cancel();
                    agent.expireTask = null;
                    break;
                }
            }
        } else if (ready != null) {
            if (ServiceLocator.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", LogFormat.format(waterfall.getLogTag(),
                        " [", ((UnitInfo) ready.networkInfo).getFullId(), "] Prepare to present"));
            }

            // For banners, the presented agent's slot gets a newly created agent that starts
            // loading, so the waterfall keeps a loading unit. If the agent is no longer in units,
            // only a warning is logged.
            if (waterfall.type == AdType.Banner) {
                BaseAdPlacement[] units = waterfall.units;
                int index = ArraysKt.indexOf(units, ready);
                if (index >= 0) {
                    waterfall.createAgent(index, ServiceLocator.adapters.getAdapter(((UnitInfo) ready.networkInfo).getNetwork()));
                    waterfall.loadAgent(units[index]);
                } else Log.println(Log.WARN, "CAS.AI", LogFormat.format(waterfall.getLogTag(),
                        " [", ((UnitInfo) ready.networkInfo).getFullId(),
                        "] Try Free detached agent from waterfall"));
            }
        }

        // Fallbacks run in order: ready agent, test agent in test mode, Rewarded redirect gated on
        // allowInterstitialForRewarded, LastPage agent when a lastPageAd exists, otherwise failure.
        if (ready != null) {
            presentAgent(ready, context);
        } else if (ServiceLocator.isTestMode()) {
            presentAgent(new TestAdAgent(
                    new TestAdPage(context, ads),
                    waterfall,
                    new UnitInfo("LastPage", ServiceLocator.networkState.isConnected() ? "WithNet" : "NoNet", 0x0C)
            ), context);
        } else if (controller.type == AdType.Rewarded && !Intrinsics.areEqual(AdsCore.settings.allowInterstitialForRewarded, false)) {
            if (ServiceLocator.debugMode) {
                LogUtils.log(Log.DEBUG, controller.getTypeName(),
                        ": Ad not ready. But impression redirected to Interstitial Ad");
            }
            // The redirect keeps the same listener and showDelay.
            AdPresenter retry = new AdPresenter(ads.getInterstitialMediation(), listener);
            retry.showDelay = this.showDelay;
            retry.show(context);
        } else if (ads.lastPageAd != null) {
            presentAgent(new LastPageAdAgent(
                    ads.lastPageAd,
                    waterfall,
                    new UnitInfo("LastPage", ServiceLocator.networkState.isConnected() ? "WithNet" : "NoNet", 0x0C)
            ), context);
        } else {
            // The failure reason is chosen in order. No units at all gives 6/NoConfig. An
            // exhausted waterfall with no bidding flow and an inactive bidding task gives
            // 1001/NoFill when online and 2/NoNet when offline. Anything else means loading is
            // still running and reports 1001/Loading. finishAgent(null) then restarts loading.
            reset();
            if (waterfall.units.length == 0 && bidding.units.length == 0) {
                reportFailure(6, "NoConfig");
            } else if (waterfall.unitIndex >= waterfall.units.length
                    && bidding.flow == null
                    && !bidding.task.isActive()) {
                if (ServiceLocator.networkState.isConnected()) {
                    reportFailure(1001, "NoFill");
                } else {
                    reportFailure(2, "NoNet");
                }
            } else {
                reportFailure(1001, "Loading");
            }
            finishAgent(null);
        }
    }

    /**
     * Claims the active slot before display, so callbacks from the agent are accepted. It sets the
     * agent's state to 0 and points its content reference back to this presenter. The display
     * itself runs later on the main thread through DispatchRunnable with code 3.
     */
    public final void presentAgent(@NonNull AdPlacement placement, Activity context) {
        activeInstance = this;
        agent = placement;
        sendAnalytics("TryShow", placement);
        placement.logMessage("Try show", true);
        placement.state = 0;
        placement.contentRef.value = new WeakReference<>(this);
        TaskScheduler.postMainDelayed(showDelay, new DispatchRunnable(placement, context, 3));
    }

    public final void finishAgent(AdPlacement agent) {
        // A non-null agent is destroyed and its manager, if any, is told that the placement
        // changed.
        if (agent != null) {
            SdkUtils.destroyUnit(agent);
            MediationManager manager = agent.getManager();
            if (manager != null) manager.onPlacementChanged(agent);
        }

        // In loading mode 5 no reload is requested. Otherwise state resets to 0 unless it is 4.
        if (AdsCore.settings.getLoadingMode() != 5) {
            if (controller.state != 4)
                controller.state = 0;

            // Starts the next request, so a replacement ad loads after each show.
            controller.startRequest();
        }
    }

    public final void reset() {
        // Static active state and the timeout are cleared first, so a late timeout cannot act on
        // this show.
        activeInstance = null;
        agent = null;
        CancellableTask timeout = timeoutTask;
        if (timeout != null) timeout.cancel();
        timeoutTask = null;

        // run and drop the queued events
        MediationHolder node = (MediationHolder) eventQueue.head;
        // The queue is detached before running, so events queued while it runs go to an empty
        // queue. An exception in one runnable is logged and the rest still run.
        eventQueue.head = null;
        MediationHolder next;
        for (; node != null; node = next) {
            next = (MediationHolder) node.extra;
            try {
                ((Runnable) node.value).run();
            } catch (Throwable e) {
                Log.e("CAS", "From event", e);
            }
        }

        // In loading mode 5 the controller is told of failure 1001 with 3 after every reset.
        if (AdsCore.settings.getLoadingMode() == 5)
            controller.notifyFailed((byte) 3, 1001);
    }
}
