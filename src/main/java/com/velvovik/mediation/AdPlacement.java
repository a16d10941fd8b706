/*
 * Connects one ad network placement to mediation: subclasses implement startLoad and showAd, and
 * this class turns load results, clicks, impressions, revenue and rewards into state changes, logs
 * and callbacks to the manager, the request listener and the current AdSession. The manager,
 * session and request listener are held only through weak references, so each callback reads them
 * again and skips its work when they are gone. A load runs onStart, then startLoad, then
 * onLoadSuccess, onLoadFailed or onLoadTimeout, and each of these updates the state in
 * BaseAdPlacement before telling the manager and listener.
 */
package com.velvovik.mediation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.Log;

import ads.AdCallback;
import ads.AdShowListener;
import com.velvovik.adapters.admob.NativeAdHolder;
import com.velvovik.internal.ManagerBase;
import com.velvovik.internal.SdkUtils;
import com.velvovik.internal.content.AdSession;
import com.velvovik.internal.content.AdSnapshot;
import com.velvovik.internal.impl.ActionTask;
import com.velvovik.internal.mediation.MediationManager;
import com.velvovik.internal.mediation.RequestListener;
import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.internal.services.ActivityTracker;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.sdk.base.TaskScheduler;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.model.Placement;
import core.AdsCore;
import dispatch.AdEventDispatcher;
import format.LogFormat;
import util.RefSlot;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public abstract class AdPlacement extends BaseAdPlacement implements AdapterInitListener {

    // Both slots hold a WeakReference to their target
    public final RefSlot contentRef = new RefSlot(null, 13);
    public final RefSlot listenerRef = new RefSlot(null, 13);
    public boolean isShowing;
    /**
     * Price returned by getPriceMillis; attach replaces it only with values above -0.1, so passing
     * a negative revenue keeps the previous one.
     */
    public double revenue = -1.0;
    public boolean enabled = true;

    public abstract void startLoad();

    public abstract void showAd(Activity activity);

    public AdPlacement(String placementId) {
        super(placementId, new UnitInfo(null, null, 15));
    }

    public void onDestroy(Object destroyTarget) {
    }

    /**
     * A zero delay posts the task to the main thread at once and any other delay posts it to a
     * background thread; the delay itself is passed on to onLoadFailed as the retry delay, not
     * used as a wait.
     */
    public final void reportFailure(int code, int delay, String message) {
        LoadFailTask task = new LoadFailTask(this, message, code, delay);
        if (delay == 0) {
            TaskScheduler.postMainDelayed(0, task);
        } else {
            TaskScheduler.postBackground(task);
        }
    }

    /**
     * Example: revenue 1.5 sets the price to 1.5, while -1.0 keeps the current price; the last
     * error is cleared for the new round.
     */
    public void attach(MediationManager manager, double revenue, NetworkInfo netInfo) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(netInfo, "netInfo");
        errorMessage = "";
        setManager(manager);
        networkInfo = netInfo;
        if (revenue > -0.1d) {
            this.revenue = revenue;
        }
    }

    /**
     * State 3 is set by onLoadSuccess and dropped back to 0 by onDispose; ViewAd also requires a
     * view.
     */
    public boolean isReady() {
        return state == 3;
    }

    @Override
    public final void onInitStateChanged(MediationNetworkAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "wrapper");
        throw new NotImplementedError();
    }

    /**
     * Every click goes to the session listener as event 0, while bit 8 of the session flags lets
     * the Click analytics event go out only once per session.
     */
    public final void handleClick() {
        AdSession content = getContent();
        if (content != null) {
            logInfo("Click");
            new AdEventDispatcher(content.listener).dispatch(0, Unit.INSTANCE);
            if ((content.flags & 8) != 8) {
                content.flags = content.flags | 8;
                content.sendAnalytics("Click", this);
            }
        }
    }

    public void notifyClosed() {
        AdSession content = getContent();
        if (content != null) {
            TaskScheduler.postBackgroundDelayed(200, new ActionTask(this, (byte) 4, content));
        }
    }

    public final void markRewarded() {
        AdSession content = getContent();
        if (content != null && (content.flags & 4) != 4) {
            content.flags = content.flags | 4;
        }
    }

    public final void requestLoadOnMainThread() {
        TaskScheduler.postMain(new ActionTask(this, (byte) 11, null));
    }

    /**
     * Logs an impression and, for an AdCallback listener, sends it as event 6; it is skipped once
     * bit 2 of the session flags is set and does not set that bit itself.
     */
    public final void notifyEstimatedRevenue() {
        AdSession content = getContent();
        if (content != null && (content.flags & 2) != 2) {
            AdSnapshot adPaid = new AdSnapshot(this);
            content.logImpression(this, adPaid);
            AdShowListener controller = content.listener;
            if (controller instanceof AdCallback) {
                new AdEventDispatcher(controller).dispatch(6, adPaid);
            }
        }
    }

    /**
     * A positive revenue is checked against the price per impression: with a price of 2.0 the
     * expected value is 0.002 and the tolerance is 0.0004, so a reported 0.0015 (0.0005 lower)
     * logs a drop. Zero or negative revenue is recorded as 0.0 with precision 2.
     */
    public final void notifyRevenue(double revenue, int precision) {
        AdSession content = getContent();
        if (content != null && (content.flags & 2) != 2) {
            AdSnapshot paid;
            if (revenue > 0.0d) {
                double perImpressionRevenue = this.revenue / 1000.0d;
                if (perImpressionRevenue - revenue > perImpressionRevenue / 5.0d) {
                    logInfo("Revenue fell more than 10%");
                }
                paid = new AdSnapshot(this, revenue, precision);
            } else {
                paid = new AdSnapshot(this, 0.0d, 2);
            }
            content.logImpression(this, paid);
            AdShowListener controller = content.listener;
            if (controller instanceof AdCallback) {
                new AdEventDispatcher(controller).dispatch(6, paid);
            }
        }
    }

    /**
     * Bit 1 of the session flags limits this to once per session. When the placement is showing,
     * or once bit 2 is set, only event 5 is sent; otherwise the impression is logged and event 7
     * is sent.
     */
    public void notifyShown() {
        AdSession content = getContent();
        if (content != null && (content.flags & 1) != 1) {
            content.flags = content.flags | 1;
            AdSnapshot snapshot = new AdSnapshot(this);
            String creative = snapshot.placement;
            logInfo(creative != null ? "Shown creative: ".concat(creative) : "Shown");
            AdEventDispatcher eventDispatcher = new AdEventDispatcher(content.listener);
            if (this.isShowing || (content.flags & 2) == 2) {
                eventDispatcher.dispatch(5, snapshot);
            } else {
                content.logImpression(this, snapshot);
                eventDispatcher.dispatch(7, snapshot);
            }
        }
    }

    // Reports a finished load: ActionTask code 0 runs onLoadSuccess.
    public final void notifyLoadSuccess() {
        TaskScheduler.postBackground(new ActionTask(this, (byte) 0, null));
    }

    public void onNativeAd(NativeAdHolder nativeAd) {
        // By default a native ad counts as loaded.
        notifyLoadSuccess();
    }

    public void loadOnMainThread() {
    }

    public final void logMessage(String message, boolean verbose) {
        Intrinsics.checkNotNullParameter(message, "message");
        ManagerBase manager = getManager();
        // Printed only when logging is enabled and the manager is still reachable. It uses level 2
        // when verbose is true and level 3 otherwise.
        if (manager != null && ServiceLocator.debugMode) {
            Log.println(verbose ? Log.VERBOSE : Log.DEBUG, "CAS.AI", LogFormat.format(manager.getLogTag(), " [", ((UnitInfo) networkInfo).getFullId(), "] ", message));
        }
    }

    public final void logError(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ManagerBase manager = getManager();
        // Unlike logMessage, this ignores debugMode but still needs a reachable manager.
        if (manager != null) {
            Log.println(Log.WARN, "CAS.AI", LogFormat.format(manager.getLogTag(), " [", ((UnitInfo) networkInfo).getFullId(), "] ", message));
        }
    }

    public final void logInfo(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        logMessage(message, false);
    }

    public final void showNotReady() {
        showFailed(new Error("Ad not ready"));
    }

    /**
     * Without a session nothing is posted and only a warning is logged.
     */
    public final void showFailed(Throwable error) {
        AdSession content = getContent();
        if (content != null) {
            TaskScheduler.postBackground(new ActionTask(this, (byte) 12, content, error, 1));
        } else {
            logError("Show failed skipped because Content Listener is Null");
        }
    }

    /**
     * The base class sets the failure state and retry time, and then the manager is told. A
     * non-view placement with a session gets a show failure (Error for code 2,
     * IllegalStateException otherwise) and the listener is not called. With no session the failure
     * counts as unfilled and the listener gets onAgentFailed, which is also what a ViewAd with a
     * session gets.
     */
    @Override
    public final void onLoadFailed(int code, int delay, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ManagerBase manager = getManager();
        if (manager != null && ServiceLocator.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", LogFormat.format(manager.getLogTag(), " [", ((UnitInfo) networkInfo).getFullId(), "] ", LogFormat.formatError("Failed to load: ", message, " [").append(getLoadDuration()).append(" ms]").toString()));
        }
        super.onLoadFailed(code, delay, message);
        MediationManager manager2 = getManager();
        if (manager2 != null) {
            manager2.onPlacementChanged(this);
        }
        AdSession content = getContent();
        RequestListener listener = getRequestListener();
        if (!(this instanceof ViewAd) || content == null) {
            if (content != null) {
                content.onShowFailed(this, code == 2 ? new Error(message) : new IllegalStateException(message));
                return;
            } else {
                SdkUtils.reportUnfilled(this);
            }
        }
        if (listener != null) {
            listener.onAgentFailed(this);
        }
    }

    /**
     * A state of 71 is never replaced, so isReady fails and onLoadFailed runs with code 0 and
     * delay -1, which schedules a retry after the stored, growing delay; a ViewAd without a view
     * takes the same path and ends in state 30.
     */
    public final void onLoadSuccess() {
        ManagerBase manager = getManager();
        if (manager != null && ServiceLocator.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", LogFormat.format(manager.getLogTag(), " [", ((UnitInfo) networkInfo).getFullId(), "] ", "Loaded [" + getLoadDuration() + " ms]"));
        }
        if (state != 71) {
            errorMessage = "";
            state = 3;
        }
        retryDelay = SdkUtils.getDefaultDelay(AdsCore.settings);
        loadStartTime = 0L;
        if (!isReady()) {
            onLoadFailed(0, -1, "Loaded but not cached");
            return;
        }
        MediationManager manager2 = getManager();
        if (manager2 != null) {
            manager2.onPlacementChanged(this);
        }
        RequestListener listener = getRequestListener();
        if (listener != null) {
            listener.onAgentLoaded(this);
        }
    }

    /**
     * The manager and listener are told as for a failure, but no retry time is set.
     */
    @Override
    public final void onLoadTimeout() {
        super.onLoadTimeout();
        logMessage("Load timeout", true);
        MediationManager manager = getManager();
        if (manager != null) {
            manager.onPlacementChanged(this);
        }
        RequestListener listener = getRequestListener();
        if (listener != null) {
            listener.onAgentFailed(this);
        }
    }

    /**
     * The base class sets state 2 and the start time first, so getLoadDuration measures from here;
     * a missing request listener is only logged.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (getRequestListener() == null) {
            logError("Request listener not set");
        }
        startLoad();
    }

    public void onAdClicked(AdInfo info) {
        handleClick();
    }

    public void onAdClicked(Placement placement, AdInfo info) {
        handleClick();
    }

    public void onAdRewarded(Placement placement, AdInfo info) {
        markRewarded();
    }

    /**
     * Clears the session and listener references; the base class also drops a ready state back to
     * 0.
     */
    @Override
    public void onDispose() {
        super.onDispose();
        this.contentRef.value = null;
        setRequestListener(null);
        logMessage("Disposed", true);
    }

    /**
     * A throwable from running ActionTask code 22 on the main thread is logged as a warning rather
     * than propagated; a null target does nothing.
     */
    public final void destroyOnMainThread(Object target) {
        if (target != null) {
            try {
                TaskScheduler.runOnMainAndWait(15L, new ActionTask(this, (byte) 22, target));
            } catch (Throwable th) {
                logError(th.toString());
            }
        }
    }

    /**
     * Falls back to the application from the activity tracker when the manager is gone or has no
     * context.
     */
    public final Context getContext() {
        Context context;
        Context convert;
        MediationManager manager = getManager();
        if (manager != null) {
            context = manager.getContext();
        } else {
            context = null;
        }
        if (context == null) {
            convert = ((ActivityTracker) ServiceLocator.activityTracker).getApplication();
        } else {
            convert = context;
        }
        return convert;
    }

    /**
     * The manager's context is used only if it is an Activity, then the tracker's current
     * activity; with neither, ActivityNotFoundException reaches the caller.
     */
    public final Activity getActivity() {
        Activity activity;
        Context context;
        MediationManager manager = getManager();
        if (manager != null) {
            context = manager.getContext();
        } else {
            context = null;
        }
        if (!(context instanceof Activity)) {
            context = null;
        }
        Activity activity2 = (Activity) context;
        if (activity2 != null) {
            activity = activity2;
        } else {
            activity = ((ActivityTracker) ServiceLocator.activityTracker).getCurrentActivity();
            if (activity == null) {
                throw new ActivityNotFoundException();
            }
        }
        return activity;
    }

    /**
     * Held weakly, so the placement never keeps the listener alive; returns null once it has been
     * collected or was cleared by onDispose.
     */
    public final RequestListener getRequestListener() {
        Reference reference = (WeakReference) this.listenerRef.value;
        return (RequestListener) (reference != null ? reference.get() : null);
    }

    public final void setRequestListener(RequestListener value) {
        WeakReference<RequestListener> reference = value != null ? new WeakReference<>(value) : null;
        this.listenerRef.value = reference;
    }

    @Override
    public final double getPriceMillis() {
        return this.revenue;
    }

    public final AdSession getContent() {
        Reference reference = (WeakReference) this.contentRef.value;
        return (AdSession) (reference != null ? reference.get() : null);
    }
}
