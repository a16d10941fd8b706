/*
 * Holds an integer kind and two untyped slots, value and extra, which each constructor fills for
 * one role: a cache of mediation adapters, a work operation's state, Lottie frame data, emoji
 * editing, Room queries, span position tracking, int stops with float positions, and more. Every
 * method casts value or extra to the type its role needs, so a method called on a holder built for
 * another role fails with ClassCastException. The kind also selects the branch taken in call,
 * toString, equals and hashCode. The companion object adds static helpers for loading adapter
 * classes by reflection, default adapter settings, row counting, HTTP cache decisions and building
 * JSON name options.
 */
package app.mediation

import ads.AdsManager
import ads.AdShowListener

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.SparseIntArray
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.EditText

import androidx.appcompat.app.AppCompatDelegateImpl
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.menu.MenuBuilder
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.constraintlayout.core.PriorityGoalRow
import androidx.constraintlayout.core.SolverVariable
import androidx.core.content.res.ResourcesCompat.FontCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.viewsintegration.EmojiEditableFactory
import androidx.emoji2.viewsintegration.EmojiTextWatcher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.work.Operation
import androidx.work.impl.utils.futures.SettableFuture

import animation.AnimationTarget

import listeners.ListenerHolder

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.airbnb.lottie.network.FileExtension
import com.airbnb.lottie.network.NetworkCache
import com.airbnb.lottie.utils.Logger
import com.airbnb.lottie.value.LottieFrameInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.internal.ViewUtils.RelativePadding
import com.squareup.moshi.JsonUtf8Writer
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.mediation.UnitInfo
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.MediationNetworkAdapter

import compat.FadeOutListener

import dispatch.CallbackRunnable

import entities.StoredEntity

import errors.FailureRunnable

import fonts.FontResult

import insets.InsetsConfig

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.Locale
import java.util.regex.Matcher
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

import matching.GroupValuesList

import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.Response

import okio.Buffer
import okio.ByteString
import okio.Options

import org.json.JSONException

import rx.functions.Action0

import subscriptions.SubscriptionGroup
import subscriptions.SubscriptionLink


/**
 * Each interface is implemented over the same two slots, so an override only works on a holder
 * whose constructor put the matching objects into value and extra.
 */
open class MediationHolder : OnApplyWindowInsetsListener, AdsManager, ActionMode.Callback, Action0, Operation {

    /**
     * Set once by every constructor; the role-specific constructors fix it themselves, for example
     * 25 for stop arrays and 15 for a manager id.
     */
    @JvmField
    val kind: Int

    /**
     * Main slot whose type depends on the constructor, such as a map of adapters, MutableLiveData,
     * LottieFrameInfo, an IntArray, a RoomDatabase, an EditText or a manager id string.
     */
    @JvmField
    var value: Any? = null

