/*
 * Holds the load state shared by all placements: a numeric state, the last error, the load start
 * or next retry time and a retry delay, plus a weak reference to the mediation manager. onStart,
 * onLoadFailed (through scheduleRetry), onLoadTimeout and onDispose move the state, and none of
 * them changes a state of 71. It also answers the AdImpression queries, falling back to
 * AdType.None when the manager is gone or has no type.
 */
package com.velvovik.mediation;

import ads.AdType;
import adsapi.AdImpression;
import com.velvovik.internal.SdkUtils;
import com.velvovik.internal.mediation.MediationManager;
import com.velvovik.internal.mediation.UnitInfo;
import core.AdsCore;
import util.RefSlot;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseAdPlacement implements AdImpression {

    public final String placementId;
    public int state;
    public int priceAccuracy;
    public String errorMessage;
    public String creativeId;
    /**
     * Start of the current load, or after scheduleRetry the earliest time of the next attempt; 0
     * means none, and getLoadDuration then returns 0.
     */
    public long loadStartTime;
    public int retryDelay;
    // Holds a WeakReference to the manager
    public final RefSlot managerRef;
    public NetworkInfo networkInfo;

    @Override
    public String getIdentifier() {
        return placementId;
    }

    @Override
    public final int getRank() {
        return priceAccuracy;
    }

    @Override
    public AdType getAdType() {
        AdType adType;
        MediationManager manager = getManager();
        if (manager != null) {
            adType = manager.getAdType();
        } else {
            adType = null;
        }
        if (adType == null) {
            adType = AdType.None;
        }
        return adType;
    }

    @Override
    public String getNetwork() {
        return ((UnitInfo) networkInfo).getNetwork();
    }

    @Override
    public final String getPlacement() {
        return this.creativeId;
    }

    /**
     * The cpm.
     */
    @Override
    public abstract double getPriceMillis();

    public void onStart() {
        if (state != 71) {
            errorMessage = "";
            state = 2;
        }
        loadStartTime = System.currentTimeMillis();
    }

    public void onDispose() {
        creativeId = null;
        if (state == 3) {
            state = 0;
        }
    }

    public BaseAdPlacement(String placementId, NetworkInfo networkInfo) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(networkInfo, "networkInfo");
        this.placementId = placementId;
        this.networkInfo = networkInfo;
        this.retryDelay = SdkUtils.getDefaultDelay(AdsCore.settings);
        this.managerRef = new RefSlot(null, 13);
        this.errorMessage = "";
    }

    public final long getLoadDuration() {
        if (this.loadStartTime > 0) {
            return System.currentTimeMillis() - this.loadStartTime;
        }
        return 0L;
    }

    public void onLoadTimeout() {
        if (this.state != 71) {
            this.state = 40;
        }
    }

    /**
     * Maps a failure code to a failure state and retry delay: code 2 gives state 32 and 10000 ms,
     * codes 6 and 1004 give states 36 and 35 with 500000 ms, and code 1001 gives no retry. Any
     * other code up to 6 gives state code + 30 with the caller's delay, so code 3 gives 33; larger
     * codes give 30.
     */
    public void onLoadFailed(int code, int retryDelay, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        switch (code) {
            case 2:
                scheduleRetry(32, 10000, message);
                return;
            case 6:
                scheduleRetry(36, 500000, message);
                return;
            case 1001:
                scheduleRetry(0, 0, message);
                return;
            case 1004:
                scheduleRetry(35, 500000, message);
                return;
            default:
                scheduleRetry(code <= 6 ? code + 30 : 30, retryDelay, message);
                return;
        }
    }

    /**
     * A zero delay resets to state 0 with no retry time. A negative delay uses the stored
     * retryDelay and grows it by a third up to 500000, so 30000 becomes 40000 and then 53333. A
     * positive delay is used as given and resets the stored delay to the default.
     */
    public void scheduleRetry(int state, int retryDelay, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (retryDelay == 0) {
            if (this.state != 71) {
                errorMessage = message;
                this.state = 0;
            }
            this.loadStartTime = 0;
            return;
        }
        errorMessage = message;
        if (this.state != 71) {
            this.state = state;
        }
        if (retryDelay < 0) {
            this.loadStartTime = System.currentTimeMillis() + this.retryDelay;
            this.retryDelay = Math.min(this.retryDelay + (this.retryDelay / 3), 500000);
            return;
        }
        this.loadStartTime = System.currentTimeMillis() + retryDelay;
        this.retryDelay = SdkUtils.getDefaultDelay(AdsCore.settings);
    }

    public final void setManager(MediationManager value) {
        WeakReference<MediationManager> reference = value != null ? new WeakReference<>(value) : null;
        this.managerRef.value = reference;
    }

    public final MediationManager getManager() {
        Reference reference = (WeakReference) this.managerRef.value;
        return (MediationManager) (reference != null ? reference.get() : null);
    }
}
