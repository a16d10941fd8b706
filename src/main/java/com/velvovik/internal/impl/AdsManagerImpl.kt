/*
 * Sets up and runs one ads manager. The constructor registers the manager and posts a background
 * setup task. applyRemoteConfig merges a server configuration, or its error, into the shared
 * request, preference, privacy, prepare and consent state, then ends by calling completeInit.
 * completeInit configures network adapters and rebuilds the banner, interstitial and rewarded
 * MediationInstance objects with the config's price arrays. Interstitial readiness and showing
 * both check the enabledPlacements bit with value 2 and the remaining interstitial delay. Init
 * callbacks are triggered on the main thread, either at the end of completeInit or early when the
 * result is "Connection failed".
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.util.Log
import ads.AdShowListener
import ads.LastPageAdContent
import ads.AdSize
import ads.AdType
import ads.AdsManager
import com.velvovik.adapters.admob.DispatchRunnable
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.SdkUtils
import com.velvovik.internal.content.AdPresenter
import com.velvovik.internal.mediation.MediationInstance
import com.velvovik.internal.services.ActivityTracker
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.base.TaskScheduler
import core.AdsCore
import listeners.FlowListener
import app.mediation.MediationHolder
import com.velvovik.mediation.MediationNetworkAdapter
import dispatch.TaskRunner
import listeners.ListenerHolder
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale
import kotlin.math.max

/**
 * Only code in the same module can construct it; the builder supplies the id, the placement bit
 * mask and an optional init listener.
 */
class AdsManagerImpl internal constructor(builder: ManagerBuilderImpl) : AdsManager {

    /**
     * Key under which the manager is stored in ServiceLocator.managers; a second manager with the
     * same id replaces the earlier entry.
     */
    @JvmField
    val managerId = builder.casId

    override fun getManagerId(): String = managerId
    /**
     * Volatile, so a write from completeInit is visible on other threads; it becomes true after
     * adapters are configured but before the interstitial and rewarded floors are applied.
     */
    @JvmField
    @Volatile
    var initialized = false
    /**
     * Bit mask of placements; both interstitial paths require the bit with value 2, and
     * completeInit logs the mask in binary, so 6 prints as 110.
     */
    @JvmField
    @Suppress("MemberVisibilityCanBePrivate")
    var enabledPlacements: Int = builder.adTypes
    @JvmField
    var remoteConfig: RemoteConfig = RemoteConfig()
    /**
     * Last error string passed to applyRemoteConfig, or null after a call without an error; it is
     * used to skip repeated errors and is exposed by createStatus.
     */
    var remoteStatus: String? = null
    /**
     * completeInit replaces this whole map rather than editing it, so code iterating the old map
     * never sees a partial update.
     */
    var bannerMediations = hashMapOf<AdSize, MediationInstance>()
    @JvmField
    var lastPageAd: LastPageAdContent? = null
    /**
     * completeInit replaces it with the withFloors result, so any reference taken earlier still
     * points to the instance built in init.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var interstitialMediation: MediationInstance
    @Suppress("MemberVisibilityCanBePrivate")
    var rewardedMediation: MediationInstance
    /**
     * completeInit and the "Connection failed" path both check head to decide whether to post the
     * callback task.
     */
    val initCallbacks = ListenerHolder()
    @JvmField
    val loadListeners = ListenerHolder()

    init {
        val initListener = builder.initListener
        // One empty price array is shared by both initial instances until completeInit replaces
        // them with instances built from the config's arrays.
        val noPrices = FloatArray(0)
        interstitialMediation = MediationInstance(
            AdType.Interstitial, remoteConfig, noPrices, null)
        rewardedMediation = MediationInstance(
            AdType.Rewarded, remoteConfig, noPrices, null)
        if (initListener != null) initCallbacks.add(initListener)
        interstitialMediation.manager = this
        rewardedMediation.manager = this
        // The map stores a WeakReference, so it does not keep the manager alive on its own.
        ServiceLocator.managers[managerId] = WeakReference(this)
        // Posted after both mediations point back to this manager, so the background task receives
        // a fully constructed manager.
        TaskScheduler.postBackground(ActionTask(this, 1, builder))
    }

