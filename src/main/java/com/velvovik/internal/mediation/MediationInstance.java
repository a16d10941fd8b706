/*
 * Builds one ad-loading pipeline for an ad type and optional size, and runs its requests through
 * bidding and a waterfall. The constructor sorts remote units into BidHandler bidders and a priced
 * Waterfall, and links both back to this instance. startRequest checks the manager and request
 * delays, posts the bid flow and begins the waterfall. Once both sides have finished,
 * onResponseReady picks the winner, sends win or loss notices, and reports loaded or failed to the
 * manager's load listeners or schedules a retry. The state byte, floorPrice, retryCount and the
 * single timeoutTask slot are shared by these paths; withFloors and dispose rebuild and tear the
 * pipeline down.
 */
package com.velvovik.internal.mediation;

import ads.AdLoadCallback;
import ads.AdType;
import ads.AdSize;

import com.velvovik.internal.impl.AdsSettings;

import core.AdsCore;

import listeners.ListenerHolder;

import app.mediation.MediationHolder;
import util.RefSlot;

import logging.LogUtils;

import sorting.FloorComparator;

import com.velvovik.internal.RemoteConfig;
import com.velvovik.internal.TypeNameProvider;
import com.velvovik.internal.bidding.BidFlowTask;
import com.velvovik.internal.bidding.BidHandler;
import com.velvovik.internal.bidding.BidNotifier;
import com.velvovik.internal.bidding.CrossMediationUnit;
import com.velvovik.internal.SdkUtils;
import com.velvovik.internal.impl.AdsManagerImpl;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.BaseAdPlacement;
import com.velvovik.mediation.MediationNetworkAdapter;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.CancellableTask;
import com.velvovik.sdk.base.TaskScheduler;
import com.zentetro.blu.service.CallbackDispatcher;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public class MediationInstance implements TypeNameProvider {

    public final AdType type;
    public final AdSize adSize;

    public final Waterfall waterfall;
    public final BidHandler bidHandler;

    /**
     * getContext reads the value as a WeakReference to a Context; it starts empty, so getContext
     * returns null until something fills it, and startRequest then falls back to the current
     * activity.
     */
    public final RefSlot contextRef;
    /**
     * When null, startRequest does nothing and no load listeners are reached; withFloors copies it
     * to the new instance and dispose clears it.
     */
    public AdsManagerImpl manager;
    /**
     * The value is read as a WeakReference whose referent onUnitChanged hands to
     * CallbackDispatcher; it can be null when unset or collected.
     */
    public final RefSlot callbackRef;

    /**
     * One slot is shared by scheduled requests and delayed loaded callbacks; each writer cancels
     * the previous task first, so at most one delayed action stays pending.
     */
    public CancellableTask timeoutTask;
    /**
     * Multiplies the retry wait in onResponseReady; scheduleLoadedCallback resets it to zero, and
     * it wraps to zero once it passes 200.
     */
    public int retryCount;
    // 1 - loaded, 2 - failed, 4 - request postponed until the manager is initialized
    public byte state;

    /**
     * Floors are matched by position to remoteData.networks; with more floors than networks the
     * extra floors are ignored. Each unit lands either in bidding or in the waterfall, and never
     * in both.
     */
    public MediationInstance(AdType type,
                             RemoteConfig remoteData,
                             float[] floors,
                             AdSize adSize) {
        this.type = type;
        this.adSize = adSize;

        contextRef = new RefSlot(null, 13);
        callbackRef = new RefSlot(null, 13);
        // Used only in log lines; with a size, the size's string form is appended to the type
        // name.
        String tag = adSize == null ? type.name() : type.name() + adSize;

        // Pairs of remote unit and its floor; a floor of -1 marks a unit taken by bidding
        ArrayList globalFloors = new ArrayList<>();
        // Without mediation the list stays empty, so both the bidding side and the waterfall end
        // up with no units.
        if (remoteData.hasMediation) {
            UnitInfo[] remoteUnits = remoteData.networks;
            int index = 0;
            for (float floor : floors) {
                int next = index + 1;
                // Example: floors {1.5, -1, 0.8} with three networks keep unit 0 at 1.5 and unit 2
                // at 0.8, while unit 1 is dropped because -1 is not above -0.1.
                if (index < remoteUnits.length && floor > -0.1F) {
                    globalFloors.add(new Pair(remoteUnits[index], Float.valueOf(floor)));
                }
                index = next;
            }
        }

        if (globalFloors.size() > 1) {
            // Sorting only matters with two or more entries; the resulting order is the order
            // units are offered to bidding and then placed in the waterfall.
            CollectionsKt.sortWith(globalFloors, new FloorComparator(1));
        }

        ArrayList bidUnits = new ArrayList<>();
        int typeFlag = this.type.getFlag();
        // Used only for the second bidding unit created when typeFlag is 1.
        int extendedType = typeFlag | 8;

        // A ListIterator lets set() replace the current pair in place with a -1 floor without
        // changing the list's size during the walk.
        ListIterator iterate = globalFloors.listIterator();

        while (iterate.hasNext()) {
            Object entry = iterate.next();

            UnitInfo unit = (UnitInfo) ((Pair) entry).getFirst();
            MediationNetworkAdapter adapter = ServiceLocator.adapters.getAdapter(unit.getNetwork());
            // Units skipped here keep their floor and are considered for the waterfall, where
            // missing adapters and adapters in state 52 are filtered again.
            if (adapter == null || adapter.getState$com_velvovik_sdk_android() == 52
                    || adapter.supportBidding() == 0)
                continue;

            try {
                String rawMediation = unit.getSettings().optString("mediation");
                // A non-empty "mediation" setting other than "cas" (compared in lower case) turns
                // the unit into a cross-mediation unit.
                if (rawMediation.length() > 0) {
                    String mediationName = rawMediation.toLowerCase(Locale.ROOT);
                    if (!Intrinsics.areEqual(mediationName, "cas")) {
                        CrossMediationUnit crossUnit = new CrossMediationUnit(typeFlag, unit, mediationName);
                        String connectNetwork = crossUnit.networkName;
                        // When the cross unit resolves to the unit's own network, no migration
                        // happens and the unit falls through to ordinary bidding setup below.
                        if (!Intrinsics.areEqual(connectNetwork, unit.getNetwork())) {
                            try {
                                String networkName = mediationName.toUpperCase(Locale.ROOT);
                                adapter.log("Migrate to '" + networkName + "' mediation");

                                adapter.migrateToMediation(connectNetwork, typeFlag, unit);
                            } catch (Throwable error) {
                                // A failed migration is only logged, and the connect step still
                                // runs.
                                adapter.warning("Migrate to mediation: " + error);
                            }
                            try {
                                MediationNetworkAdapter mediationAdapter = ServiceLocator.adapters.getAdapter(connectNetwork);
                                if (mediationAdapter != null) {
                                    mediationAdapter.connectToOwnMediation(crossUnit);
                                }
                            } catch (Throwable error) {
                                adapter.warning("Connect to mediation: " + error);
                            }
                            // The cross unit joins bidUnits so the waterfall filter below can see
                            // its network, but it is later left out of the BidHandler.
                            bidUnits.add(crossUnit);
                            iterate.set(new Pair(unit, Float.valueOf(-1F)));
                            continue;
                        }
                    }
                }

                MediationHolder.applyDefaultConfig(unit);
                // A null result leaves the unit in the waterfall with its original floor.
                BiddingUnit bidUnit = adapter.initBidding(typeFlag, unit, this.adSize);
                if (bidUnit != null) {
                    bidUnits.add(bidUnit);
                    iterate.set(new Pair(unit, Float.valueOf(-1F)));
                }
                // For typeFlag 1 a second, size-less bidding unit is tried as well; success of
                // either call takes the unit out of the waterfall.
                if (typeFlag == 1) {
                    BiddingUnit extendedUnit = adapter.initBidding(extendedType, unit, null);
                    if (extendedUnit != null) {
                        bidUnits.add(extendedUnit);
                        iterate.set(new Pair(unit, Float.valueOf(-1F)));
                    }
                }
            } catch (Throwable error) {
                // A failure affects only this unit; if it throws after its floor was set to -1,
                // the unit stays out of the waterfall.
                Log.println(Log.ERROR, "CAS.AI", tag + " [" + unit.getNetwork() + "] " + error.toString());
            }
        }

        ArrayList units = new ArrayList<>();
        int foundPsvTarget = 0;
        int maxLevel = 0;
        nextRow:
        for (Object entry : globalFloors) {
            Pair row = (Pair) entry;
            // Negative floors include the -1 bidding marker and also input floors between -0.1 and
            // 0, which passed the first filter but never reach the waterfall.
            if (((Number) row.getSecond()).floatValue() < 0.0F) {
                continue;
            }
            UnitInfo unit = (UnitInfo) row.getFirst();
            MediationNetworkAdapter adapter = ServiceLocator.adapters.getAdapter(unit.getNetwork());
            if (adapter == null || adapter.getState$com_velvovik_sdk_android() == 52) {
                continue;
            }
            // For such adapters, any bidding or cross unit with the same network removes this row
            // from the waterfall.
            if (!adapter.isWaterfallAllowedWithBidding()) {
                String target = unit.getNetwork();
                for (Object wrap : bidUnits) {
                    if (Intrinsics.areEqual(((BiddingUnit) wrap).getNetwork(), target)) {
                        continue nextRow;
                    }
                }
            }

            // maxLevel ends as the highest unit level seen and is passed to Waterfall.
            if (unit.getLevel() > maxLevel) {
                maxLevel = unit.getLevel();
            }
            if (foundPsvTarget == 0 && Intrinsics.areEqual(unit.getNetwork(), "PSVTarget")) {
                foundPsvTarget = 1;
            }
            units.add(new PricedUnit(unit, ((Number) row.getSecond()).floatValue()));
        }

        // The endless unit is appended after the loop, so it never raises maxLevel but does count
        // toward the size check below.
        if (foundPsvTarget != 0 && remoteData.endlessMode != 0) {
            units.add(new PricedUnit(new UnitInfo("PSVTarget", "Endless", 12), 0.0));
        }

        // Example: an Interstitial with 5 waterfall units whose highest level is 3 still passes 0;
        // Rewarded always passes 0.
        if (this.type == AdType.Rewarded) {
            maxLevel = 0;
        } else {
            if (units.size() < 6) {
                maxLevel = 0;
            }
        }

        ArrayList items = new ArrayList<>();
        for (Object bidder : bidUnits) {
            // Only ordinary bidding units reach the BidHandler; cross units served just to filter
            // the waterfall.
            if (!(((BiddingUnit) bidder) instanceof CrossMediationUnit)) {
                items.add(bidder);
            }
        }

        BiddingUnit[] biddingUnits = (BiddingUnit[]) items.toArray(new BiddingUnit[0]);
        bidHandler = new BidHandler(this.type, biddingUnits, this);
        // Both the handler and the waterfall receive this instance, and they report back to it
        // through methods such as onResponseReady and onUnitFailed.
        waterfall = new Waterfall(this.type, (BaseAdPlacement[]) units.toArray(new BaseAdPlacement[0]), maxLevel, this);

        // Each unit is linked to its owner, and dispose and onUnitFailed undo these links.
        for (BiddingUnit item : biddingUnits) {
            item.setManager(bidHandler);
        }

        BaseAdPlacement[] waterfallUnits = waterfall.units;
        for (BaseAdPlacement waterfallUnit : waterfallUnits) {
            waterfallUnit.setManager(waterfall);
        }

        if (!items.isEmpty() || !units.isEmpty()) {
            int biddingCount = items.size();
            int waterfallCount = units.size();
            if (ServiceLocator.debugMode) {
                String message = "Init Bidding[" + biddingCount + "] and Waterfall[" + waterfallCount + "] networks";
                Log.println(Log.DEBUG, "CAS.AI", tag + ": " + message);
            }
        }
    }

    public MediationInstance withFloors(RemoteConfig remoteConfig, float[] floors) {
        // Only the manager carries over; the new instance's context and callback slots start
        // empty, and callers must keep the returned instance.
        MediationInstance instance = new MediationInstance(type, remoteConfig, floors, adSize);
        instance.manager = manager;
        // A request is started if this instance was postponed waiting for manager initialization,
        // or whenever the loading mode is not 5; otherwise the new instance waits for an explicit
        // request.
        if (state == 4 || AdsCore.settings.getLoadingMode() != 5) {
            instance.startRequest();
        }
        // Disposed only after the new instance is built and started, so no pending timer or bid
        // flow of the old one survives.
        dispose();
        return instance;
    }

    @Override
    public String getTypeName() {
        return type.name();
    }

    public void notifyFailed(byte state, int code) {
        // In state 3 the failure is dropped before any logging.
        if (this.state == 3) return;
        if (ServiceLocator.debugMode) {
            String message = getTypeName() + ": " + "Ads status: ".concat(SdkUtils.errorMessage(code));
            Log.println(Log.DEBUG, "CAS.AI", message);
        }

        // A repeated failure is logged but not stored or reported again while state is already 2.
        if (this.state == 2) return;
        this.state = state;

        AdType type = this.type;
        // Banners record the state but never notify the load listeners.
        if (type == AdType.Banner) return;

        String errorMessage = SdkUtils.errorMessage(code);
        AdsManagerImpl manager = this.manager;
        ListenerHolder holder = manager != null ? manager.loadListeners : null;
        if (holder == null) return;

        MediationHolder callback = (MediationHolder) holder.head;
        while (callback != null) {
            // The next link is read before the callback runs, so the walk goes on from the saved
            // link; an exception in one listener is logged and the rest still run.
            MediationHolder next = (MediationHolder) callback.extra;
            try {
                ((AdLoadCallback) callback.value).onAdFailedToLoad(type, errorMessage);
            } catch (Throwable error) {
                Log.e("CAS", "From event", error);
            }
            callback = next;
        }
    }

    /**
     * The highest floor applied since the last reset; startRequest and the final decision in
     * onResponseReady set it back to 0.
     */
    public double floorPrice;

    public final void applyFloor(double floor) {
        // Only raises the floor. Example: from 0, applying 1.2 sets 1.2, and a later 0.9 is
        // ignored.
        if (this.floorPrice < floor) {
            this.floorPrice = floor;
            if (ServiceLocator.debugMode) {
                String tag = getTypeName();
                String priceFormatted = ServiceLocator.formatForPrice.format(floor);
                Log.println(Log.DEBUG, "CAS.AI", tag + ": " + "Apply request floor ".concat(priceFormatted));
            }
        }
    }

    public final void onUnitFailed(BaseAdPlacement unit, Throwable error){
        // The failing unit's network is banned across this whole instance, not only the unit that
        // threw.
        String network = ((UnitInfo) unit.networkInfo).getNetwork();
        String logTag = getTypeName() + " The Ad from " + network + " was banned with" + ": "
                + error.getClass().getName();
        Log.e("CAS.AI", logTag, error);
        // A LastPage failure only clears the manager's lastPageAd.
        if (Intrinsics.areEqual(network, "LastPage")) {
            AdsManagerImpl manager = this.manager;
            if (manager != null) {
                manager.lastPageAd = null;
            }
        } else {
            String errorMessage = error.getMessage();
            // Falls back to the throwable's string form when it has no message.
            String reason = errorMessage != null ? errorMessage : error.toString();

            Waterfall waterfall = this.waterfall;
            int length = waterfall.units.length;
            int index = 0;
            int nextIndex;
            while (true){
                if (index >= length) break;
                nextIndex = index + 1;

                BaseAdPlacement item = waterfall.units[index];
                // Each waterfall unit of that network is detached and destroyed, then replaced by
                // a PricedUnit in state 71 that keeps its price and the reason. The array length
                // stays the same, so unitIndex positions stay valid.
                if (Intrinsics.areEqual(((UnitInfo) item.networkInfo).getNetwork(), network)) {
                    item.setManager(null);
                    SdkUtils.destroyUnit(item);
                    PricedUnit pricedUnit = new PricedUnit(item.networkInfo, item.getPriceMillis());
                    pricedUnit.state = 71;
                    pricedUnit.errorMessage = reason;
                    waterfall.units[index] = pricedUnit;
                }
                index = nextIndex;
            }

            BiddingUnit[] bidUnits = bidHandler.units;
            index = 0;
            length = bidUnits.length;

            while(true){
                if(index>=length){
                    break;
                }else{
                    nextIndex = index+1;
                    BaseAdPlacement item = bidUnits[index];
                    // Bidding units cannot be replaced in the handler's array, so they are
                    // detached, destroyed and marked in place with state 71 and the reason.
                    if(Intrinsics.areEqual(((UnitInfo) item.networkInfo).getNetwork(), network)){
                        item.setManager(null);
                        SdkUtils.destroyUnit(item);
                        item.state = 71;
                        item.errorMessage = reason;
                    }
                    index = nextIndex;
                }
            }
        }
    }

    public final boolean checkRequestDelay(int timeAgoMs, int targetDelayMs){
        // false means the request may go ahead; true means this method has already handled it by
        // scheduling a retry or failing.
        if (timeAgoMs < targetDelayMs) {
            return false;
        }

        if (AdsCore.settings.getLoadingMode() != 5) {
            // Example: 200000 against a 180000 target schedules the request after 20000 ms.
            scheduleRequest(timeAgoMs - targetDelayMs);
        } else {
            if (ServiceLocator.debugMode) {
                String currentTag = getTypeName();
                int deltaTime = timeAgoMs - targetDelayMs;
                // Integer division, so 20000 ms is logged as 0 minutes.
                int warning = deltaTime / 60_000;
                String message = "Request will be available in ".concat(warning + " minutes");
                Log.println(Log.DEBUG, "CAS.AI", currentTag + ": " + message);
            }
            // With loading mode 5 nothing is scheduled, and the request is reported as failed with
            // code 2001.
            notifyFailed((byte)2, 2001);
        }
        return true;
    }

    public final void scheduleRequest(int waitMillis) {
        if (ServiceLocator.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", getTypeName() + ": " + "Wait of automatic request after " + waitMillis + " ms");
        }
        // Any pending delayed action, including a delayed loaded callback, is cancelled and
        // replaced.
        CancellableTask timeOutTask = this.timeoutTask;
        if (timeOutTask != null) {
            timeOutTask.cancel();
        }
        // The task holds only a weak reference, so a pending delay does not keep this instance
        // alive. The same DelayedAction type is posted with 1 for loaded callbacks and 2 for bid
        // expiry.
        WeakReference weakRef = new WeakReference(this);
        this.timeoutTask = TaskScheduler.postBackgroundDelayed(waitMillis, new DelayedAction(weakRef, 0));
    }

    public final void onUnitChanged(BaseAdPlacement unit){
        // The unit argument is not passed on; the dispatch gets the callback referent, or null.
        WeakReference reference = (WeakReference) this.callbackRef.value;
        Object data = null;
        if(reference!=null){
            data = reference.get();
        }
        CallbackDispatcher.dispatch(data);
    }

    public void notifyLoaded(){
        // Only the first call of a run takes effect; state is set to 1 even for banners or when
        // there is no manager.
        if(this.state == 1){
            return;
        }
        this.state = 1;
        AdType type = this.type;

        if(type == AdType.Banner || null == manager){
            return;
        }

        ListenerHolder event = manager.loadListeners;
        if(event == null){
            return;
        }
        // Same walk as notifyFailed: next is saved before each call, and an exception from one
        // listener does not stop the others.
        MediationHolder value = (MediationHolder) event.head;
        while (value != null){
            MediationHolder next = (MediationHolder) value.extra;
            try {
                ((AdLoadCallback)value.value).onAdLoaded(type);
            }catch (Throwable th){
                Log.e("CAS", "From event", th);
            }
            value = next;
        }
    }

    public final void dispose(){
        // Teardown order: timer, manager, bid task and flow, bidders, waterfall queue, then
        // waterfall units, so no pending work reaches units after they are destroyed.
        CancellableTask timeoutTask = this.timeoutTask;
        if(timeoutTask!=null){
            timeoutTask.cancel();
        }
        this.timeoutTask = null;
        this.manager = null;
        BidHandler bidHandler = this.bidHandler;
        bidHandler.task.cancel();
        BidFlowTask bidFlow = bidHandler.flow;
        if(bidFlow!=null){
            // Clearing handlerRef cuts a running BidFlowTask off from the handler before the
            // handler drops its own reference.
            bidFlow.handlerRef.value = null;
            bidHandler.flow = null;
        }
        BiddingUnit[] bidders = bidHandler.units;
        int count = bidders.length;
        for(int index = 0; index < count; index++){
            bidders[index].destroy();
        }
        Waterfall waterfall = this.waterfall;
        waterfall.requestQueue.cancel();
        BaseAdPlacement[] waterfallUnits = waterfall.units;
        int unitCount = waterfallUnits.length;
        for(int index = 0; index<unitCount; index++){
            BaseAdPlacement unit = waterfallUnits[index];
            // Only units that are AdPlacement instances are detached and destroyed; other entries
            // are left as they are.
            if(unit instanceof AdPlacement){
                ((AdPlacement)unit).setManager(null);
                SdkUtils.destroyUnit(unit);
            }
        }
        // Setting unitIndex to the array length marks the waterfall as finished.
        waterfall.unitIndex = waterfallUnits.length;
    }

    public final Context getContext(){
        WeakReference reference = (WeakReference) this.contextRef.value;
        Object context = null;
        if(reference!=null){
            context = reference.get();
        }
        return (Context)context;
    }

    public final void scheduleLoadedCallback(){
        // A loaded result resets the retry backoff even if state 3 then stops the callback.
        this.retryCount = 0;

        CancellableTask timeOutTask = this.timeoutTask;
        if(timeOutTask!=null){
            timeOutTask.cancel();
        }
        this.timeoutTask = null;
        if(this.state == 3){
            return;
        }

        if(ServiceLocator.debugMode){
            LogUtils.log(Log.DEBUG, this.getTypeName(), ": Ads status: Loaded");
        }

        AdType type = this.type;
        int coolDown = 0;
        // Other ad types have no cooldown and are notified at once.
        if(type == AdType.Banner){
            coolDown = ServiceLocator.getBannerDelay();
        }else if(type == AdType.Interstitial){
            coolDown = SdkUtils.getInterstitialDelay();
        }

        // Example: a 50 ms cooldown notifies immediately, while 5000 ms posts a delayed callback
        // after 5000 ms.
        if(coolDown<100){
            this.notifyLoaded();
            return;
        }

        if(ServiceLocator.debugMode){
            String tag = this.getTypeName();
            String message = "Wait of loaded callback after " + coolDown + " ms";
            Log.println(Log.DEBUG, "CAS.AI", tag+": "+message);
        }
        WeakReference callReference = new WeakReference(this);
        this.timeoutTask = TaskScheduler.postBackgroundDelayed(coolDown, new DelayedAction(callReference, 1));
    }

    public void startRequest() {
        // Any pending retry or delayed callback is cancelled before a fresh request.
        CancellableTask task = timeoutTask;
        if (task != null) {
            task.cancel();
        }
        timeoutTask = null;

        AdsManagerImpl adsManager = manager;
        if (adsManager == null) {
            return;
        }
        // Marked 4 so that withFloors starts the rebuilt instance even in loading mode 5.
        if (!adsManager.initialized) {
            state = 4;
            return;
        }
        AdType type = this.type;
        int enabled = adsManager.enabledPlacements;

        int flag = type.getFlag();

        // Every bit of the type's flag must be enabled. Example: flag 2 with enabledPlacements 1
        // is rejected with code 1002.
        if ((enabled & flag) != flag) {
            LogUtils.log(Log.WARN, getTypeName(), ": Request was rejected due to a disabled manager");
            notifyFailed((byte) 2, 1002);
            return;
        }
        // Banners compare against a 60000 ms threshold and interstitials against 180000 ms;
        // checkRequestDelay returns true when it has already scheduled or failed the request.
        if (this.type == AdType.Banner && checkRequestDelay(ServiceLocator.getBannerDelay(), 60000)) {
            return;
        }

        if (this.type == AdType.Interstitial) {
            if (checkRequestDelay(SdkUtils.getInterstitialDelay(), 180000)) return;
        }

        // The floor is reset before bidding can raise it again through applyFloor.
        this.floorPrice = 0.0;

        BidHandler bidHandler = this.bidHandler;
        // No flow and no active task means no bidding round is running, so a new one starts.
        if (bidHandler.flow == null && !bidHandler.task.isActive()) {
            // With no bidders only the waterfall runs.
            if (bidHandler.units.length == 0) {
                if (ServiceLocator.debugMode) {
                    LogUtils.log(Log.VERBOSE, bidHandler.getLogTag(), ": Skip empty request");
                }
                waterfall.beginRequest(this);
                return;
            }
            if (ServiceLocator.debugMode) {
                LogUtils.log(Log.VERBOSE, bidHandler.getLogTag(), ": Begin request");
            }
            Context ctx = getContext();
            // The flow gets the stored context or, if none, the current activity.
            bidHandler.flow = new BidFlowTask(bidHandler,
                    ctx == null ? ServiceLocator.activityTracker.getCurrentActivity() : ctx);
        } else {
            // While a round is running, the best bid so far is applied as the floor.
            BaseAdPlacement bidUnit = bidHandler.findBestUnit();
            if (bidUnit != null) {
                applyFloor(((BiddingUnit) bidUnit).getPriceMillis());
            }
        }
        // The handler's current flow, whether just created or already there, is posted to the
        // background before the waterfall starts.
        BidFlowTask bidFlow = bidHandler.flow;
        if (bidFlow != null) {
            TaskScheduler.postBackground(bidFlow);
        }
        waterfall.beginRequest(this);
    }

    public void requestAutomatically() {
        // Loading mode 5 turns off automatic requests here and in withFloors, checkRequestDelay
        // and the retry in onResponseReady.
        if (AdsCore.settings.getLoadingMode() != 5) {
            startRequest();
        }
    }

    public final void onResponseReady() {
        BidHandler bidHandler = this.bidHandler;
        // No decision is made while a bid flow exists or the bid task is active.
        if (!(bidHandler.flow == null && !bidHandler.task.isActive())) {
            if (ServiceLocator.debugMode) {
                LogUtils.log(Log.DEBUG, getTypeName(), ": Wait of Bidding response");
            }
            return;
        }
        Waterfall waterfall = this.waterfall;
        int unitIndex = waterfall.unitIndex;
        BaseAdPlacement[] waterfallUnits = waterfall.units;
        // The decision happens only after every waterfall unit has been tried; otherwise the
        // method just logs that it is waiting.
        if (unitIndex >= waterfallUnits.length) {
            this.floorPrice = 0.0;
            // The floor is reset here because the round is being settled.
            BaseAdPlacement bestBidUnit = bidHandler.findBestUnit();

            // First ready unit of the waterfall
            AdPlacement readyUnit = null;
            for (BaseAdPlacement baseUnit : waterfallUnits) {
                if (baseUnit instanceof AdPlacement && ((AdPlacement) baseUnit).isReady()) {
                    readyUnit = (AdPlacement) baseUnit;
                    break;
                }
            }

            BiddingUnit[] bidUnits = bidHandler.units;
            // The bid wins when no waterfall unit is ready or the ready unit earns strictly less;
            // with equal prices the waterfall wins.
            if (bestBidUnit != null && (readyUnit == null || readyUnit.revenue < ((BiddingUnit) bestBidUnit).getPriceMillis())) {
                if (readyUnit != null && ServiceLocator.debugMode) {
                    String price = ServiceLocator.formatForPrice.format(readyUnit.revenue);
                    Log.println(Log.DEBUG, "CAS.AI", waterfall.getLogTag() + " [" + ((UnitInfo) readyUnit.networkInfo).getFullId()
                            + "] " + "Loss with ".concat(price));
                }
                double bidUnitPrice = ((BiddingUnit) bestBidUnit).getPriceMillis();
                if (ServiceLocator.debugMode) {
                    String price = ServiceLocator.formatForPrice.format(bidUnitPrice);
                    Log.println(Log.DEBUG, "CAS.AI", bidHandler.getLogTag() + " [" + ((UnitInfo) bestBidUnit.networkInfo).getFullId()
                            + "] " + "Won with ".concat(price));
                }
                BiddingUnit wonBidder = (BiddingUnit) bestBidUnit;
                // A bidder that already has an expiry task is loaded directly, without a new win
                // notice.
                if (wonBidder.expireTask != null) {
                    bidHandler.loadWinner(wonBidder);
                } else {
                    // The winning bid expires after 1800000 ms, which is 30 minutes.
                    int bidMax = 1800000;
                    wonBidder.expireTime = System.currentTimeMillis() + bidMax;
                    WeakReference bidReference = new WeakReference(wonBidder);
                    wonBidder.expireTask = TaskScheduler.postBackgroundDelayed(bidMax, new DelayedAction(bidReference, 2));

                    // Clearing price for the win notice: the best lower bid or the waterfall winner
                    String bidName;
                    double clearingPrice;
                    if (readyUnit != null) {
                        bidName = readyUnit.getNetwork();
                        double revenue = readyUnit.revenue;
                        // Example: a bid of 2.0 against a ready waterfall unit at 1.0 gives 1.1,
                        // which is 10% of the gap above the waterfall price.
                        clearingPrice = (bidUnitPrice - revenue) * 0.1 + revenue;
                    } else {
                        bidName = "";
                        clearingPrice = 0.0;
                    }
                    // A lower bid between the current clearing price and the winning price
                    // replaces it. Example: a rival bid of 1.5 turns 1.1 into 1.5 and takes that
                    // bidder's network name.
                    for (BiddingUnit other : bidUnits) {
                        if (!Intrinsics.areEqual(other, bestBidUnit) && clearingPrice < other.getPriceMillis() && other.getPriceMillis() < bidUnitPrice) {
                            clearingPrice = other.getPriceMillis();
                            bidName = other.getNetwork();
                        }
                    }
                    // With no ready unit and no lower bid, the price falls back to 80% of the
                    // winning bid. Example: 2.0 gives 1.6.
                    if (clearingPrice < 0.0001) {
                        clearingPrice = bidUnitPrice * 0.8;
                    }
                    if (ServiceLocator.debugMode) {
                        String price = ServiceLocator.formatForPrice.format(clearingPrice);
                        Log.println(Log.VERBOSE, "CAS.AI", bidHandler.getLogTag() + " [" + ((UnitInfo) bestBidUnit.networkInfo).getFullId()
                                + "] " + "Send Win notice, clearing price: ".concat(price));
                    }
                    new BidNotifier(bidHandler, wonBidder, 0, clearingPrice, bidName).sendNotice(wonBidder);
                }
                return;
            }
            if (readyUnit != null) {
                if (bestBidUnit != null && ServiceLocator.debugMode) {
                    String price = ServiceLocator.formatForPrice.format(((BiddingUnit) bestBidUnit).getPriceMillis());
                    Log.println(Log.DEBUG, "CAS.AI", bidHandler.getLogTag() + " [" + ((UnitInfo) bestBidUnit.networkInfo).getFullId()
                            + "] " + "Loss with ".concat(price));
                }
                // Every bidder gets a loss notice with code 103 and the winning waterfall revenue
                // and network.
                new BidNotifier(bidHandler, null, 103, readyUnit.revenue, readyUnit.getNetwork()).sendLossNotice(bidUnits);
                if (ServiceLocator.debugMode) {
                    String price = ServiceLocator.formatForPrice.format(readyUnit.revenue);
                    Log.println(Log.DEBUG, "CAS.AI", waterfall.getLogTag() + " [" + ((UnitInfo) readyUnit.networkInfo).getFullId()
                            + "] " + "Won with ".concat(price));
                }
                // The loaded callback goes through the waterfall's controller, which may be
                // delayed by the cooldown.
                waterfall.controller.scheduleLoadedCallback();
                return;
            }

            // Nothing loaded: pick the most relevant failure state below 40
            int rawState = 30;
            // Takes the highest unit state strictly between 30 and 40 across both sides. Example:
            // states 32, 35 and 45 give 35; with none in range it stays 30.
            for (BaseAdPlacement item : waterfallUnits) {
                int unitState = item.state;
                if (rawState < unitState && unitState < 40) {
                    rawState = unitState;
                }
            }
            for (BiddingUnit item : bidUnits) {
                int unitState = item.state;
                if (rawState < unitState && unitState < 40) {
                    rawState = unitState;
                }
            }
            int errorCode = SdkUtils.toLoadErrorCode(rawState);
            AdsManagerImpl manager = this.manager;
            if (manager != null) {
                // A non-null lastPageAd takes the loaded path even though nothing loaded here.
                // Otherwise failure is reported only while state is still 0, so an earlier result
                // is not overwritten.
                if (manager.lastPageAd != null) {
                    scheduleLoadedCallback();
                } else if (state == 0) {
                    notifyFailed((byte) 2, errorCode);
                }
                AdsSettings settings = AdsCore.settings;
                // Retries run only with a manager, a loading mode other than 5, and at least one
                // unit on either side.
                if (settings.getLoadingMode() != 5 && (waterfallUnits.length != 0 || bidUnits.length != 0)) {
                    if (retryCount > 200) retryCount = 0;
                    retryCount++;
                    // The wait grows linearly. Example: a 30000 ms refresh interval gives 3000,
                    // 6000, 9000 ms and so on; after 200 retries the count starts again at 1.
                    scheduleRequest(SdkUtils.getRefreshInterval(settings) / 10 * retryCount);
                }
            }
            return;
        }
        // Reaching here means the waterfall still has units left to try.
        if (ServiceLocator.debugMode) {
            LogUtils.log(Log.DEBUG, getTypeName(), ": Wait of Waterfall response");
        }
    }
}
