/*
 * Base for one ad presentation. It holds the controller, the optional listener and the shared
 * logic subclasses use to record impressions and send analytics events. Subclasses supply
 * onShowFailed and onClosed, and flags collects bits set during the show, such as bit 2 on
 * impression.
 */
package com.velvovik.internal.content;

import kotlin.math.MathKt;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvovik.internal.SdkUtils;
import com.velvovik.internal.impl.AdsManagerImpl;
import com.velvovik.internal.mediation.MediationInstance;
import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.internal.services.AnalyticsSettings;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.ViewAd;
import ads.AdShowListener;

public abstract class AdSession {

    public final MediationInstance controller;
    public final AdShowListener listener;
    /**
     * A bit set: logImpression ORs in 2, and subclasses assign and test other bits.
     */
    public int flags;

    public AdSession(@NonNull MediationInstance controller, @Nullable AdShowListener listener) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        this.controller = controller;
        this.listener = listener;
    }

    public abstract void onShowFailed(@NonNull AdPlacement placement, @NonNull Throwable error);

    public abstract void onClosed(@NonNull AdPlacement placement);

    /**
     * Marks the session as impressed and logs the snapshot price formatted by
     * ServiceLocator.formatForPrice. It then passes the snapshot, with the controller's ad type
     * name, on for tracking.
     */
    public final void logImpression(@NonNull AdPlacement placement, AdSnapshot snapshot) {
        flags |= 2;
        String logPrice = ServiceLocator.formatForPrice.format(snapshot.price);
        Intrinsics.checkNotNullExpressionValue(logPrice, "Session.formatForPrice.format(this)");
        placement.logInfo("Impression: " + logPrice);

        ServiceLocator.trackImpression(snapshot, controller.type.name());
    }

    public final void sendAnalytics(@NonNull String action, @NonNull AdPlacement agent) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(agent, "agent");

        // Nothing is sent in test mode, for an agent with an empty network name, or when the
        // controller has no manager.
        if (ServiceLocator.isTestMode() || agent.getNetwork().length() == 0) return;
        AdsManagerImpl manager = controller.manager;
        if (manager == null) return;

        String waterfall = manager.remoteConfig.waterfallName;
        AnalyticsSettings settings = ServiceLocator.analytics;

        // Each agent kind needs its own analytics bit: last-page agents use 4, ViewAd agents 2 and
        // all others 1. For example, settings flags 0b011 let view and other agents through but
        // drop last-page events.
        int flag;
        if (Intrinsics.areEqual(agent.getNetwork(), "LastPage"))
            flag = 4;
        else if (agent instanceof ViewAd) flag = 2;
        else flag = 1;

        if ((settings.flags & flag) != flag) return;
        Bundle bundle = new Bundle();

        bundle.putString("ad", agent.getAdType().name());
        bundle.putString("action", action);
        bundle.putString("adapter", ((UnitInfo) agent.networkInfo).getFullId());

        // Only TryShow events carry a price, namely revenue times 1000 rounded: 0.00125 gives 1.
        // Accuracy 2 sends 0. A failure here is logged and the event is still sent.
        if (Intrinsics.areEqual(action, "TryShow")) {
            try {
                if (agent.priceAccuracy == 2)
                    bundle.putLong("price", 0L);
                else
                    bundle.putLong("price", MathKt.roundToLong(agent.revenue * 1000.0));
            } catch (Throwable e) {
                SdkUtils.logError(e, "Analytics cpm failed: ", e);
            }
        }
        // The waterfall name is added only when it is non-null and non-empty.
        if (waterfall != null && waterfall.length() != 0)
            bundle.putString("waterfall", waterfall);

        settings.logEvent("PSV_AdEvent", bundle);
    }
}