    /**
     * AdPresenter.activeInstance is static, so this is true while any manager's fullscreen
     * presenter is active.
     */
    override fun isFullscreenAdShown(): Boolean = AdPresenter.activeInstance != null

    override fun isInterstitialReady(): Boolean {
        // Same bit test as showAd; a mask of 5 has no 2 bit, so the result is false before any
        // other check.
        if (enabledPlacements and 2 != 2) return false

        // A positive value is the remaining wait in milliseconds, as showAd divides it by 1000 to
        // print seconds.
        val timeLeft = SdkUtils.getInterstitialDelay()
        if (timeLeft > 0) return false

        val mediation = interstitialMediation
        // Readiness is reported only when state 3 and loading mode 5 do not occur together; with
        // both, the result is false even if an ad is loaded.
        if (mediation.state.toInt() != 3 || AdsCore.settings.getLoadingMode() != 5) {
            // Any one source is enough: a lastPageAd, a ready primary, or a loaded secondary.
            if (lastPageAd != null || mediation.waterfall.findReadyAgent() != null || mediation.bidHandler.findReadyAd() != null) {
                return true
            }
        }
        return false
    }

    override fun showInterstitial(activity: Activity, listener: AdShowListener?) {
        showAd(0, activity, listener)
    }

    override fun getAdLoadEvent(): ListenerHolder {
        return loadListeners
    }

    override fun loadInterstitial() {
        TaskScheduler.postBackgroundDelayed(0, ActionTask(this, 2))
    }

    /**
     * Repeats the placement and delay checks but does not check readiness; failures reach the
     * listener synchronously, and only the presenter is handed off.
     */
    fun showAd(
        delayMillis: Int,
        activity: Activity,
        listener: AdShowListener?
    ) {
        if (enabledPlacements and 2 != 2) {
            val error = SdkUtils.errorMessage(1002)
            listener?.onShowFailed(error)
            return
        }
        val timeLeft = SdkUtils.getInterstitialDelay()
        if (timeLeft > 0) {
            if (ServiceLocator.debugMode) {
                Log.d("CAS.AI", "Interstitial ad will be available in ${timeLeft / 1000} seconds")
            }
            val error = SdkUtils.errorMessage(2001)
            listener?.onShowFailed(error)
            return
        }
        // The presenter stores the requested delay; the actual show happens in the posted
        // background task, together with the activity.
        val presenter = AdPresenter(interstitialMediation, listener)
        presenter.showDelay = delayMillis
        TaskScheduler.postBackground(ActionTask(this, 4, presenter, activity, 0))
    }

    /**
     * A new holder is built on every call, so callers get a snapshot of remoteStatus and not a
     * live view.
     */
    fun createStatus(): ListenerHolder {
        val lastError = remoteStatus
        val statusHolder = ListenerHolder()
        statusHolder.head = lastError
        return statusHolder
    }

