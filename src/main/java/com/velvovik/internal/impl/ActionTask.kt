/*
 * Runs a numeric action code against an ads manager or a mediation placement, chosen by phase:
 * phase 0 targets an AdsManagerImpl and phase 1 an AdPlacement. The same object can be posted as a
 * Runnable, where run handles most codes, or submitted as a Callable, where call handles
 * init-listener dispatch (code 15) and placement destruction (code 22). Code 1 carries manager
 * initialization: it copies builder settings into the shared ServiceLocator, sets the test and
 * debug mode flags, picks a configuration from test data, cache or bundled assets, and otherwise
 * starts an InitRequest. payload and extra are cast without checks, so each code expects specific
 * argument types.
 */
package com.velvovik.internal.impl

import ads.AdCallback
import ads.AdType
import ads.LastPageAdContent
import android.app.Activity
import android.util.Log
import callbacks.InitListener
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.InitRequest
import com.velvovik.internal.SdkUtils
import com.velvovik.internal.content.AdPresenter
import com.velvovik.internal.content.AdSession
import com.velvovik.internal.services.ActivityTracker
import com.velvovik.internal.services.NetworkStateManager
import com.velvovik.internal.services.ReturnToAppController
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.AdPlacement
import com.velvovik.sdk.base.TaskScheduler
import com.google.gson.Gson
import app.mediation.MediationHolder
import core.AdsCore
import testsuite.TestSuiteLauncher
import flow.ConsentRequest
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/**
 * Runs a numbered action on an ads manager (phase 0) or on a mediation agent (phase 1).
 */
