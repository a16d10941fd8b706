/*
 * Connects a mediation network adapter to an app-open ad. When the network's init state changes,
 * onInitStateChanged resolves the ad unit ID, creates an AppOpenAdapter with this object as its
 * listener, and posts a load task on the main thread. Any failure along the way goes to the
 * pending LoadCallback instead. Show and revenue events from the adapter are then forwarded to the
 * optional AdShowListener. The context and pendingResult fields are each cleared once used, so
 * they must be set before onInitStateChanged runs.
 */
package com.velvovik.internal.impl;

import adsapi.AdImpression;
import ads.AdError;
import ads.AdShowListener;
import ads.AdsManager;
import ads.BaseAd;
import ads.LoadCallback;
import ads.RevenueListener;

import android.content.Context;
import android.util.Log;

import com.velvovik.adapters.admob.DispatchRunnable;
import com.velvovik.internal.ManagedObject;
import com.velvovik.internal.RemoteConfig;
import com.velvovik.internal.SdkUtils;
import com.velvovik.internal.content.AdSnapshot;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AppOpenAdapter;
import com.velvovik.mediation.MediationNetworkAdapter;
import com.velvovik.mediation.AdapterInitListener;
import com.velvovik.sdk.base.TaskScheduler;
import format.LogFormat;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppOpenAdImpl extends BaseAd implements AdapterInitListener, RevenueListener, ManagedObject {

    /**
     * Kept separately so the manager can still be looked up in ServiceLocator.managers when
     * managerInfo is not an AdsManagerImpl.
     */
    public final String managerId;
    public final AdsManager managerInfo;

    public AppOpenAdapter adapter;
    public AdShowListener listener;
    public Context context;

    /**
     * Callback for the current load; it is cleared when a failure is delivered, so each assignment
     * fires at most once.
     */
    public LoadCallback pendingResult;

    public AppOpenAdImpl(AdsManager manager) {
        super();
        this.managerId = manager.getManagerId();
        this.managerInfo = manager;
    }

    /**
     * Takes the callback and clears the field before posting, so a second failure before a new
     * callback is set does nothing; delivery runs on the main thread.
     */
    public final void notifyLoadFailed(AdError error) {
        LoadCallback pending = pendingResult;
        if (pending != null) {
            pendingResult = null;
            TaskScheduler.postMain(new DispatchRunnable(
                    pending, error, 5));
        }
    }

    // #region Show methods

    @Override
    public void onComplete() {
        // No operation
    }

    @Override
    public final void onInitStateChanged(MediationNetworkAdapter wrapper) {
        Intrinsics.checkNotNullParameter(wrapper, "wrapper");

        // Falls back to the current activity when no context was stored, then clears the field so
        // a later call does not reuse the old context.
        Context context = this.context;
        if (context == null) {
            context = ServiceLocator.activityTracker.getCurrentActivity();
        }
        this.context = null;

        // #region AdUnit ID

        String unitId = null;
        // Prefers the manager given to the constructor; otherwise it looks the ID up among weakly
        // held managers, which yields null once that manager is collected.
        AdsManagerImpl manager;
        if (this.managerInfo instanceof AdsManagerImpl) {
            manager = (AdsManagerImpl) this.managerInfo;
        } else {
            manager = null;
        }
        String managerId = this.managerId;
        if (manager == null) {
            Intrinsics.checkNotNullParameter(managerId, "managerID");
            WeakReference managerRef = ServiceLocator.managers.get(managerId);
            manager = managerRef != null ? (AdsManagerImpl) managerRef.get() : null;
        }
        // The fixed unit ID is used for the "demo" manager, and also when a manager is found and
        // test mode is on.
        if (!Intrinsics.areEqual(managerId, "demo") && (manager == null || !ServiceLocator.isTestMode())) {
            // With no live manager, the config is read from the cache first and then from the
            // bundled copy, both under the manager's config name.
            if (manager == null) {
                String key = SdkUtils.configName(managerId);

                RemoteConfig config = SdkUtils.readCachedConfig(context, key);
                if (config == null) {
                    config = SdkUtils.readBundledConfig(context, key);
                }
                if (config != null) {
                    unitId = config.adUnitId;
                }
            } else {
                unitId = manager.remoteConfig.adUnitId;
            }
        } else {
            unitId = "ca-app-pub-3940256099942544/9257395921";
        }

        // #endregion
        // #region Validate AdUnit and Wrapper

        if (unitId == null || unitId.length() == 0
                || !StringsKt.contains(unitId, '/', false)) {
            // An ID is rejected when it is null, empty or lacks a '/': for example "abc" fails
            // here while "a/b" passes.
            Log.println(Log.WARN, "CAS.AI", "AppOpenAd: " + LogFormat.format("Invalid AdUnit ID ", unitId));
            notifyLoadFailed(new AdError(6));
            return;
        }
        // An uninitialized network reports the same error code, 0, as a network without app-open
        // support.
        if (!wrapper.isInitialized()) {
            Log.println(Log.WARN, "CAS.AI", "AppOpenAd: Adapter initialization failed");
            notifyLoadFailed(new AdError(0));
            return;
        }

        // Passing this as the listener is what routes the adapter's shown, click, close and
        // revenue events back to the methods below.
        AppOpenAdapter appOpen = wrapper.initAppOpenAd(unitId, this);
        if (appOpen == null) {
            Log.println(Log.WARN, "CAS.AI", "AppOpenAd: Adapter not supported required format");
            notifyLoadFailed(new AdError(0));
            return;
        }

        // #endregion
        // #region Show

        if (ServiceLocator.debugMode)
            Log.println(Log.DEBUG, "CAS.AI", "AppOpenAd: Adapter initialized");
        this.adapter = appOpen;

        // Loading runs on the main thread through AppOpenLoadTask, using the context resolved at
        // the start of this method.
        TaskScheduler.postMain(new AppOpenLoadTask(this, 2, appOpen, context));

        // #endregion
    }

    @Override
    public final void onShown(AdImpression ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        AdShowListener listener = this.listener;
        if (listener != null) {
            listener.onShown(ad);
        }
    }

    @Override
    public final void onShowFailed(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // The adapter's own message is only logged; the listener receives the generic text from
        // SdkUtils.errorMessage(0).
        Log.println(Log.ERROR, "CAS.AI", "AppOpenAd: ".concat(message));
        AdShowListener listener = this.listener;
        if (listener != null) {
            listener.onShowFailed(SdkUtils.errorMessage(0));
        }
    }

    @Override
    public final void onClicked() {
        AdShowListener listener = this.listener;
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public final void onClosed() {
        AdShowListener listener = this.listener;
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    public final void onAdRevenuePaid(AdImpression ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        // The impression is tracked as "AppOpen" even without a listener. The snapshot reaches the
        // listener only if that listener also implements RevenueListener.
        AdSnapshot snapshot = new AdSnapshot(ad);
        ServiceLocator.trackImpression(snapshot, "AppOpen");

        AdShowListener listener = this.listener;
        RevenueListener revenueListener;
        if (listener instanceof RevenueListener) {
            revenueListener = (RevenueListener) listener;
        } else {
            revenueListener = null;
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(snapshot);
        }
    }

    // #endregion

    @Override
    public final String getLogTag() {
        return "AppOpenAd";
    }
}
