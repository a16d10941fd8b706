/*
 * Runs one of many unrelated jobs chosen by the integer kind, each of which casts target to the
 * type that job expects, so a mismatched kind and target fails with ClassCastException when run.
 * Most branches forward to a single call. A few hold their own logic: a connection-pool cleanup
 * loop, building an emoji font and reporting to the loader's callback, sending process pause and
 * stop events, comparing against the latest published version, looking up the public IP address,
 * and recreating an activity with fallbacks for older Android releases. Any kind not listed
 * reaches the else branch, which expects an Activity.
 */
package dispatch

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.os.Build
import android.provider.FontsContract
import android.util.Log
import androidx.core.app.ActivityRecreator
import androidx.core.app.ActivityRecreator.LifecycleCheckCallbacks
import androidx.core.graphics.TypefaceCompat
import androidx.core.graphics.TypefaceCompatUtil
import androidx.core.os.TraceCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.emoji2.text.MetadataRepo
import com.zentetro.blu.service.V2RayVpnService
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.firebase.installations.FirebaseInstallations
import com.velvovik.adapters.admob.DispatchRunnable
import com.velvovik.internal.SdkUtils
import com.velvovik.internal.content.AdPresenter
import com.velvovik.internal.impl.NativeAdLayout
import com.velvovik.internal.integration.CasVersion
import com.velvovik.internal.integration.IntegrationStep
import com.velvovik.internal.services.ServiceLocator
import com.ironsource.ld
import com.ironsource.ma
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.ironsource.mediationsdk.utils.ErrorBuilder
import com.ironsource.y7
import com.ironsource.yc
import core.SwitchRunnable
import fonts.FontResult
import loading.MetadataCallback
import streams.StreamHandler
import okhttp3.ConnectionPool
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.regex.Pattern

/**
 * Runs one of several small tasks on [target]; [kind] selects the task.
 */