internal class ActionTask(
    private val target: Any,
    private val actionCode: Byte,
    private val payload: Any?,
    private val extra: Any?,
    private var phase: Int
) : Runnable, Callable<Any> {

    /**
     * A placement target always selects phase 1.
     */
    constructor(placement: AdPlacement, code: Byte, payload: Any? = null)
            : this(placement, code, payload, null, 1)

    /**
     * A manager target always selects phase 0.
     */
    constructor(manager: AdsManagerImpl, code: Byte, payload: Any? = null)
            : this(manager, code, payload, null, 0)


    /**
     * In phase 0 every code returns Unit, and only code 15 does any work; in phase 1 the result is
     * true only when code 22 ran with a non-null payload.
     */
    override fun call(): Any {
        if (phase == 0) {
            if (actionCode.toInt() == 15) {
                target as AdsManagerImpl
                val status = target.createStatus()
                val listeners = target.initCallbacks
                // Walks the listener chain from initCallbacks.head, where each holder keeps its
                // listener in value and the next holder in extra.
                var node = listeners.head as MediationHolder?
                while (node != null) {
                    // The next link is saved before the callback runs, and each callback's
                    // exception is logged so that the remaining listeners are still notified.
                    val next = node.extra as MediationHolder?
                    try {
                        (node.value as InitListener).onInitialized(status)
                    } catch (e: Throwable) {
                        Log.e("CAS", "From event", e)
                    }
                    node = next
                }
                // The chain is cleared only when the status is not "Connection failed"; after that
                // failure the listeners stay registered.
                if ((status.head as String?) != "Connection failed")
                    listeners.head = null
            }
            return Unit
        }
        return if (actionCode.toInt() == 22 && payload != null) {
            (target as AdPlacement).onDestroy(payload)
            true
        } else false
    }

    override fun run() {
        if (phase == 0)
            when (actionCode.toInt()) {
                1 -> {
                    target as AdsManagerImpl
                    val builder = payload as ManagerBuilderImpl
                    // Builder extras are copied into the shared metadata and overwrite any
                    // existing keys of the same name.
                    if (builder.extras.isNotEmpty()) {
                        for ((key, value) in builder.extras)
                            ServiceLocator.metadata[key] = value
                    }
                    // Only non-null fields of the builder's consent info overwrite the shared
                    // flow; a consent request is queued only when none is pending and nothing has
                    // been presented yet.
                    val consentFlow = ServiceLocator.consentFlow.flow
                    if (consentFlow != null) {
                        val source = builder.consentFlow
                        if (source != null) {
                            source.dismissListener?.let { consentFlow.dismissListener = it }
                            source.activity?.let { consentFlow.activity = it }
                            source.privacyPolicyUrl?.let { consentFlow.privacyPolicyUrl = it }
                            // The builder's flow is requested once the remote mode is known.
                            val shared = ServiceLocator.consentFlow
                            if (shared.pending == null && !shared.presented) {
                                val request = ConsentRequest()
                                request.listener = consentFlow.dismissListener
                                request.activity = consentFlow.activity
                                request.privacyPolicyUrl = consentFlow.privacyPolicyUrl
                                shared.pending = request
                            }
                        }
                    }
                    val tracker = builder.activityTracker
                    if (tracker != null) {
                        ServiceLocator.activityTracker = tracker
                        // The application context is applied only once, while none has been
                        // applied; the lock keeps concurrent initializations from applying it
                        // twice.
                        if (ServiceLocator.appliedContext == null && tracker.applicationContext != null) {
                            try {
                                val application = tracker.getApplication()
                                synchronized(ServiceLocator) {
                                    ServiceLocator.applyContext(application)
                                }
                            } catch (e: Throwable) {
                                SdkUtils.logError(e, "Apply context failed: ", e)
                            }
                        }
                    }
                    // Requires ServiceLocator.activityTracker to be an ActivityTracker, set either
                    // just above or by an earlier initialization.
                    val application = (ServiceLocator.activityTracker as ActivityTracker).getApplication()
                    // A NetworkStateManager is created only while the current one has no context;
                    // if creation fails, the old instance stays.
                    if (ServiceLocator.networkState.getContext() == null) {
                        try {
                            val handler = TaskScheduler.mainHandler
                            ServiceLocator.networkState = NetworkStateManager(application, handler)
                        } catch (e: Throwable) {
                            SdkUtils.logError(e, "NetworkStateManager: ", e)
                        }
                    }
                    // Bit 1 marks that the mode flags have been evaluated, so this block runs only
                    // for the first manager initialized in the process.
                    val flags = ServiceLocator.modeFlags
                    if ((flags and 1) != 1) {
                        ServiceLocator.modeFlags = flags or 1
                        if (builder.testMode) {
                            // Computed from the value read before the block, so the result holds
                            // bit 1 plus bit 2.
                            ServiceLocator.modeFlags = flags or 3
                        } else {
                            val deviceInfo = ServiceLocator.deviceInfo
                            val deviceId = deviceInfo.deviceId
                            if (deviceId != null) {
                                if (!AdsCore.settings.testDeviceIDs.contains(deviceId)) {
                                    Log.i(
                                        "CAS.AI",
                                        "To get test ads on this device, set \nCAS.settings.testDeviceIDs = setOf(\"" + deviceInfo.deviceId + "\")"
                                    )
                                } else {
                                    Log.w("CAS.AI", "Test ads mode is activated because your device is listed for testing.")
                                    // A device listed in testDeviceIDs adds bits 2 and 4 to the
                                    // flags.
                                    ServiceLocator.modeFlags = ServiceLocator.modeFlags or 6
                                }
                            }
                        }
                        // A system property equal to "1" forces debug mode, sets bit 8 and enables
                        // the adapter and test suite overrides below.
                        if (SdkUtils.getSystemProperty("debug.clever.ads.solutions.enabled") == "1") {
                            Log.w("CAS.AI", "Force debug mode by System property")
                            ServiceLocator.modeFlags = ServiceLocator.modeFlags or 8
                            ServiceLocator.debugMode = true
                            var whitelist: String? = SdkUtils.getSystemProperty("debug.clever.ads.solutions.whitelist")
                            // A value of "." is treated as unset, here and for the filter and test
                            // suite properties.
                            if (whitelist == ".") whitelist = null
                            val disabled: List<String>?
                            if (whitelist != null) {
                                // A whitelist disables every known adapter not named in it, while
                                // a filter disables only the adapters it names; with adapters A, B
                                // and C and a whitelist of "A", B and C are disabled.
                                val names = MediationHolder.getAdapterNames().toMutableList()
                                names.removeAll(whitelist.split(','))
                                disabled = names
                            } else {
                                var filter: String? = SdkUtils.getSystemProperty("debug.clever.ads.solutions.filter")
                                if (filter == ".") filter = null
                                disabled = filter?.split(',')
                            }
                            if (disabled != null) {
                                val adapters = ServiceLocator.adapters
                                for (name in disabled) {
                                    Log.println(Log.WARN, "CAS.AI", "Adapter [$name] disabled by System property")
                                    // An adapter is disabled by storing null under its name in the
                                    // adapters map.
                                    val entries = adapters.value as HashMap<String, Any?>
                                    entries[name] = null
                                }
                            }
                            var testSuite: String? = SdkUtils.getSystemProperty("debug.clever.ads.solutions.testsuit")
                            if (testSuite == ".") testSuite = null
                            if (testSuite != null) {
                                if (testSuite == "cas") {
                                    // "cas" opens the test suite after 2000 ms on the main thread,
                                    // only if its activity class resolves; any other value is
                                    // passed on through the "OpenTestSuit" metadata key.
                                    val launcher = TestSuiteLauncher(target)
                                    if (launcher.activityClass != null)
                                        TaskScheduler.postMainDelayed(2000, launcher)
                                } else {
                                    ServiceLocator.metadata["OpenTestSuit"] = testSuite
                                }
                            }
                        }
                    }
                    val applicationContext = (ServiceLocator.activityTracker as ActivityTracker)
                        .getApplication().applicationContext
                    val configName = SdkUtils.configName(target.managerId)
                    // A cached configuration takes precedence, and the bundled one is read only
                    // when no cache is found.
                    var cachedConfig = SdkUtils.readCachedConfig(applicationContext, configName)
                    if (cachedConfig == null)
                        cachedConfig = SdkUtils.readBundledConfig(applicationContext, configName)
                    // In test mode the configuration comes from the "testMediationData" metadata
                    // JSON, or is an empty RemoteConfig when that is absent.
                    if (ServiceLocator.isTestMode()) {
                        if (ServiceLocator.debugMode)
                            Log.println(Log.DEBUG, "CAS.AI", "Initialization [DEMO] Ad configuration applied for Test only")
                        val json = ServiceLocator.getMetaData("testMediationData")
                        var testConfig: RemoteConfig? =
                            if (json != null) Gson().fromJson(json, RemoteConfig::class.java) else null
                        if (testConfig == null)
                            testConfig = RemoteConfig()
                        if (testConfig.admobAppId == null)
                            testConfig.admobAppId = "ca-app-pub-3940256099942544~3347511713"
                        val length = testConfig.networks.size
                        val prices = FloatArray(length)
                        for (i in 0 until length)
                            // Prices fall by position in steps of 0.001: three networks give
                            // 0.003, 0.002 and 0.001, and the same array is shared by all three ad
                            // types.
                            prices[i] = (testConfig.networks.size - i) / 1000.0f
                        testConfig.bannerPrices = prices
                        testConfig.interstitialPrices = prices
                        testConfig.rewardedPrices = prices
                        target.remoteConfig = testConfig
                        if (cachedConfig != null)
                            // A cached configuration is merged into the test configuration after
                            // it is assigned to the manager.
                            testConfig.merge(cachedConfig)
                        if (target.lastPageAd == null) {
                            val content = LastPageAdContent()
                            // A new LastPageAdContent with an empty destination URL is logged and
                            // not stored, so lastPageAd stays null.
                            target.lastPageAd = if (content.getDestinationUrl().isEmpty()) {
                                Log.e(
                                    "CAS.AI",
                                    "Last Page Ad should always have a non-empty destination URL. Please fill ad fields and try again to apply the content."
                                )
                                null
                            } else content
                        }
                        // An ID without a dot is applied without any network request; IDs with a
                        // dot fall through to the InitRequest below.
                        if (!target.managerId.contains('.')) {
                            target.applyRemoteConfig(null, null)
                            return
                        }
                    } else if (cachedConfig != null) {
                        target.remoteConfig = cachedConfig
                        // A valid cache is applied at once and ends initialization; an expired one
                        // stays as remoteConfig while a fresh request is made.
                        if (cachedConfig.isCacheValid) {
                            if (ServiceLocator.debugMode)
                                Log.println(Log.DEBUG, "CAS.AI", "Initialization: remote configuration applied from cache")
                            target.applyRemoteConfig(cachedConfig, null)
                            return
                        }
                    } else {
                        target.remoteConfig = RemoteConfig()
                    }
                    try {
                        val request = InitRequest(applicationContext, target)
                        val casId = target.managerId
                        request.prepare(applicationContext, target.enabledPlacements, casId)
                        request.run()
                    } catch (e: Throwable) {
                        Log.e("CAS.AI", "Initialization. Invalid request body: " + e.javaClass.name, e)
                        // A request that fails to build applies the cached configuration, which
                        // may be null, with a "Verification failed" error.
                        target.applyRemoteConfig(cachedConfig, "Verification failed")
                    }
                }
                2 -> {
                    val manager = (target as AdsManagerImpl).interstitialMediation
                    // State 4 is kept as it is; any other state is reset to 0 before the request
                    // starts.
                    if (manager.state.toInt() != 4)
                        manager.state = 0
                    manager.startRequest()
                }
                3 -> {
                    val manager = (target as AdsManagerImpl).rewardedMediation
                    if (manager.state.toInt() != 4)
                        manager.state = 0
                    manager.startRequest()
                }
                // Code 4 shows the presenter in payload on the activity passed in extra.
                4 -> (payload as AdPresenter).show(extra as Activity)
                7 -> {
                    target as AdsManagerImpl
                    val type = payload as AdType
                    val isEnabled = extra as Boolean
                    val flag = type.getFlag()
                    if (isEnabled) {
                        // The flag is ORed into the mask: enabled placements 1 with flag 4 give 5,
                        // and disabling flag 4 later ANDs 5 with its inverse and gives 1.
                        target.enabledPlacements = target.enabledPlacements or flag
                        SdkUtils.saveEnabledTypes(SdkUtils.getPreferences(), target.enabledPlacements)
                        // Only enabling persists the mask and triggers automatic requests, for
                        // flags 1, 2 and 4; flag 1 requests for every banner mediation.
                        when (flag) {
                            1 -> target.bannerMediations.forEach { it.value.requestAutomatically() }
                            2 -> target.interstitialMediation.requestAutomatically()
                            4 -> target.rewardedMediation.requestAutomatically()
                        }
                    } else {
                        target.enabledPlacements = target.enabledPlacements and flag.inv()
                    }
                }
                16 -> {
                    target as AdsManagerImpl
                    // Code 16 replaces any existing return-to-app controller with one bound to
                    // this manager.
                    ServiceLocator.returnToApp = ReturnToAppController(target, payload as AdCallback)
                }
                17 -> if (ServiceLocator.returnToApp != null) {
                    val current = ServiceLocator.returnToApp
                    val other = if (current != null)
                        (current.managerHolder.value as WeakReference<*>?)?.get() as AdsManagerImpl?
                    else null
                    // Code 17 leaves the controller in place when it belongs to a different live
                    // manager; it is cleared when its manager is this one or its weak reference
                    // has been cleared.
                    if (other != null && other != target)
                        return
                    if (ServiceLocator.debugMode)
                        Log.d("CAS.AI", "Destroy Return to App Ad")
                    ServiceLocator.returnToApp = null
                }
                // Code 18 marks the current controller to skip its next ad and does nothing when
                // there is no controller.
                18 -> ServiceLocator.returnToApp?.let {
                    it.skipNext = true
                    if (ServiceLocator.debugMode)
                        Log.d("CAS.AI", "The next 'Return to App' ad will be skip")
                }
                19 -> (target as AdsManagerImpl).completeInit()
            }
        else {
            // In phase 1 every successful branch returns early, so only a caught exception reaches
            // the logError call at the end.
            val agent = target as AdPlacement
            // Phase 1 actions catch their own exceptions and report them through agent.logError
            // instead of propagating.
            val error: Throwable = when (actionCode.toInt()) {
                0 -> try {
                    agent.onLoadSuccess()
                    return
                } catch (th: Throwable) {
                    th
                }
                4 -> try {
                    (payload as AdSession).onClosed(agent)
                    return
                } catch (th: Throwable) {
                    th
                }
                // When loading on the main thread fails, the failure is reported through
                // onLoadFailed; only an exception from that report is logged.
                11 -> try {
                    agent.loadOnMainThread()
                    return
                } catch (e: Throwable) {
                    try {
                        agent.onLoadFailed(0, 360000, e.toString())
                        return
                    } catch (th: Throwable) {
                        th
                    }
                }
                else -> try {
                    // Code 12 reports a show failure with the throwable in extra; any other
                    // unlisted code does nothing.
                    if (actionCode.toInt() == 12)
                        (payload as AdSession).onShowFailed(agent, extra as Throwable)
                    return
                } catch (th: Throwable) {
                    th
                }
            }
            agent.logError("Action " + actionCode + " exception: " + error)
        }
    }
}