    fun applyRemoteConfig(config: RemoteConfig?, error: String?) {
        if (error != null) {
            // Only a non-null error is deduplicated; the early return also drops any config passed
            // with that same error.
            if (error == remoteStatus) {
                // Don't need apply same status again
                return
            }
        }
        remoteStatus = error
        // When config is null and the error is anything other than "Connection failed", the code
        // below re-applies the existing remoteConfig.
        if (config != null) {
            if (ServiceLocator.debugMode) Log.println(Log.DEBUG, "CAS.AI", "Initialization: apply new remote configuration")
            // Test mode keeps the same RemoteConfig instance. Otherwise the reference is replaced,
            // and the two MediationInstance built in init keep the earlier one until completeInit
            // calls update.
            if (ServiceLocator.isTestMode()) {
                remoteConfig.copyFrom(config)
            } else {
                remoteConfig = config
            }
        }
        else if (error == "Connection failed") {
            if (initCallbacks.head != null) {
                TaskScheduler.postMain { ActionTask(this, 15).call() }
            }
            return
        }

        // Read after the possible replacement, so every step below uses the newest values.
        val settings = remoteConfig
        val timeout = settings.timeout
        if (timeout > 0) {
            ServiceLocator.requestTimeout = timeout
        }

        val request = ServiceLocator.requestInfo
        val address = settings.ip
        if (address != null) {
            if (address.contains(':')) request.ipv6 = address
            else request.ipv4 = address
        }
        // Derived only when the server sent no ISO3 code; for example, country "US" yields "USA".
        if (settings.countryIso3 == null) {
            val iso2 = settings.country
            if (!iso2.isNullOrEmpty()) {
                try {
                    settings.countryIso3 = Locale("en", iso2).isO3Country
                } catch (e: Throwable) {
                    SdkUtils.logError(e, "Convert Country ISO code 2 to 3: ", e)
                }
            }
        }

        settings.endpoint?.let {
            request.endpoint = it
        }
        settings.includeSet?.let {
            // The set is created on first use and merged afterward, so earlier entries remain and
            // duplicates collapse.
            val list = request.includes
                ?: kotlin.collections.HashSet<String>().also { set -> request.includes = set }
            list.addAll(it)
        }
        settings.excludeSet?.let {
            val list = request.excludes
                ?: kotlin.collections.HashSet<String>().also { set -> request.excludes = set }
            list.addAll(it)
        }
        settings.extraSet?.let {
            val list = request.extras
                ?: kotlin.collections.HashSet<String>().also { set -> request.extras = set }
            list.addAll(it)
        }

        // Runs only when neither the config nor an earlier lookup gave an address; a rejected
        // execution is only logged.
        if (request.ipv4 == null && request.ipv6 == null) {
            // Find global IP in background
            try {
                TaskScheduler.executor.execute(TaskRunner(request, 11))
            } catch (e: Throwable) {
                SdkUtils.logError(e, "Call public API to find global IP: ", e)
            }
        }

        val adSettings = AdsCore.settings

        // Update local settings from remote config
        val context = (ServiceLocator.activityTracker as ActivityTracker).applicationContext
        // Without an application context, this whole block is skipped, including applying the
        // remote refresh, interstitial and trial intervals.
        if (context != null) {
            try {
                val prefs = SdkUtils.getPreferences(context)
                val editor = prefs.edit()
                // A remote value above -1 wins and sets remoteFlags bit 1. Interstitial uses bit 2
                // and trial uses bit 4. Otherwise a local refresh is stored, or a value stored by an
                // earlier launch is restored; with neither, -1 writes 30.
                settings.bannerInterval.let {
                    if (it > -1) {
                        adSettings.refreshInterval = it
                        adSettings.remoteFlags = adSettings.remoteFlags or 1
                        if (ServiceLocator.debugMode) Log.println(Log.DEBUG, "CAS.AI",
                            "AdsSettings [Remote Settings] Banner Ads refresh interval changed to ${settings.bannerInterval} sec")
                    }
                    // An unset refresh interval falls back to 30 seconds
                    else if (adSettings.refreshInterval > -1 || !prefs.contains("pref_banner_refresh")) {
                        editor.putInt("pref_banner_refresh", if (adSettings.refreshInterval < 0) 30 else adSettings.refreshInterval)
                    } else {
                        adSettings.setBannerRefreshInterval(prefs.getInt("pref_banner_refresh", -1))
                    }
                }

                // Unlike the banner branch, this has no 30-second fallback: with no value
                // anywhere, the interval stays -1.
                settings.interstitialInterval.let {
                    if (it > -1) {
                        adSettings.interstitialInterval = it
                        adSettings.remoteFlags = adSettings.remoteFlags or 2
                        if (ServiceLocator.debugMode) Log.println(Log.DEBUG, "CAS.AI",
                            "AdsSettings [Remote Settings] Interstitial Ads interval changed to ${settings.interstitialInterval} sec")
                    }
                    else if (adSettings.interstitialInterval > -1) {
                        editor.putInt("pref_inter_interval", adSettings.interstitialInterval)
                    } else {
                        adSettings.interstitialInterval = prefs.getInt("pref_inter_interval", -1)
                    }
                }

                // The trial interval is applied only from the remote config and is never written
                // to preferences.
                settings.trialInterval.let {
                    if (it > -1) {
                        adSettings.trialAdFreeInterval = it
                        adSettings.remoteFlags = adSettings.remoteFlags or 4
                        if (ServiceLocator.debugMode) Log.println(Log.DEBUG, "CAS.AI",
                            "AdsSettings [Remote Settings] Trial Ad Free interval changed to ${settings.trialInterval} sec")
                    }
                }

                // A local mode above -1 is saved for later launches; otherwise the saved mode is
                // restored, and -1 is used if nothing was saved.
                adSettings.loadingMode.let {
                    if (it > -1) {
                        editor.putInt("pref_load_mode", it)
                    } else {
                        adSettings.loadingMode = prefs.getInt("pref_load_mode", -1)
                    }
                }

                // A local value is saved, a stored one is restored, and with neither the setting
                // stays null.
                var allowInterstitial = adSettings.allowInterstitialForRewarded
                if (allowInterstitial == null) {
                    allowInterstitial =
                        if (prefs.contains("pref_allow_inter_for_rew"))
                            prefs.getBoolean("pref_allow_inter_for_rew", false)
                        else null
                } else {
                    editor.putBoolean("pref_allow_inter_for_rew", allowInterstitial)
                }
                if (allowInterstitial != null) adSettings.allowInterstitialForRewarded = allowInterstitial

                // Writes asynchronously; if an exception is thrown before this line, the pending
                // edits are discarded.
                editor.apply()
            } catch (e: Throwable) {
                SdkUtils.logError(e, "Edit CAS Prefs failed: ", e)
            }
        }

        val prepare = ServiceLocator.prepareSettings
        // The mode is taken from the config only while it is still 4; in test mode, bit 8 is then
        // added.
        if (prepare.mode == 4) {
            prepare.mode = settings.prepareMode
            if (ServiceLocator.isTestMode()) prepare.mode = prepare.mode or 8
        }
        settings.loadPercent.let {
            if (it >= 0 && it <= 100)
                // The rate is the complement of the percentage: loadPercent 30 gives 0.7, and
                // values outside 0–100 leave the rate unchanged.
                prepare.rate = 1f - it / 100f
        }
        prepare.refresh()

        val privacy = ServiceLocator.privacy
        val legislation = settings.privacyPolicy
        if (legislation != null) {
            if (ServiceLocator.debugMode) Log.d("CAS.AI", "Server apply privacy policy: $legislation")
            privacy.policy = legislation
        }
        val ageFlags = settings.ageFlags
        // Only an unset age status (0) changes: ageFlags 3 sets status 1, and ageFlags 1 sets
        // status 2.
        if (privacy.ageStatus == 0 && (ageFlags and 1) == 1) {
            privacy.ageStatus = if ((ageFlags and 2) == 2) 1 else 2
        }
        // Follows the same pattern with bits 4 and 8: ageFlags 12 gives consent 1, and ageFlags 4
        // gives consent 2.
        if (privacy.consentStatus == 0 && (ageFlags and 4) == 4) {
            privacy.consentStatus = if ((ageFlags and 8) == 8) 1 else 2
        }

        val flow = ServiceLocator.consentFlow
        val flowMode = settings.consentFlowMode
        // The mode is always overwritten, even with 0.
        flow.mode = flowMode
        val pendingRequest = flow.pending
        if (pendingRequest != null) {
            // The pending request is cleared before it is handled, so it is processed only once.
            flow.pending = null
            if (flowMode != 0) {
                if (ServiceLocator.debugMode) Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Presented automatically")
                flow.presented = true
                TaskScheduler.postMain(DispatchRunnable(flow, pendingRequest, 1))
            } else {
                // With mode 0, no dialog is shown and the flow finishes at once with 5 when
                // privacy is required, or 4 otherwise.
                val result = if (privacy.isRequired()) 5 else 4
                flow.finish(result, pendingRequest.listener as FlowListener)
            }
        }

        // Called last, so adapter setup sees the intervals, privacy and prepare settings applied
        // above.
        completeInit()
    }