    /**
     * Second slot paired with value, such as a future, a listener holder, an insertion adapter, a
     * float position array or a list of full-span items.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Kind 11 gets two empty sparse arrays, kind 24 gets LiveData plus a future and starts
     * IN_PROGRESS, and every other kind gets a fresh frame info with no extra.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> {
                value = SparseIntArray()
                extra = SparseIntArray()
            }

            24 -> {
                value = MutableLiveData<Operation.State>()

                extra = SettableFuture.create()

                // Must run after both slots are set, because setState casts value to
                // MutableLiveData and extra to SettableFuture; IN_PROGRESS neither completes nor
                // fails the future.
                setState(Operation.IN_PROGRESS)
            }

            else -> {
                value = LottieFrameInfo()
                extra = null
            }
        }
    }

    /**
     * Two stops at the ends: for (a, b) value is [a, b] and extra is [0.0, 1.0].
     */
    constructor(start: Int, end: Int) {
        kind = 25
        value = intArrayOf(start, end)
        extra = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three evenly spaced stops: for (a, b, c) the positions are [0.0, 0.5, 1.0].
     */
    constructor(start: Int, center: Int, end: Int) {
        kind = 25
        value = intArrayOf(start, center, end)
        extra = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Only kind is stored, so value and extra stay null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The frame info is reused by applyValues, and the target kept in extra is what the default
     * getResult returns.
     */
    constructor(target: AnimationTarget) {
        kind = 9
        value = LottieFrameInfo()
        extra = target
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * The analytics class is found by name, so this throws ClassNotFoundException when it is not
     * packaged; value gets the instance from the static getInstance(Context), and extra keeps the
     * logEvent(String, Bundle) Method for a later reflective call.
     */
    constructor(application: Application) {
        kind = 14
        val clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics")
        value = clazz.getMethod("getInstance", Context::class.java).invoke(null, application)!!
        extra = clazz.getMethod("logEvent", String::class.java, Bundle::class.java)
    }

    /**
     * Kind 7 attaches an emoji text watcher to the field and makes the field use the one shared
     * emoji editable factory.
     */
    constructor(editText: EditText) {
        kind = 7
        value = editText
        val watcher = EmojiTextWatcher(editText)
        extra = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked locking: the outer test skips the lock once the factory exists, and the
        // inner test under the lock makes sure only one thread creates it.
        if (EmojiEditableFactory.sInstance == null) {
            synchronized(EmojiEditableFactory.sInstanceLock) {
                if (EmojiEditableFactory.sInstance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // The class is looked up without being initialized and with the factory's
                        // own class loader.
                        EmojiEditableFactory.sWatcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // the watcher class stays unset when it can't be loaded
                    }
                    // The factory is published whether or not the watcher class was found.
                    EmojiEditableFactory.sInstance = factory
                }
            }
        }
        // Every field built this way gets the same shared factory instance.
        editText.setEditableFactory(EmojiEditableFactory.sInstance)
    }

    /**
     * Takes extra before kind and value and has a trailing flag, so its signature differs from the
     * (value, extra, kind) constructor; the flag is not stored.
     */
    constructor(extra: Any?, kind: Int, value: Any?, flag: Boolean) {
        this.kind = kind
        this.extra = extra
        this.value = value
    }

    /**
     * General constructor for roles with no setup of their own; ofNames uses it with kind 8.
     */
    constructor(value: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.value = value
        this.extra = extra
    }

    /**
     * Kind 15 serves the ads manager role: getManagerId returns this id, and getAdLoadEvent
     * returns the listener holder created here.
     */
    constructor(managerId: String) {
        kind = 15
        value = managerId
        extra = ListenerHolder()
    }

    /**
     * Copies the lists index by index, so positions needs at least as many entries as values; for
     * values [1, 2] and positions [0.0, 1.0] the arrays are [1, 2] and [0.0, 1.0], and an element
     * of the wrong type throws ClassCastException.
     */
    constructor(values: ArrayList<*>, positions: ArrayList<*>) {
        kind = 25
        val size = values.size
        value = IntArray(size)
        extra = FloatArray(size)
        for (i in 0 until size) {
            (value as IntArray)[i] = values[i] as Int
            (extra as FloatArray)[i] = positions[i] as Float
        }
    }

    /**
     * Kind 10 keeps the matcher; getGroupValues later builds its list view in extra on first use.
     */
    constructor(matcher: Matcher, input: String) {
        kind = 10
        value = matcher
    }

    /**
     * The kind chooses the insertion adapter variant (2 gives 1, 3 gives 3, 4 gives 6, any other
     * gives 0), and the database in value serves the query methods below.
     */
    constructor(database: RoomDatabase, kind: Int) {
        this.kind = kind
        value = database
        when (kind) {
            2 -> extra = EntityInsertionAdapter(database, 1)
            3 -> extra = EntityInsertionAdapter(database, 3)
            4 -> extra = EntityInsertionAdapter(database, 6)
            else -> extra = EntityInsertionAdapter(database, 0)
        }
    }

    /**
     * Kind 21 keeps the row in extra and leaves value null, so toString prints "[ ] null" for it.
     */
    constructor(row: PriorityGoalRow) {
        kind = 21
        extra = row
    }

    @Suppress("UNCHECKED_CAST")
    fun getAdapter(net: String): MediationNetworkAdapter? {
        // Plain lookup that never creates an adapter; it returns null both for a name never loaded
        // and for one whose creation failed earlier.
        return (value as HashMap<String, MediationNetworkAdapter?>)[net]
    }

    @Suppress("UNCHECKED_CAST")
    fun loadAdapter(net: String): MediationNetworkAdapter? {
        val adapters = value as HashMap<String, MediationNetworkAdapter?>
        val cached = adapters[net]
        if (cached != null) {
            return cached
        }
        // containsKey tells a cached failure, stored as null, apart from a name that was never
        // tried.
        if (adapters.containsKey(net)) {
            return null
        }
        var adapter: MediationNetworkAdapter? = null
        try {
            adapter = createAdapter(net)
        } catch (e: NoClassDefFoundError) {
            Log.println(Log.WARN, "CAS.AI", "Create [" + net + "] " + "SDK not found: " + e.localizedMessage)
        } catch (e2: ClassNotFoundException) {
            Log.println(Log.WARN, "CAS.AI", "Create [" + net + "] " + "adapter not found: " + e2.localizedMessage)
        } catch (e3: Throwable) {
            Log.println(Log.WARN, "CAS.AI", "Create [" + net + "] " + "failed: " + e3)
        }
        // A failure is stored as null too, so later calls return at once instead of retrying the
        // reflection.
        adapters[net] = adapter
        return adapter
    }

    @Suppress("UNCHECKED_CAST")
    fun isAdapterAvailable(net: String): Boolean {
        // This check also keeps adapterClassName from reading the first character of an empty
        // string, which would throw.
        if (net.length == 0) {
            return false
        }
        if (net == "DSPExchange") {
            return true
        }
        val adapters = value as HashMap<String, MediationNetworkAdapter?>
        if (adapters[net] != null) {
            return true
        }
        if (adapters.containsKey(net)) {
            return false
        }
        var ref: Class<*>? = null
        try {
            ref = Class.forName("com.velvovik" + adapterClassName(net))
        } catch (unused: Throwable) {
            // a missing class means the adapter is not available
        }
        return ref != null
    }

    /**
     * Needs a kind 24 holder; observers see the state later on the main thread, while the future
     * is completed on the caller's thread before this returns.
     */
    fun setState(s: Operation.State) {
        val state: LiveData<*> = value as MutableLiveData<*>
        // The pending slot is swapped under the lock, and a main-thread dispatch is posted only if
        // the slot still held LiveData.NOT_SET. Several quick calls therefore share one dispatch,
        // which delivers the latest state.
        val postTask = synchronized(state.mDataLock) {
            val pending = state.mPendingData === LiveData.NOT_SET
            state.mPendingData = s
            pending
        }

        if (postTask) ArchTaskExecutor.getInstance().postToMainThread(state.mPostValueRunnable)
        // A SUCCESS state completes the future with itself and a FAILURE state fails it with its throwable.
        // Any other state leaves the future incomplete.
        if (s is Operation.State.SUCCESS) {
            (extra as SettableFuture).set(s)
        } else if (s is Operation.State.FAILURE) {
            (extra as SettableFuture).setException(s.throwable)
        }
    }

    /**
     * Only valid on a holder built from a manager id, whose extra is a ListenerHolder.
     */
    override fun getAdLoadEvent(): ListenerHolder = extra as ListenerHolder

    /**
     * The interstitial members do nothing: show and load are empty, and both readiness checks
     * report false, so the listener passed in is never called here.
     */
    override fun showInterstitial(activity: Activity, listener: AdShowListener?) {}

    override fun isInterstitialReady(): Boolean = false

    override fun loadInterstitial() {}

    override fun isFullscreenAdShown(): Boolean = false

    /**
     * Needs a RelativePadding in extra and an InsetsConfig in value whose behavior is a
     * BottomSheetBehavior; the system bar top inset is recorded on the behavior, and the insets
     * are returned unconsumed.
     */
    override fun onApplyWindowInsets(
        view: View, insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val offset = (extra as RelativePadding).start
        val config = value as InsetsConfig
        val impl = insets.mImpl
        // The type masks come from the platform WindowInsets.Type, which exists from API level 30.
        val systemBars = impl.getInsets(WindowInsets.Type.systemBars())
        val gestures = impl.getInsets(WindowInsets.Type.mandatorySystemGestures())
        val behavior = config.behavior as BottomSheetBehavior
        behavior.insetTop = systemBars.top
        ViewCompat.getLayoutDirection(view)
        val paddingBottom = view.paddingBottom
        val paddingLeft = view.paddingLeft
        val paddingRight = view.paddingRight
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val enabled = config.enabled
        // The bottom gesture inset is only recorded while the config is enabled.
        if (enabled) {
            behavior.gestureInsetBottom = gestures.bottom
        }
        // The collapsed offset is recomputed only when the config is enabled and the behavior
        // holds a reference to its view.
        if (enabled && behavior.viewRef != null) {
            val peek = behavior.calculatePeekHeight()
            // Example: parent height 1000, peek 200, offset 900 gives 900 when fitting contents, else 800.
            if (behavior.fitToContents) {
                behavior.collapsedOffset = Math.max(behavior.parentHeight - peek, behavior.fitToContentsOffset)
            } else {
                behavior.collapsedOffset = behavior.parentHeight - peek
            }
            // A collapsed sheet rests at collapsedOffset, so only in that state does the view get
            // a new layout pass to move to the new offset.
            if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                val target = behavior.viewRef.get() as View?
                target?.requestLayout()
            }
        }
        return insets
    }

    /**
     * The cancellation token is checked when the action runs, so cancelling before then skips it;
     * kind 22 reads the token from a SubscriptionGroup, and every other kind reads it from a
     * SubscriptionLink.
     */
    override fun call() {
        when (kind) {
            22 -> if (!(extra as SubscriptionGroup).token.cancelled) (value as Action0).call()
            else -> if (!(extra as SubscriptionLink).token.cancelled) (value as Action0).call()
        }
    }

    /**
     * Hook for subclasses; the default ignores the frame info and returns extra, which for kind 9
     * is the animation target.
     */
    open fun getResult(frameInfo: LottieFrameInfo): Any? = extra

    /**
     * All fields are written into the one LottieFrameInfo held in value before getResult runs, and
     * later calls overwrite that same object, so a reference kept from an earlier call sees the
     * newer values.
     */
    fun applyValues(
        startFrame: Float,
        endFrame: Float,
        startValue: Any?,
        endValue: Any?,
        linearKeyframeProgress: Float,
        interpolatedKeyframeProgress: Float,
        overallProgress: Float
    ): Any? {
        val frameInfo = value as LottieFrameInfo
        frameInfo.startFrame = startFrame
        frameInfo.endFrame = endFrame
        frameInfo.startValue = startValue
        frameInfo.endValue = endValue
        frameInfo.linearKeyframeProgress = linearKeyframeProgress
        frameInfo.interpolatedKeyframeProgress = interpolatedKeyframeProgress
        frameInfo.overallProgress = overallProgress
        return getResult(frameInfo)
    }

    override fun onCreateActionMode(
        mode: ActionMode, menu: MenuBuilder
    ): Boolean {
        // The callback in value does the real work, and the AppCompatDelegateImpl in extra
        // supplies the window state that these overrides update.
        return (value as ActionMode.Callback).onCreateActionMode(mode, menu)
    }

    override fun onPrepareActionMode(
        mode: ActionMode, menu: MenuBuilder
    ): Boolean {
        // Insets are requested again on the sub-decor before the wrapped callback prepares the
        // menu.
        ViewCompat.requestApplyInsets((extra as AppCompatDelegateImpl).mSubDecor)
        return (value as ActionMode.Callback).onPrepareActionMode(mode, menu)
    }

    override fun onActionItemClicked(
        mode: ActionMode, item: MenuItem
    ): Boolean {
        return (value as ActionMode.Callback).onActionItemClicked(mode, item)
    }

    /**
     * The wrapped callback hears of the end first, and the delegate's action mode state is torn
     * down afterwards.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        (value as ActionMode.Callback).onDestroyActionMode(mode)
        val holder = extra as AppCompatDelegateImpl

        // A popup show posted earlier is removed so it cannot run after the mode has ended.
        if (holder.mActionModePopup != null) {
            holder.mWindow.decorView.removeCallbacks(holder.mShowActionModePopup)
        }

        if (holder.mActionModeView != null) {
            // A running fade is cancelled before the fade-out starts, so two animations never
            // drive the alpha at once.
            holder.mFadeAnim?.cancel()
            val animate = ViewCompat.animate(holder.mActionModeView)
            animate.alpha(0.0f)
            holder.mFadeAnim = animate
            animate.setListener(FadeOutListener(this, 2))
        }

        // The app callback is told before mActionMode is cleared, so it receives the mode that
        // just ended.
        holder.mAppCompatCallback?.onSupportActionModeFinished(holder.mActionMode)
        holder.mActionMode = null
        ViewCompat.requestApplyInsets(holder.mSubDecor)
        // Runs after mActionMode is cleared, so the back callback state is updated with no action
        // mode active.
        holder.updateBackInvokedCallbackState()
    }

    /**
     * Only valid on a holder built from a manager id.
     */
    override fun getManagerId(): String = value as String

    /**
     * Built once and kept in extra, so every later call returns the same list object.
     */
    fun getGroupValues(): List<*> {
        if (extra == null) {
            extra = GroupValuesList(this)
        }
        return extra as GroupValuesList
    }

    /**
     * Returns null when no row matches or when the stored value is SQL NULL; the finally block
     * closes the cursor and releases the pooled statement even if reading throws.
     */
    fun getLongPreference(key: String?): Long? {
        val acquire = RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1)
        acquire.bindString(1, key)

        val database = value as RoomDatabase
        // Room's check runs before the query is issued.
        database.assertNotSuspendingTransaction()
        val cursor = database.query(acquire)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            acquire.release()
        }
    }

    /**
     * DISTINCT gives each tag once; a null id is bound as SQL NULL, and since "=" never matches
     * NULL, that call returns an empty list.
     */
    fun getTags(workSpecId: String?): ArrayList<String> {
        val acquire = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1)
        if (workSpecId == null) acquire.bindNull(1) else acquire.bindString(1, workSpecId)

        val database = value as RoomDatabase
        database.assertNotSuspendingTransaction()
        val cursor = database.query(acquire)
        val list: ArrayList<String>
        try {
            // The list is sized from the cursor's row count before reading.
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
        } finally {
            cursor.close()
            acquire.release()
        }
        return list
    }

    /**
     * COUNT(*)=0 yields 1 when no dependency of this work spec points at a prerequisite whose
     * state is not 2; for example, with one prerequisite in state 2 and one in any other state,
     * the count is 1 and the result is false.
     */
    fun hasNoUnfinishedPrerequisites(workSpecId: String?): Boolean {
        val acquire = RoomSQLiteQuery.acquire(
            "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM " + "workspec WHERE state!=2)",
            1
        )
        if (workSpecId == null) acquire.bindNull(1) else acquire.bindString(1, workSpecId)

        val database = value as RoomDatabase
        database.assertNotSuspendingTransaction()
        val cursor = database.query(acquire)
        try {
            // An empty cursor gives false, the same as an unfinished prerequisite.
            return if (cursor.moveToFirst()) cursor.getInt(0) != 0 else false
        } finally {
            cursor.close()
            acquire.release()
        }
    }

    /**
     * setTransactionSuccessful is reached only when the insert returns normally, so a throwing
     * insert leaves the transaction unmarked, and endTransaction in finally then rolls it back.
     */
    fun runInTransaction(entity: StoredEntity) {
        val database = value as RoomDatabase
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            (extra as EntityInsertionAdapter).insert(entity)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Reverse of the dependency lookup: the work specs that list this prerequisite. There is no
     * DISTINCT, so one spec may appear more than once.
     */
    fun getWorkSpecIdsByPrerequisite(prerequisiteId: String?): ArrayList<String> {
        val acquire = RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1)
        if (prerequisiteId == null) acquire.bindNull(1) else acquire.bindString(1, prerequisiteId)

        val database = value as RoomDatabase
        database.assertNotSuspendingTransaction()
        val cursor = database.query(acquire)
        val list: ArrayList<String>
        try {
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
        } finally {
            cursor.close()
            acquire.release()
        }
        return list
    }

    /**
     * For kind 6 with value "a" and extra 1 the text is "Pair{a 1}"; kind 21 prints the first nine
     * strength entries of the variable in value, and every other kind falls back to the default
     * text.
     */
    override fun toString(): String {
        return when (kind) {
            6 -> "Pair{$value $extra}"
            21 -> {
                val variable = value as SolverVariable?
                var s = "[ "
                if (variable != null) {
                    for (i in 0 until 9) {
                        s = s + variable.strengthVector[i] + " "
                    }
                }
                s + "] " + variable
            }

            else -> super.toString()
        }
    }

    /**
     * Kind 6 equals any MediationHolder with equal members, whatever that object's own kind is.
     */
    override fun equals(other: Any?): Boolean {
        // Members are compared by identity first and then by equals, so two null values or two
        // null extras count as equal; every kind but 6 uses identity.
        return when (kind) {
            6 -> {
                var equal = false
                if (other is MediationHolder) {
                    val otherValue = other.value
                    val thisValue = value
                    if (otherValue === thisValue || (otherValue != null && otherValue == thisValue)) {
                        val thisExtra = extra
                        val otherExtra = other.extra
                        if (otherExtra === thisExtra || (otherExtra != null && otherExtra == thisExtra)) {
                            equal = true
                        }
                    }
                }
                equal
            }

            else -> super.equals(other)
        }
    }

    /**
     * Matches kind 6 equality by hashing both members with null as 0 and combining them with xor;
     * when value and extra are equal, the two hashes cancel to 0.
     */
    override fun hashCode(): Int {
        return when (kind) {
            6 -> {
                val first = value
                val firstHash = if (first == null) 0 else first.hashCode()
                val second = extra
                firstHash xor (if (second != null) second.hashCode() else 0)
            }

            else -> super.hashCode()
        }
    }

    /**
     * Every position is set to -1, the same fill that ensureCapacity gives new cells, and the
     * full-span item list is dropped.
     */
    fun reset() {
        val arr = value as IntArray?
        if (arr != null) {
            Arrays.fill(arr, -1)
        }
        extra = null
    }

    /**
     * Opens delta cells at index: for index 1 and delta 2, the entry at 1 moves to 3, cells 1 and
     * 2 become -1, and a tracked item at position 5 moves to 7; nothing happens when index is past
     * the array.
     */
    @Suppress("UNCHECKED_CAST")
    fun insertGap(index: Int, delta: Int) {
        val arr = value as IntArray?
        if (arr != null && index < arr.size) {
            val end = index + delta
            // ensureCapacity may swap in a larger array, so the cells are read from value again
            // instead of using the earlier reference.
            ensureCapacity(end)
            val cells = value as IntArray
            // Entries pushed past the end of the array are dropped.
            System.arraycopy(
                cells, index, cells, end, cells.size - index - delta
            )
            Arrays.fill(cells, index, end, -1)
            val list = extra as MutableList<FullSpanItem>?
            if (list != null) {
                for (i in list.size - 1 downTo 0) {
                    val item = list[i]
                    val position = item.mPosition
                    if (position >= index) {
                        item.mPosition = position + delta
                    }
                }
            }
        }
    }

    /**
     * Removes delta cells at index: for index 2 and delta 3, items at positions 2 to 4 are
     * deleted, an item at 6 becomes 3, and the last three cells become -1.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeGap(index: Int, delta: Int) {
        val arr = value as IntArray?
        if (arr != null && index < arr.size) {
            val end = index + delta
            ensureCapacity(end)
            val cells = value as IntArray
            System.arraycopy(
                cells, end, cells, index, cells.size - index - delta
            )
            Arrays.fill(cells, cells.size - delta, cells.size, -1)
            val list = extra as MutableList<FullSpanItem>?
            if (list != null) {
                // Walking from the end lets removeAt run without skipping the element that would
                // slide into the removed slot.
                for (i in list.size - 1 downTo 0) {
                    val item = list[i]
                    val position = item.mPosition
                    if (position >= index) {
                        if (position < end) {
                            list.removeAt(i)
                        } else {
                            item.mPosition = position - delta
                        }
                    }
                }
            }
        }
    }

    /**
     * A missing array is created with length max(at, 10) + 1, so at 4 gives 11 and at 25 gives 26;
     * an existing array doubles until its length passes at, so 11 with at 30 grows to 22 and then
     * 44, and new cells are -1.
     */
    fun ensureCapacity(at: Int) {
        val arr = value as IntArray?
        if (arr == null) {
            val created = IntArray(Math.max(at, 10) + 1)
            value = created
            Arrays.fill(created, -1)
        } else if (at >= arr.size) {
            var newLen = arr.size
            while (newLen <= at) {
                newLen *= 2
            }
            val grown = IntArray(newLen)
            value = grown
            System.arraycopy(
                arr, 0, grown, 0, arr.size
            )
            Arrays.fill(grown, arr.size, grown.size, -1)
        }
    }

    // Clears entries from the position up to the next tracked item and returns the end of that range.
    @Suppress("UNCHECKED_CAST")
    fun releaseIndex(at: Int): Int {
        // -1 means there is nothing to release: no array yet, or the position is past its end.
        val arr = value as IntArray? ?: return -1
        if (at >= arr.size) {
            return -1
        }
        val list = extra as MutableList<FullSpanItem>?
        var end = -1
        if (list != null) {
            // A tracked item at exactly this position is dropped first.
            var match: FullSpanItem? = null
            for (i in list.size - 1 downTo 0) {
                val item = list[i]
                if (item.mPosition == at) {
                    match = item
                    break
                }
            }
            if (match != null) {
                list.remove(match)
            }
            val size = list.size
            var next = -1
            // The first item in list order whose position is at or after at ends the range and is
            // removed too.
            for (j in 0 until size) {
                if (list[j].mPosition >= at) {
                    next = j
                    break
                }
            }
            if (next != -1) {
                val item = list[next]
                list.removeAt(next)
                end = item.mPosition
            }
        }
        // With no such item, every cell from at to the end is cleared and the array length is
        // returned.
        if (end == -1) {
            Arrays.fill(arr, at, arr.size, -1)
            return arr.size
        }
        // The end position is inclusive: for at 3 and a next item at 7, cells 3 to 7 are cleared
        // and 8 is returned, capped at the array length.
        end++
        val min = Math.min(end, arr.size)
        Arrays.fill(arr, at, min, -1)
        return min
    }

    /**
     * Code 0 posts the result value as a success and any other code posts a failure carrying that
     * code; both go through the handler in extra, so the callback runs on that handler's thread,
     * not the caller's.
     */
    fun postResult(result: FontResult) {
        val code = result.code
        val handler = extra as Handler
        val callback = value as FontCallback
        if (code == 0) {
            handler.post(CallbackRunnable(callback, 2, result.value, false))
        } else {
            handler.post(FailureRunnable(code, 1, callback))
        }
    }

    /**
     * Only the sparse array in value is cleared; extra is left as it is.
     */
    fun clearSparse() {
        (value as SparseIntArray).clear()
    }

    /**
     * The format is chosen as zip, then gzip, then JSON; with a cache and a key, the stream is
     * first written to a temp cache file and parsed from that file, and the file loses its ".temp"
     * suffix only after a successful parse.
     */
    @Throws(IOException::class)
    fun parseLottieStream(
        context: Context?, url: String, stream: InputStream, contentType: String?, cacheKey: String?
    ): LottieResult {
        var contentType = contentType
        // A missing content type is treated as JSON, so only the url's extension can still select
        // zip or gzip.
        if (contentType == null) {
            contentType = "application/json"
        }
        val isZip = contentType.contains("application/zip")
        val cache = value as NetworkCache?

        val extension: FileExtension
        val compositionOrNull: LottieResult
        // The query is cut off before the extension check, so "a/b.lottie?x=1" is read as zip.
        // With no content type, JSON is assumed unless the url says otherwise.
        if (!isZip && !contentType.contains("application/x-zip")
            && !contentType.contains("application/x-zip-compressed")
            && !url.split(Regex("\\?"))[0].endsWith(".lottie")
        ) {
            if (!contentType.contains("application/gzip") && !contentType.contains("application/x-gzip")
                && !url.split(Regex("\\?"))[0].endsWith(".tgs")
            ) {
                Logger.debug()
                extension = FileExtension.JSON
                compositionOrNull =
                    if (cacheKey != null && cache != null) {
                        // The temp file write consumes the network stream, so parsing reads the
                        // file back.
                        val file = cache.writeTempCacheFile(url, stream, extension)
                        LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(file.absolutePath), url)
                    } else {
                        LottieCompositionFactory.fromJsonInputStreamSync(stream, null)
                    }
            } else {
                Logger.debug()
                extension = FileExtension.GZIP
                compositionOrNull =
                    if (cacheKey != null && cache != null) {
                        val file = cache.writeTempCacheFile(url, stream, extension)
                        LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(FileInputStream(file)), url)
                    } else {
                        LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(stream), null)
                    }
            }
        } else {
            Logger.debug()
            extension = FileExtension.ZIP
            compositionOrNull =
                if (cacheKey != null && cache != null) {
                    val file = cache.writeTempCacheFile(url, stream, extension)
                    LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(FileInputStream(file)), url)
                } else {
                    LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(stream), null)
                }
        }

        // A failed parse leaves the temp file under its temp name, and a failed rename only logs a
        // warning while the parsed result is still returned.
        if (cacheKey != null && compositionOrNull.value != null && cache != null) {
            val file = File(cache.parentDir(), NetworkCache.filenameForUrl(url, extension, true))
            val renamedFile = File(file.absolutePath.replace(".temp", ""))
            val ok = file.renameTo(renamedFile)
            Logger.debug()
            if (!ok) {
                Logger.warning(
                    "Unable to rename cache file " + file.absolutePath + " to " + renamedFile.absolutePath + "."
                )
            }
        }
        return compositionOrNull
    }

    companion object {

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        /**
         * The class name is the package prefix plus adapterClassName, for example "foo" becomes
         * ".adapters.FooAdapter"; the class needs a no-argument constructor, and a class that is
         * not an adapter fails the cast with ClassCastException.
         */
        fun createAdapter(net: String): MediationNetworkAdapter {
            val instance = Class.forName("com.velvovik" + adapterClassName(net))
                .getDeclaredConstructor().newInstance()
            return instance as MediationNetworkAdapter
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun applyDefaultConfig(unit: UnitInfo) {
            val net = unit.getNetwork()
            if (net == "myTarget") {
                val settings = unit.getSettings()
                if (!settings.has("sspId")) {
                    settings.put("sspId", 129)
                }
            } else if (net == "Vungle") {
                val settings = unit.getSettings()
                if (!settings.has("EndPointID")) {
                    settings.put("EndPointID", "e4ac799")
                }
            }
        }

        @JvmStatic
        fun configureAdapter(
            unit: UnitInfo, config: RemoteConfig, adapter: MediationNetworkAdapter
        ) {
            // The app id is only filled when the adapter has none, and only for two networks whose
            // id in the remote config is not null.
            if (adapter.appID.length == 0) {
                val net = unit.getNetwork()
                if (net == "AdMob") {
                    val appId = config.admobAppId
                    if (appId != null) {
                        adapter.appID = appId
                    }
                } else if (net == "AppLovin") {
                    val appId = config.appLovinAppId
                    if (appId != null) {
                        adapter.appID = appId
                    }
                }
            }
            // A failure in prepareSettings is swallowed. It is logged at debug level only when
            // ServiceLocator.debugMode is set.
            try {
                adapter.prepareSettings(unit)
            } catch (e: Throwable) {
                val tag = unit.getFullId()
                if (ServiceLocator.debugMode) {
                    val message = "Apply settings failed: $e"
                    Log.println(Log.DEBUG, "CAS.AI", "$tag: $message")
                }
            }
        }

        @JvmStatic
        fun adapterClassName(net: String): String {
            var name = net
            val first = name[0]
            if (Character.isLowerCase(first)) {
                name = first.titlecase(Locale.ENGLISH) + name.substring(1)
            }
            return ".adapters." + name + "Adapter"
        }

        // Networks named in the SDK whose adapter class is packaged.
        @JvmStatic
        fun getAdapterNames(): List<String> =
            listOf("AdMob", "IronSource", "AppLovin", "Vungle", "myTarget", "Yandex").filter {
                // Class.forName also initializes the class; any Throwable, linkage errors
                // included, drops that name, and the list keeps its given order.
                try {
                    Class.forName("com.velvovik" + adapterClassName(it))
                    true
                } catch (e: Throwable) {
                    false
                }
            }

        @JvmStatic
        fun getRowCount(itemCount: Int, spanCount: Int): Int {
            var column = 0
            var rows = 0
            for (index in 0 until itemCount) {
                column++
                if (column == spanCount) {
                    rows++
                    column = 0
                } else if (column > spanCount) {
                    rows++
                    column = 1
                }
            }
            return if (column + 1 > spanCount) rows + 1 else rows
        }

        // Whether the response may be stored in the cache for this request.
        @JvmStatic
        fun isCacheable(response: Response, request: Request): Boolean {
            when (response.code) {
                // These codes go straight to the no-store checks; 302 and 307 also need an Expires
                // header, a max-age, or a public or private directive; every other code is never
                // cacheable.
                200, 203, 204, 300, 301, 308, 404, 405, 410, 414, 501 -> {}
                302, 307 -> {
                    if (response.header("Expires") == null && response.cacheControl().maxAgeSeconds == -1
                        && !response.cacheControl().isPublic && !response.cacheControl().isPrivate
                    ) {
                        return false
                    }
                }

                else -> return false
            }
            var cacheable = false
            if (!response.cacheControl().noStore) {
                // The request's parsed cache control is cached in lazyCacheControl, so its headers
                // are parsed at most once per request.
                var requestCacheControl = request.lazyCacheControl
                if (requestCacheControl == null) {
                    requestCacheControl = CacheControl.parse(request.headers)
                    request.lazyCacheControl = requestCacheControl
                }
                // Both the response and the request must lack no-store.
                if (!requestCacheControl.noStore) {
                    cacheable = true
                }
            }
            return cacheable
        }

        // Encodes each name as an escaped JSON string without its opening quote.
        @JvmStatic
        fun ofNames(vararg names: String): MediationHolder {
            try {
                val byteStrings = arrayOfNulls<ByteString>(names.size)
                val buffer = Buffer()
                for (i in names.indices) {
                    val name = names[i]
                    val replacements = JsonUtf8Writer.REPLACEMENT_CHARS
                    buffer.writeByte(34)
                    val length = name.length
                    var last = 0
                    for (index in 0 until length) {
                        val c = name[index]
                        val replacement: String
                        // ASCII characters are replaced only when the replacement table has an
                        // entry, U+2028 and U+2029 are escaped by hand, and every other character
                        // is copied unchanged.
                        if (c < '\u0080') {
                            replacement = replacements[c.code] ?: continue
                        } else if (c == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (c != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        // The run of unescaped characters before the current one is flushed in one
                        // write, and last moves past the replaced character.
                        if (last < index) {
                            buffer.writeUtf8(name, last, index)
                        }
                        buffer.writeUtf8(replacement, 0, replacement.length)
                        last = index + 1
                    }
                    if (last < length) {
                        buffer.writeUtf8(name, last, length)
                    }
                    buffer.writeByte(34)
                    // Dropping the first byte removes the opening quote, so "ab" is stored as the
                    // bytes ab followed by the closing quote.
                    buffer.readByte()
                    byteStrings[i] = ByteString(buffer.readByteArray())
                }
                // The holder gets kind 8 with a clone of the names array, so later writes to the
                // caller's array do not change it.
                return MediationHolder(names.clone(), Options.of(*byteStrings), 8)
            } catch (e: IOException) {
                // An okio Buffer works in memory, so an IOException here is treated as impossible
                // and rethrown as an AssertionError.
                throw AssertionError(e)
            }
        }
    }
}