class TaskRunner(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    /**
     * Runs the pool's cleanup until it reports that no connection is left, waiting between rounds.
     */
    private fun cleanUpConnections() {
        // The loop keeps the running thread busy until cleanup returns -1, so it should run on a
        // thread that may block.
        val pool = target as ConnectionPool
        while (true) {
            // A result of -1 ends the wait; 0 cleans up again at once without sleeping.
            val delay = pool.cleanup(System.nanoTime())
            if (delay == -1L) {
                return
            }
            if (delay > 0L) {
                // Example: a delay of 2,500,000 ns gives millis 2 and nanos 500,000, the split
                // Object.wait(long, int) expects.
                val millis = delay / 1000000L
                val nanos = delay - 1000000L * millis
                // wait requires holding the pool's monitor, and any notify on the pool ends the
                // wait early.
                synchronized(pool) {
                    try {
                        (pool as java.lang.Object).wait(millis, nanos.toInt())
                    } catch (e: InterruptedException) {
                        // the pool is cleaned up again below
                    }
                }
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> StreamHandler.handle(target as InputStream)
            1 -> (target as PendingWork).execute()
            2 -> (target as androidx.activity.ComponentActivity).invalidateOptionsMenu()
            3 -> androidx.activity.h_2.a(target as androidx.activity.h_2)
            4 -> (target as androidx.activity.l_2).b()
            5 -> {
                val loader = target as FontRequestEmojiCompatConfig.FontRequestMetadataLoader
                synchronized(loader.mLock) {
                    if (loader.mCallback == null) {
                        return
                    }
                }
                try {
                    // Any result code other than OK becomes a RuntimeException, which the catch
                    // below reports through onFailed.
                    val font: FontResult = loader.retrieveFontInfo()
                    val resultCode = font.resultCode
                    if (resultCode == FontsContract.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                        synchronized(loader.mLock) {}
                    }
                    if (resultCode != FontsContract.Columns.RESULT_CODE_OK) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // Each TraceCompat.beginSection has its endSection in a finally, so trace sections stay paired
                    // even when building throws.
                    val store = try {
                        TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        // Both the typeface and the memory-mapped font buffer are needed; if
                        // either is null, loading fails with "Unable to open file."
                        val typeface = TypefaceCompat.sTypefaceCompatImpl.createFromFontInfo(loader.mContext, null, arrayOf(font), Typeface.NORMAL)
                        val buffer = TypefaceCompatUtil.mmap(loader.mContext, null, font.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            TraceCompat.beginSection("EmojiCompat.MetadataRepo.create")
                            MetadataRepo(typeface, MetadataCallback.readMetadata(buffer))
                        } finally {
                            TraceCompat.endSection()
                        }
                    } finally {
                        TraceCompat.endSection()
                    }
                    // The callback is read under the lock because it may be cleared from another
                    // thread; loader.cleanUp() runs on both the success and the failure path.
                    synchronized(loader.mLock) {
                        loader.mCallback?.onLoaded(store)
                    }
                    // If onLoaded throws, the catch also runs, so onFailed is called and cleanUp
                    // runs a second time.
                    loader.cleanUp()
                } catch (e: Throwable) {
                    synchronized(loader.mLock) {
                        loader.mCallback?.onFailed(e)
                    }
                    loader.cleanUp()
                }
            }
            6 -> {
                val owner = target as androidx.lifecycle.ProcessLifecycleOwner
                val registry = owner.mRegistry
                // ON_PAUSE is sent only when no activity is resumed; ON_STOP follows only once none is
                // started and the pause has been sent.
                if (owner.mResumedCounter == 0) {
                    // The flag is set before dispatching, so when both counters are zero a single
                    // run sends ON_PAUSE and then ON_STOP.
                    owner.mPauseSent = true
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
                }
                // Example: resumed 0 and started 1 sends only ON_PAUSE; a later run with started 0
                // sends ON_STOP because mPauseSent stayed true.
                if (owner.mStartedCounter == 0 && owner.mPauseSent) {
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
                    owner.mStopSent = true
                }
            }
            7 -> {
                val ad = target as AdPresenter
                // Acts only while this ad is still the active one, and clears the timeout before
                // restarting.
                if (ad == AdPresenter.activeInstance) {
                    AdPresenter.timeoutTask = null
                    Log.println(Log.ERROR, "CAS.AI", ad.controller.getTypeName() + ": Restart launcher activity so impression failed")
                    // The agent is read before reset() and reportFailure run, and that same value
                    // is handed to finishAgent afterwards.
                    val mediation = ad.agent
                    ad.reset()
                    ad.reportFailure(0, null)
                    ad.finishAgent(mediation)
                }
            }
            8 -> (target as NativeAdLayout).isSelected = true
            9 -> {
                val step = target as IntegrationStep
                val info = CasVersion("3.6.0")
                var connection: HttpURLConnection? = null
                try {
                    connection = URL("https://api.github.com/repos/velvovik/CAS-Android/releases/latest")
                        .openConnection() as HttpURLConnection
                    // Both timeouts are 15,000 ms; a stalled connect or read lands in the catch
                    // and sets status 7.
                    connection.connectTimeout = 15000
                    connection.readTimeout = 15000
                    val response = connection.inputStream.use { it.reader().readText() }
                    // The tag is found by plain text search, not JSON parsing; start > 0 rules out
                    // both a missing match (-1) and index 0.
                    val start = response.indexOf("tag_name\":\"")
                    if (start > 0) {
                        // start + 11 skips the 11 characters of the searched text, so latest runs
                        // from the tag's first character up to its closing quote.
                        val latest = response.substring(start + 11, response.indexOf("\"", start + 12))
                        // Compared part by part as numbers: "3.10.0" and "v3.7.0" are newer than "3.6.0".
                        val parts = { v: String -> v.trimStart { !it.isDigit() }.split('.').map { it.toIntOrNull() ?: 0 } }
                        val newer = parts(latest).zip(parts(info.version)).firstOrNull { it.first != it.second }
                        if (newer != null && newer.first > newer.second) {
                            // The version text becomes "3.6.0 < " followed by the fetched tag.
                            info.version = info.version + " < " + latest
                            info.message = "CAS version is out of date and you are missing out on a lot of revenue opportunities!"
                            info.status = 7
                        } else {
                            info.status = 1
                        }
                    }
                } catch (e: Throwable) {
                    info.message = "Failed to check the latest version."
                    info.status = 7
                } finally {
                    // Posted from finally, so step receives info whether the check worked or not;
                    // when no tag is found, info.status keeps its initial value.
                    com.velvovik.sdk.base.TaskScheduler.postMain(DispatchRunnable(info, step, 6))
                    // connection stays null when opening failed, so disconnect is skipped then.
                    connection?.disconnect()
                }
            }
            10 -> ServiceLocator.applyContext(target as Application)
            11 -> {
                val service = target as com.velvovik.internal.services.RequestInfo
                try {
                    // The whole response is decoded as UTF-8 and trimmed, which drops a trailing
                    // newline.
                    val ip = String(URL("https://icanhazip.com/").readBytes(), Charsets.UTF_8).trim()
                    if (ip.contains(':')) {
                        service.ipv6 = ip
                    } else {
                        if (Pattern.compile("^([0-9]+?\\.){3}([0-9]+)$").matcher(ip).matches()) {
                            service.ipv4 = ip
                        } else {
                            Log.w("CAS.AI", "Invalid ip: '$ip'")
                        }
                    }
                } catch (e: Throwable) {
                    // Failures are only logged, and ipv4 and ipv6 keep their previous values.
                    SdkUtils.logError(e, "Call public API to find global IP: ", e)
                }
            }
            12 -> V2RayVpnService.runPendingTask(target as V2RayVpnService)
            13 -> WorkInitializer.b(target as WorkInitializer)
            14 -> FirebaseInstallations.d(target as FirebaseInstallations)
            15 -> cleanUpConnections()
            16 -> (target as ld).f = true
            17 -> (target as y7).onUIReady()
            18 -> (target as ld.b).onUIReady()
            19 -> (target as ma).F()
            20 -> {
                val suite = target as yc
                // The children of suite.c are removed first, then suite.c is detached from the
                // activity's container if the activity is still referenced; c is cleared last so
                // removeView still receives it.
                suite.c?.removeAllViews()
                val activity = suite.a.get() as TestSuiteActivity?
                if (activity != null) {
                    activity.container?.removeView(suite.c)
                }
                suite.c = null
            }
            21 -> (target as CountDownLatch).countDown()
            22 -> {
                val nativeAd = target as LevelPlayNativeAd
                // compareAndSet on g lets only the first run assign d and b; later runs reuse
                // whatever d holds.
                if (nativeAd.g.compareAndSet(false, true)) {
                    val manager = com.ironsource.mediationsdk.p_2.p().i()
                    nativeAd.d = manager
                    if (manager != null) {
                        manager.a(nativeAd)
                        nativeAd.b = Placement(com.ironsource.mediationsdk.p_2.p().q(nativeAd.a))
                    }
                }
                // When d is null, c receives onAdLoadFailed with an init-failed error, if c is
                // set.
                nativeAd.d?.let {
                    it.a(nativeAd.b)
                    Unit
                } ?: nativeAd.c?.onAdLoadFailed(
                    nativeAd,
                    ErrorBuilder.buildInitFailedError("init() has failed", "Native Ad")
                )
            }
            else -> {
                val activity = target as Activity
                // A finishing activity is left alone.
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= Build.VERSION_CODES.P) {
                        activity.recreate()
                    } else {
                        val isOreo = sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1
                        val relaunch = ActivityRecreator.requestRelaunchActivityMethod
                        // Below API 28, the reflective path is tried only when a stop method was
                        // found, and on API 26 and 27 only when the relaunch method was also
                        // found.
                        if ((!isOreo || relaunch != null) &&
                            (ActivityRecreator.performStopActivity3ParamsMethod != null || ActivityRecreator.performStopActivity2ParamsMethod != null)
                        ) {
                            try {
                                val token = ActivityRecreator.tokenField.get(activity)
                                val activityThread = ActivityRecreator.mainThreadField.get(activity)
                                if (token != null && activityThread != null) {
                                    val application = activity.application
                                    // The callbacks are registered before recreating so they see
                                    // the recreated activity; the second post sits in finally, so
                                    // it is queued even if the relaunch call throws.
                                    val callbacks = LifecycleCheckCallbacks(activity)
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    val handler = ActivityRecreator.mainHandler
                                    handler.post(SwitchRunnable(callbacks, 8, token, false))
                                    try {
                                        if (sdk != Build.VERSION_CODES.O && sdk != Build.VERSION_CODES.O_MR1) {
                                            activity.recreate()
                                        } else {
                                            // On API 26 and 27 the reflected relaunch method is
                                            // invoked on the activity thread with the token
                                            // instead of calling recreate().
                                            relaunch.invoke(
                                                activityThread, token, null, null, 0, false,
                                                null, null, false, false
                                            )
                                        }
                                    } finally {
                                        handler.post(SwitchRunnable(application, 9, callbacks, false))
                                    }
                                    // The return skips the plain recreate below, and is reached
                                    // only when the reflective path ran without throwing.
                                    return
                                }
                            } catch (e: Throwable) {
                                // falls back to a plain recreate below
                            }
                        }
                        // Reached when the reflected members are missing, the token or thread is
                        // null, or the reflective path threw.
                        activity.recreate()
                    }
                }
            }
        }
    }
}