    fun completeInit() {
        // When ServiceLocator reschedules the task, this call returns, and the work runs later
        // through task 19.
        if (ServiceLocator.scheduleIfNeeded(ActionTask(this, 19))) return
        if (ServiceLocator.isTestMode()) {
            Log.println(Log.ERROR, "CAS.AI", "Initialization [3.6.0] complete in TEST AD MODE for enabled placements: " +
                    "${enabledPlacements.toString(2)}\n" +
                    "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n" +
                    "Make sure you replace these test ad mode to FALSE before publishing your app.\n" +
                    "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
        } else {
            Log.println(Log.DEBUG, "CAS.AI", "Initialization [3.6.0] complete with id: $managerId for enabled placements: ${enabledPlacements.toString(2)} in ${remoteConfig.country}")
        }
        val config = remoteConfig
        // The config is marked applied before any adapter is loaded or configured.
        config.applied = true

        run {
            // Init partners adapters
            val discovery = ServiceLocator.adapters
            // A network's index in config.networks selects its entry in each price array. slot
            // matches the adTypeECPM slot: 0 banner, 1 interstitial, 2 rewarded.
            for ((index, unit) in config.networks.withIndex()) {
                // A network without a loadable adapter is skipped entirely, including its prices.
                val partner = discovery.loadAdapter(unit.getNetwork())
                if (partner != null) {
                    // Add remote config priority
                    for (slot in 0..2) {
                        val prices = when (slot) {
                            0 -> config.bannerPrices
                            1 -> config.interstitialPrices
                            2 -> config.rewardedPrices
                            else -> null
                        } ?: continue
                        // A price array shorter than the networks list leaves that adapter's local
                        // price unchanged.
                        if (index < prices.size) {
                            val localPrice = partner.adTypeECPM[slot]
                            // The higher price wins: remote 1.5 against local 2.0 keeps 2.0.
                            partner.adTypeECPM[slot] = max(prices[index], localPrice)
                        }
                    }
                    MediationHolder.configureAdapter(unit, config, partner)
                }
            }
            // Loops over every discovered adapter, not only those listed in the config; only
            // adapters that report early init are initialized here.
            for ((_, platform) in discovery.value as HashMap<String, MediationNetworkAdapter?>) {
                if (platform != null && platform.isEarlyInit()) {
                    platform.initialize()
                }
            }
        }

        initialized = true

        var resultFlags = 0
        run {
            // Built separately and swapped in with one assignment.
            val newMap = HashMap<AdSize, MediationInstance>(
                bannerMediations.size
            )
            for ((size, mediation) in bannerMediations) {
                resultFlags = resultFlags or when (size.getBaseSize()) {
                    AdSize.BANNER -> 1
                    AdSize.LEADERBOARD -> 1 shl 1
                    AdSize.MREC -> 1 shl 2
                    else -> 0
                }
                // Every banner size is rebuilt with the same bannerPrices array.
                newMap[size] = mediation.withFloors(config, config.bannerPrices)
            }
            bannerMediations = newMap
        }

        if (resultFlags != 0) {
            val prefs = SdkUtils.getPreferences()
            try {
                val key = "using_banner_size"
                val oldSettings = prefs.getInt(key, 0)
                // Flags only accumulate across launches: a stored 1 plus MREC (4) gives 5, and the
                // value is written only when a new bit appears.
                val newSetting = oldSettings or resultFlags
                if (oldSettings != newSetting) {
                    prefs.edit().putInt(key, newSetting).apply()
                }
            } catch (e: Throwable) {
                SdkUtils.logError(e, "Save banner size: ", e)
            }
        }

        // Both instances are rebuilt from the final config, including its price arrays.
        interstitialMediation = interstitialMediation.withFloors(config, config.interstitialPrices)
        rewardedMediation = rewardedMediation.withFloors(config, config.rewardedPrices)

        // parsedSettings is released only after registration and the mediation updates have used the
        // config.
        for (unit in config.networks) {
            unit.parsedSettings = null
        }

        // Callbacks run last on the main thread, after initialized is set and the floors are in
        // place.
        if (initCallbacks.head != null) {
            TaskScheduler.postMain { ActionTask(this, 15).call() }
        }

    }

}
