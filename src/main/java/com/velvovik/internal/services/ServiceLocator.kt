package com.velvovik.internal.services

import android.app.Application
import android.content.Context
import android.os.Bundle
import adsapi.AdImpression
import app.mediation.MediationHolder
import com.velvovik.internal.consent.ConsentFlow
import com.velvovik.internal.impl.AdsManagerImpl
import core.AdsCore
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference
import java.text.NumberFormat
import java.util.Locale

/**
 * Process-wide state of the SDK, shared by every manager.
 */
object ServiceLocator {

    @JvmField
    @Volatile
    var debugMode = false

    /**
     * Bit 1 mode resolved, 2 test ads, 4 listed test device, 8 debug forced.
     */
    @JvmField
    var modeFlags = 0

    @JvmField
    val managers = HashMap<String, WeakReference<AdsManagerImpl>>()

    @JvmField
    val metadata = HashMap<String, Any>()

    @JvmField
    var consentFlow = ConsentFlow()

    @JvmField
    var activityTracker: ActivityTracker? = null

    @JvmField
    var appliedContext: Context? = null

    @JvmField
    var networkState = NetworkStateManager(null, null)

    @JvmField
    val deviceInfo = DeviceInfo()

    @JvmField
    val requestInfo = RequestInfo()

    /**
     * Adapter registry: value maps each network to its adapter (null when it failed or is
     * disabled), extra lists the networks whose initialization is locked.
     */
    @JvmField
    val adapters = MediationHolder(HashMap<String, Any?>(), null, 6)

    @JvmField
    var returnToApp: ReturnToAppController? = null

    @JvmField
    val privacy = PrivacyPolicyService()

    @JvmField
    val analytics = AnalyticsSettings()

    @JvmField
    val formatForPrice: NumberFormat = NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = 6 }

    @JvmField
    val lifecycle = ActivityLifecycleHandler()

    /**
     * Request timeout in seconds.
     */
    @JvmField
    var requestTimeout = 5

    @JvmField
    val prepareSettings = PrepareSettings()

    @JvmField
    val config = SdkConfig()

    @JvmField
    var userID = ""

    private val postponed = ArrayList<Runnable>()
    private var picasso: Picasso? = null

    @JvmStatic
    fun isTestMode() = (modeFlags and 2) == 2

    @JvmStatic
    fun getMetaData(key: String): String = metadata[key]?.toString() ?: ""

    @JvmStatic
    fun obtainActivityTracker(context: Context): ActivityTracker {
        val current = activityTracker
        if (current?.applicationContext != null) return current
        return ActivityTracker(context).also { activityTracker = it }
    }

    @JvmStatic
    fun applyContext(application: Application) {
        appliedContext = application
        lifecycle.attach(application)
        if (analytics.logger == null) {
            try {
                analytics.logger = MediationHolder(application)
            } catch (e: Throwable) {
                // Firebase Analytics is not in the app
            }
        }
    }

    @JvmStatic
    fun isAppPaused() = lifecycle.paused

    /**
     * Parks the task until the app comes back to the foreground; false when it may run now.
     */
    @JvmStatic
    fun scheduleIfNeeded(task: Runnable): Boolean {
        if (!lifecycle.paused) return false
        synchronized(postponed) { postponed.add(task) }
        return true
    }

    /**
     * Parks the task until an Activity resumes; false when no lifecycle is watched.
     */
    @JvmStatic
    fun deferUntilActivity(task: Runnable): Boolean {
        if (!lifecycle.attached) return false
        synchronized(postponed) { postponed.add(task) }
        return true
    }

    @JvmStatic
    fun onResumed() {
        val tasks = synchronized(postponed) {
            ArrayList(postponed).also { postponed.clear() }
        }
        for (task in tasks) com.velvovik.sdk.base.TaskScheduler.postBackground(task)
    }

    /**
     * Milliseconds left of the trial ad-free time since the app was installed.
     */
    @JvmStatic
    fun getBannerDelay(): Int {
        val trial = AdsCore.settings.trialAdFreeInterval
        val context = activityTracker?.applicationContext ?: return 0
        if (trial <= 0) return 0
        return try {
            val installed = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            (installed + trial * 1000L - System.currentTimeMillis()).coerceIn(0, Int.MAX_VALUE.toLong()).toInt()
        } catch (e: Throwable) {
            0
        }
    }

    @JvmStatic
    fun trackImpression(ad: AdImpression, format: String) {
        val params = Bundle()
        params.putString("ad_source", ad.getNetwork())
        params.putString("ad_format", format)
        params.putString("ad_unit_name", ad.getIdentifier())
        // The cpm is the price of a thousand impressions
        params.putDouble("value", ad.getPriceMillis() / 1000.0)
        params.putString("currency", "USD")
        analytics.logEvent("ad_impression", params)
    }

    @JvmStatic
    fun getPicasso(): Picasso {
        return picasso ?: Picasso(activityTracker!!.applicationContext).also { picasso = it }
    }

    class DeviceInfo {
        @JvmField
        var deviceId: String? = null
    }

    /**
     * How many ads are prepared ahead: mode 4 waits for the remote mode, rate is the share kept.
     */
    class PrepareSettings {
        @JvmField
        var mode = 4

        @JvmField
        var rate = 1f

        /**
         * Nothing in this build derives further state from mode and rate.
         */
        fun refresh() {}
    }

    class SdkConfig {
        /**
         * 0 unknown, 1 children, 2 not children.
         */
        @JvmField
        var audience = 0

        @JvmField
        var flags = 0
    }
}
