/*
 * Base class for an ad network adapter: it runs the network SDK's initialization through the
 * integer `state` field and provides default hooks for building each ad format. `initialize()`
 * verifies the adapter, queues listeners and sets the initializing state. It then calls
 * `startInitialization()`, which checks the shared lock list in `ServiceLocator.adapters.extra`,
 * runs `initMain()` and arms a 15-second timeout. Listeners in `initListeners` are told of delays,
 * failures and timeouts. `lockInitializeNetwork` and `unlockInitializeNetwork` let one adapter
 * hold back another adapter's initialization and restart it once released.
 */
package com.velvovik.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import ads.AdSettings
import ads.AdSize
import ads.BaseAd
import errors.UnsupportedFormatException
import core.AdsCore
import com.velvovik.adapters.admob.DispatchRunnable
import com.velvovik.internal.mediation.UnitInfo
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.TaskScheduler
import kotlin.reflect.KClass

/**
 * `network` names this adapter in every log line and is the key looked up in the shared lock list.
 */
abstract class MediationNetworkAdapter(
    val network: String
) {

    var appID: String = ""

    // 1 created, 2 initializing, 71 delayed by a locked network, 0 initialized, 52 failed, 40 timed out
    internal var state = 1

    /**
     * Set on verification failure, lock delay, exception or timeout; cleared when `initialize`
     * finds the adapter already initialized and again when `initMain` is about to run.
     */
    internal var errorMessage: String? = null

    internal val adTypeECPM =
        FloatArray(3)

    /**
     * Null until the first listener arrives; entries are deduplicated with `==`, and the list is
     * dropped only after `startInitialization` catches an exception.
     */
    internal var initListeners: ArrayList<AdapterInitListener>? = null

    /**
     * An exception thrown by `getVerifyError` counts as a verification error, using its
     * `toString()` text; any non-empty message moves the adapter to state 52.
     */
    internal fun validateBeforeInit(): Boolean {
        val errorMsg = try {
            getVerifyError()
        } catch (e: Throwable) {
            e.toString()
        }
        if (!errorMsg.isNullOrEmpty()) {
            val msg = "Verification failed: $errorMsg"
            Log.println(Log.ERROR, "CAS.AI", "Initialization [$network] $msg")
            state = 52
            errorMessage = errorMsg
            return false
        }
        return true
    }

    internal fun initialize(listener: AdapterInitListener? = null) {
        // `isInitialized` is open, so a subclass reporting true short-circuits here and the state
        // is forced to 0.
        if (isInitialized()) {
            state = 0
            errorMessage = null
            listener?.onInitStateChanged(this)
            return
        }
        // While initialization is running, the listener is only queued so `initMain` is not
        // started a second time; it is notified when the run ends.
        if (state == 2) {
            if (listener != null) {
                val list = initListeners
                if (list != null) {
                    for (i in list) {
                        if (i == listener) return
                    }
                    list.add(listener)
                } else {
                    initListeners = arrayListOf(listener)
                }
            }
            return
        }
        // Failed and timed-out states are final here: the listener is answered at once and nothing
        // is retried.
        if (state == 52 || state == 40) {
            listener?.onInitStateChanged(this)
            return
        }

        if (!validateBeforeInit()) return // Overwrite loading state with Failed state

        // States 1 and 71 reach this point, so a delayed adapter is re-verified and restarted by a
        // new `initialize` call.
        if (listener != null) {
            val list = initListeners
            if (list != null) {
                if (list.none { it == listener }) {
                    list.add(listener)
                }
            } else {
                initListeners = arrayListOf(listener)
            }
        }

        // Must precede `startInitialization`, whose guard returns early unless the state is 2 or
        // 71.
        state = 2
        startInitialization()
    }

    fun startInitialization() {
        // Entered from `initialize` (state 2) or from `unlockInitializeNetwork` and activity
        // retries (state 71 or 2).
        if (state != 2 && state != 71) {
            return
        }
        val lockList = ServiceLocator.adapters
            .extra as List<String>?
        // Initialization is locked by another network
        if (lockList != null && lockList.contains(network)) {
            if (ServiceLocator.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$network] Delayed init cause by locked another network")
            }
            // Listeners stay registered in the delayed state, so they hear again once the lock is
            // released and initialization finishes.
            state = 71
            errorMessage = "Delayed init cause by locked another network"
            initListeners?.forEach {
                it.onInitStateChanged(this)
            }
            return
        }

        errorMessage = null
        if (ServiceLocator.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "Initialization [$network] Begin")
        }
        try {

            initMain()

            if (!isInitialized() && state == 2) {
                // Init Timeout
                TaskScheduler.postBackgroundDelayed(15_000) {
                    if (state == 2) {
                        onInitializeTimeout()
                    }
                }
            }
        } catch (e: ActivityNotFoundException) {
            if (ServiceLocator.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$network] Delayed to wait Activity")
            }
            val initTask = Runnable {
                startInitialization()
            }
            // When `deferUntilActivity` declines the task, it is retried every 2 s for as long as
            // `initMain` keeps throwing this exception.
            if (!ServiceLocator.deferUntilActivity(initTask)) {
                // Retry after a delay
                TaskScheduler.postBackgroundDelayed(2_000, initTask)
            }
        } catch (e: Throwable) {
            // Missing-class errors are reported as "SDK Not Found" without logging a stack trace;
            // any other error is logged with its trace and its message is kept.
            state = 52

            val messageText: String? =
                if (e is NoClassDefFoundError || e is ClassNotFoundException) {
                    "SDK Not Found"
                } else {
                    Log.e("CAS.AI", "Initialization [$network] failed: ${e.javaClass.name}", e)
                    e.message
                }

            errorMessage = messageText
            initListeners?.forEach {
                it.onInitStateChanged(this)
            }
            // Later `initialize` calls see state 52 and get an immediate callback, so keeping
            // these listeners is unnecessary.
            initListeners = null
        }
    }

    /**
     * Marks the adapter initialized without calling `initMain`, but only from the created state.
     */
    fun skipInitialize() {
        if (state == 1) {
            state = 0
        }
    }

    /**
     * Runs only if the state is still 2 after 15 s; listeners are notified but not cleared.
     */
    open fun onInitializeTimeout() {
        state = 40
        errorMessage = "canceled by time out"
        Log.println(Log.ERROR, "CAS.AI", "Initialization [$network] canceled by time out")

        initListeners?.forEach {
            it.onInitStateChanged(this)
        }
    }

    /**
     * Posts a `DispatchRunnable` for this adapter after `delayMillis` (10 ms by default).
     */
    fun onInitialized(error: String? = null, delayMillis: Int = 10) {
        TaskScheduler.postBackgroundDelayed(
            delayMillis,
            DispatchRunnable(this, error, 10)
        )
    }

    open fun getNetworkClass(): KClass<out MediationNetworkAdapter> {
        return MediationNetworkAdapter::class
    }

    open fun isEarlyInit() = false

    open fun supportBidding() = 1031

    open fun isWaterfallAllowedWithBidding(): Boolean = false

    /**
     * The default ignores its arguments and just pushes the current privacy settings to the
     * adapter.
     */
    open fun migrateToMediation(
        oldMediationName: String,
        mediationVersionCode: Int,
        info: NetworkInfo
    ) {
        onUserPrivacyChanged(privacySettings)
    }

    /**
     * Returns false when bit 0 of the config flags is set; for example, flags 3 gives false and
     * flags 2 gives true.
     */
    fun isAvoidAndroid8ANRAllowed(): Boolean {
        return !((ServiceLocator.config.flags and 1) == 1)
    }

    fun isDemoAdMode(): Boolean {
        return ServiceLocator.isTestMode()
    }

    /**
     * Duplicate names are allowed; `remove` deletes one occurrence, so locking twice needs two
     * unlocks.
     */
    fun lockInitializeNetwork(network: String) {
        val holder = ServiceLocator.adapters
        val lockList = holder.extra as MutableList<String>?
        if (lockList == null) {
            holder.extra = arrayListOf(network)
        } else {
            lockList.add(network)
        }
    }

    /**
     * After removing the lock, only an adapter waiting in state 71 is restarted.
     */
    fun unlockInitializeNetwork(network: String) {
        val holder = ServiceLocator.adapters
        val lockList = holder.extra as MutableList<String>?
        lockList?.remove(network)
        val adapter = holder.loadAdapter(network)
        if (adapter != null && adapter.state == 71) {
            adapter.startInitialization()
        }
    }

    open fun prepareSettings(info: NetworkInfo) {

    }

    open fun connectToOwnMediation(unit: BiddingUnit) {

    }

    open fun initMainFromSecondProcess(context: Context) {

    }

    abstract fun initMain()

    abstract fun getAdapterVersion(): String

    /**
     * By default app-open and bidding units are absent (null), while banner, interstitial and
     * rewarded requests throw `UnsupportedFormatException` unless a subclass overrides them.
     */
    open fun initAppOpenAd(unitId: String, manager: BaseAd): AppOpenAdapter? {
        return null
    }

    open fun initBanner(info: NetworkInfo, size: AdSize): ViewAd {
        throw UnsupportedFormatException()
    }

    open fun initBidding(adType: Int, info: NetworkInfo, size: AdSize?): BiddingUnit? {
        return null
    }

    /**
     * Used for interstitial ads initialization
     */
    open fun initInterstitial(info: NetworkInfo): AdPlacement {
        throw UnsupportedFormatException()
    }

    /**
     * Used for rewarded ads initialization
     */
    open fun initRewarded(info: NetworkInfo): AdPlacement {
        throw UnsupportedFormatException()
    }

    abstract fun getRequiredVersion(): String?

    abstract fun getVersionAndVerify(): String

    abstract fun getVerifyError(): String?

    open fun getIntegrationError(context: Context): String? {
        return null
    }

    open fun onDebugModeChanged(isEnabled: Boolean) {

    }

    open fun onMuteAdSoundsChanged(isMuted: Boolean) {

    }

    open fun onUserPrivacyChanged(privacy: PrivacySettings) {

    }

    open fun isInitialized() = state == 0

    /**
     * A new `UnitInfo` is built for every call.
     */
    fun getRemoteField(placementType: Int, key: AdSize, live: Boolean, compressed: Boolean): String? {
        return UnitInfo(null, null, 15).getRtbKey(placementType, key, live, compressed)
    }

    /**
     * A class that cannot be loaded, or a null field value, yields an empty string, but a missing
     * field still throws `NoSuchFieldException`; `get(null)` reads a static field.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getConstValue(className: String, constName: String): String {
        val clazz = try {
            Class.forName(className)
        } catch (e: Throwable) {
            null
        }
        clazz?.getDeclaredField(constName)
            ?.get(null)?.toString()?.let {
                return it
            }
        return ""
    }

    fun getMetaData(key: String): String {
        return ServiceLocator.getMetaData(key)
    }

    val settings: AdSettings
        get() = AdsCore.settings

    val privacySettings: PrivacySettings
        get() = ServiceLocator.privacy

    /**
     * Throws if `ServiceLocator.activityTracker` is null.
     */
    val contextService: ContextService
        get() = ServiceLocator.activityTracker!!

    val userID: String
        get() = ServiceLocator.userID

    /**
     * Debug messages are printed only in debug mode, while `warning` always logs.
     */
    fun log(message: String) {
        if (ServiceLocator.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "In [$network] $message")
        }
    }

    fun warning(message: String) {
        Log.println(Log.WARN, "CAS.AI", "In [$network] $message")
    }
}
