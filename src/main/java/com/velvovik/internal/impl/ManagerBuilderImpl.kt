package com.velvovik.internal.impl

import ads.AdsManager
import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log
import callbacks.InitListener
import com.velvovik.internal.SdkUtils
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.internal.services.ActivityTracker
import consentflow.ConsentFlowInfo
import app.mediation.MediationHolder
import strings.StringDecoder
import java.util.HashMap

/**
 * Mutable settings gathered before building. getOrCreateManager reads them, and AdsManagerImpl
 * receives this builder itself.
 */
internal class ManagerBuilderImpl {

    @JvmField
    var activityTracker: ActivityTracker? = null

    @JvmField
    var initListener: InitListener? = null

    @JvmField
    var casId: String = ""

    @JvmField
    var testMode: Boolean = false

    @JvmField
    var adTypes: Int = 7

    @JvmField
    var extras: HashMap<String, Any> = hashMapOf()

    @JvmField
    var consentFlow: ConsentFlowInfo? = null

    /**
     * Returns the manager already registered for [casId] or creates a new one.
     *
     * In a secondary process, or for an empty [casId] outside of [testMode],
     * a stub manager is returned instead.
     */
    fun getOrCreateManager(context: Context): AdsManager {
        val tracker = ServiceLocator.obtainActivityTracker(context)
        val applicationContext = tracker.getApplication()

        // Check whether this is the main process
        val isMainProcess = try {
            // The process counts as main unless its runningAppProcesses entry has a name different
            // from the package name. If no entry matches the pid, or the lookup throws, main is
            // assumed.
            val pid = Process.myPid()
            val manager = applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            manager.runningAppProcesses.none { processInfo ->
                if (processInfo.pid == pid)
                    return@none applicationContext.packageName != processInfo.processName
                false
            }
        } catch (e: Throwable) {
            SdkUtils.logError(e, "Check main process error:: ", e)
            true
        }
        if (!isMainProcess) {
            Log.d(
                "CAS.AI",
                "Second process initialized!\nThe second process could be created by services such as Yandex App Metric.\nThe code in the Application.onCreate() method runs for each processes.\nMake sure the third party libraries is initialized in the main process only."
            )
            // A secondary process gets debug logging turned off and a stub manager that is never
            // stored in ServiceLocator.managers.
            ServiceLocator.debugMode = false
            try {
                val metrica = ServiceLocator.adapters
                    .getAdapter("Yandex")
                // Failures of this adapter lookup or call are ignored, and the stub is still
                // returned.
                metrica?.initMainFromSecondProcess(applicationContext)
            } catch (e: Throwable) {
            }
            return MediationHolder(casId)
        }
        // Only the main-process path stores the tracker, so stub managers never carry one.
        activityTracker = tracker

        // With an empty ID, test mode substitutes "demo". Otherwise it throws when no initListener
        // is set, or logs and returns an unregistered "Invalid" stub.
        if (casId.isEmpty()) {
            if (testMode) {
                casId = "demo"
            } else {
                val error =
                    "The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application."
                Log.e("CAS.AI", error)
                if (initListener == null) throw RuntimeException(error)
                val invalid = MediationHolder("Invalid")
                if (initListener != null)
                    Log.e(StringDecoder.decode(9147008245243434288L), StringDecoder.decode(9147008189408859440L).plus("Not registered ID"))
                return invalid
            }
        }
        // Managers are held weakly by ID. A collected entry reads as null, so a fresh manager is
        // built.
        val found = ServiceLocator.managers[casId]?.get()
        if (found != null) {
            if (ServiceLocator.debugMode) {
                Log.d("CAS.AI", "MediationManager with ID $casId already initialized")
            }
            // An existing manager that is still initializing keeps the listener in initCallbacks
            // for later notification. An initialized one dispatches at once.
            initListener?.let {
                if (found.initialized)
                    it.onInitialized(found.createStatus())
                else
                    found.initCallbacks.add(it)
            }
            return found
        }
        return AdsManagerImpl(this)
    }
}
