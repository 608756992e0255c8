// Library code that R8 merged into MultiTypeWrapper; it stays out of the build because Firebase
// (Crashlytics, measurement), media3/MediaCodec, emoji2, Material and ViewPager2 internals, the
// encrypted ad-SDK store and IronSource are not part of this program.
package ads.bridge

import android.app.ActivityManager
import android.content.ClipData
import android.content.Context
import android.graphics.Typeface
import android.media.MediaCodec
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import app.actions.ViewAction
import app.analytics.EventLogger
import app.breadcrumbs.BreadcrumbProvider
import app.concurrent.BreadcrumbTask
import app.concurrent.CombinedFuture
import app.crashreport.BreadcrumbHandler
import app.dispatch.Dispatcher
import app.emoji.MetadataLoadCallback
import app.errors.BranchErrors
import app.flow.MutableState
import app.flow.StateFlows
import app.fonts.TypefaceCallback
import app.function.FutureCallback
import app.function.FutureResult
import app.load.LoadEvent
import app.load.LoadingState
import app.measurement.MeasurementFlags
import app.measurement.MeasurementHost
import app.measurement.SessionService
import app.measurement.SessionTracker
import app.media.InputBufferQueue
import app.shared.PagerAccessibility
import app.shared.Preconditions
import app.state.FinishedState
import app.state.IdleState
import app.state.LoadState
import app.state.ProgressState
import app.state.StoppedState
import app.store.Store
import app.store.StoreCallback
import app.store.StoreSnapshot
import app.store.StoreView
import app.task.AudioSink
import app.task.ContentInfoHolder
import app.task.ViewCompatStore
import app.task.WindowInsetsCompat2
import app.textview.TextViewHelper
import app.ui.EventRouter
import app.wrappers.PackageManagers
import com.google.android.gms.internal.ads.dr1
import com.google.android.gms.internal.ads.sk0
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.dockedtoolbar.DockedToolbarLayout
import com.ironsource.adqualitysdk.sdk.StringFog
import java.util.Collections
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * Each instance wraps one object in value, and the constructor picks kind and value together.
 * Every method casts value to the type it needs, so a method called on an instance built by a
 * different constructor fails with ClassCastException. Only toString and onApplyWindowInsets
 * branch on kind.
 */
class MultiTypeWrapperLibraryParts : ContentInfoHolder, androidx.emoji2.text.i,
    ViewAction,
    AudioSink,
    TypefaceCallback,
    com.google.android.material.internal.h0_2,
    FutureCallback,
    InputBufferQueue,
    BreadcrumbProvider,
    EventLogger,
    StoreView {
    /**
     * Kind 21 holds the session service that checkForegroundSession, updateSession and
     * startSession cast value to.
     */
    constructor(sessionTracker: SessionTracker) {
        kind = 21
        value = sessionTracker.sessionService
    }

    /**
     * Kind 0 holds the EventRouter used by getDecryptedValue, putEncrypted and removeValue.
     */
    constructor(context: Context, storeName: String, cipherKey: String) {
        kind = 0
        value = EventRouter(context, storeName, cipherKey)
    }

    constructor(type: Int, flag: Boolean) {
        this.kind = type
    }


    /**
     * Kind 1 holds a ContentInfo, and toString formats it as ContentInfoCompat{...}.
     */
    constructor(info: ContentInfo) {
        this.kind = 1
        this.value = info
    }

    constructor(view: TextView) {
        this.kind = 29
        this.value = TextViewHelper(view)
    }

    /**
     * Returns null when reading from the store throws or when decrypting throws anything other
     * than BridgeException. A BridgeException during decryption gives an empty string.
     */
    fun getDecryptedValue(key: String?): String? {
        val router = this@MultiTypeWrapperLibraryParts.value as EventRouter
        var value: String?
        try {
            value = (router.delegate as KeyValueStore).getValue(key)
            // A missing or empty stored value is returned as it is, without being decrypted.
            if (value == null || TextUtils.isEmpty(value)) {
                return value
            }
        } catch (e: Throwable) {
            return null
        }

        try {
            return (router.cipher as StringCipher).decrypt(value)
        } catch (e: BridgeException) {
            return ""
        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * The completer can be set only once. A second call fails the checkState because completer is
     * no longer null.
     */
    override fun setFutureResult(future: FutureResult): String? {
        val combinedFuture = (value as CombinedFuture)
        Preconditions.checkState(
            "The result can only set once!", combinedFuture.completer == null)
        combinedFuture.completer = (future)
        // The returned text goes through this object's toString, which for any kind other than 1
        // is the default Object form.
        return "ListFuture[" + this + "]"
    }

    /**
     * Any failure in encrypting or writing is swallowed, so the caller cannot tell whether the
     * value was stored.
     */
    fun putEncrypted(key: String?, value: String?) {
        val router = this@MultiTypeWrapperLibraryParts.value as EventRouter
        try {
            val encrypted = (router.cipher as StringCipher).encrypt(value)
            (router.delegate as KeyValueStore).putValue(key, encrypted)
        } catch (e: Throwable) {
        }
    }

    override fun shutdown() {
    }

    /**
     * The StoreView methods below forward directly to the wrapped Store, while start and shutdown
     * do nothing.
     */
    override fun handleEvent(event: LoadEvent): Boolean {
        return (value as Store).handleEvent(event)
    }

    override fun getLoadingState(): LoadingState {
        return (value as Store).loadingState
    }

    override fun start() {
    }

    override fun registerCallback(callback: StoreCallback): Boolean {
        return (value as Store).registerCallback(callback)
    }

    override fun getSnapshot(): StoreSnapshot {
        return (value as Store).snapshot()
    }

    override fun getDispatcher(): Dispatcher {
        return (value as Store).dispatcher
    }

    override fun isActive(): Boolean {
        return (value as Store).lifecycle.isActive()
    }

    companion object {
        var sharedInstance: MultiTypeWrapper? = null
        var sharedHandler: Handler? = null

        /**
         * The bundle's keys become the parameters object. For example, a bundle {a=1} with the
         * name "x" yields a JSON object whose name is "x" and whose parameters are {"a":1}.
         */
        @Throws(JSONException::class)
        fun bundleToJson(bundle: Bundle, name: String?): String {
            // converts Bundle -> breadcrumb JSON
            val parameters = JSONObject()
            for (key in bundle.keySet()) {
                parameters.put(key, bundle[key])
            }
            val breadcrumb = JSONObject()
            breadcrumb.put("name", name)
            breadcrumb.put("parameters", parameters)
            return breadcrumb.toString()
        }


        // Lazily started background thread shared by all callers
        val backgroundHandler: Handler?
            get() {
                // Locking on the MultiTypeWrapper class means only one handler thread is ever
                // created, even when several threads ask at the same time. Every later caller gets
                // the same Handler.
                synchronized(MultiTypeWrapper::class.java) {
                    if (sharedHandler == null) {
                        val thread = HandlerThread(StringFog.decrypt("", ""))
                        // The thread must be started before its looper is read, because an
                        // unstarted HandlerThread has no looper yet.
                        thread.start()
                        sharedHandler = Handler(thread.looper)
                    }

                    return sharedHandler
                }
            }
    }


    override fun applyTypeface(font: Typeface) {
        val textHelper = (value as com.google.android.material.internal.c_2)
        val changed = textHelper.z(font)
        if (changed) {
            textHelper.l(false)
        }
    }

    // Accessibility action: moves the pager back by one page
    override fun perform(view: View): Boolean {
        val pager = view as ViewPager2
        val accessibility = value as PagerAccessibility
        // The target index comes from the view that is passed in, but the page change goes to the
        // accessibility delegate's pager. On page 0 the index is -1. The method returns true
        // whether or not the page moved.
        val previousItem = pager.currentItem - 1
        val target = accessibility.viewPager as ViewPager2
        if (target.s) {
            target.f(previousItem, true)
        }
        return true
    }

    constructor(type: Int) {
        this.kind=type
        // Kind 17 gets a two-slot list for appendSpread. Every other kind gets a state flow that
        // starts idle, which offerState and getState read.
        this.value = when (type) {
            17 -> ArrayList<Any?>(2)
            else -> StateFlows.create(IdleState.INSTANCE)
        }
    }

    fun offerState(state: LoadState) {
        val flow = (value as MutableState)
        var prior: Any?
        var next: LoadState
        // The compare-and-set loop retries only if another thread changed the flow between the
        // read and the write.
        do {
            prior = flow.value
            next = prior as LoadState
            // Idle and finished states are always replaced; a progress state only by a higher rank
            if (!(next is FinishedState || next == IdleState.INSTANCE)) {
                if (next !is ProgressState) {
                    if (next is StoppedState) {
                        // In a do-while, continue jumps to the condition with next still equal to
                        // prior. The compare-and-set then writes the same value back and ends the
                        // loop, so a stopped state is kept.
                        continue
                    }
                    // Any other state type is reported as unexpected and left unchanged.
                    BranchErrors.unexpected()
                    return
                }
                // Example: the current state is progress rank 2. An offer of rank 3 replaces it,
                // while an offer of rank 2 or lower keeps the current state.
                if (state.rank <= next.rank) {
                    continue
                }
            }
            next = state
        } while (!flow.compareAndSet(prior, next))
    }

    fun isPlayStoreVersionOk(): Boolean {
        val host = (value as MeasurementHost)

        // A missing PackageManager or a lookup error is logged and gives false rather than
        // throwing.
        val versionCode = try {
            val packageManager = PackageManagers.of(host.context)
            if (packageManager == null) {
                val logger = host.logger
                MeasurementHost.requireLogger(logger)
                logger.debug.log("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                return false
            }
            packageManager.getPackageInfo(
                128,
                "com.android.vending"
            ).versionCode
        } catch (e: java.lang.Exception) {
            val logger = host.logger
            MeasurementHost.requireLogger(logger)
            logger.debug.logValue(
                e,
                "Failed to retrieve Play Store version for Install Referrer"
            )
            return false
        }
        // Only a Play Store versionCode at or above this threshold counts as compatible.
        return versionCode >= 80837300
    }

    fun checkForegroundSession() {
        val service = value as SessionService
        // The service's own check runs first, so this must be called on its worker thread.
        service.checkOnWorkerThread()
        val host = service.host as MeasurementHost
        val prefs = host.prefs
        MeasurementHost.requirePrefs(prefs)
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            MeasurementHost.requirePrefs(prefs)
            // The new-session flag is set before the foreground check. If the app is not in the
            // foreground, the flag stays set, and a later updateSession starts the session.
            prefs.startNewSession.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            // Importance 100 is ActivityManager's IMPORTANCE_FOREGROUND, so only a foreground
            // process starts a session here.
            if (runningAppProcessInfo.importance != 100) {
                return
            }
            val logger = host.logger
            MeasurementHost.requireLogger(logger)
            logger.debug.log("Detected application was in foreground")
            // The elapsed-realtime argument is the real clock only when the flag is enabled, and 0
            // otherwise.
            startSession(
                System.currentTimeMillis(),
                if (host.config.getBoolean(null,
                        MeasurementFlags.USE_ELAPSED_REALTIME
                    )
                ) SystemClock.elapsedRealtime() else 0L
            )
        }
    }

    override val contentInfo: ContentInfo
        get() = value as ContentInfo

    override fun getSource2(): Int {
        return (value as ContentInfo).source
    }

    override fun getClip2(): ClipData {

        return (value as ContentInfo).clip
    }

    override fun getFlags2(): Int {
        return (value as ContentInfo).flags
    }

    override fun setParameters2(params: Bundle?) {
        (value  as MediaCodec).setParameters(params)
    }

    override fun flush() {
    }
    /**
     * Records an analytics event as a breadcrumb through the registered receiver.
     *
     * @param parameters Breadcrumb parameters
     * @param name Breadcrumb name
     */
    override fun logBreadcrumb(parameters: Bundle?, name: String?) {
        val analyticsReceiver = (value as BreadcrumbHandler?)
        if (analyticsReceiver != null) {
            try {
                // A null parameters bundle throws NullPointerException here, which the
                // JSONException handler does not catch.
                val breadcrumb = "\$A\$:" + bundleToJson(parameters!!, name)
                val reporter = analyticsReceiver.core
                // The timestamp is measured from the reporter's start. For example, a startTime of
                // 1_000 and a current time of 4_500 give 3_500.
                val timestamp = System.currentTimeMillis() - reporter.startTime
                // Only serialization happens on the caller's thread. Recording the breadcrumb is
                // submitted to the reporter's common worker.
                reporter.workers.common.submit(BreadcrumbTask(reporter, timestamp, breadcrumb))
            } catch (jSONException: JSONException) {
                Log.w(
                    "FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.",
                    null
                )
            }
        }
    }

    /**
     * Registers a Firebase Analytics listener for the purpose of logging breadcrumbs in crash
     * reports.
     *
     * @param receiver Firebase Analytics event receiver
     */
    override fun setAnalyticsReceiver(receiver: BreadcrumbHandler?) {
        // Replacing value with null stops breadcrumbs, because logBreadcrumb returns at once on a
        // null receiver.
        value = receiver
        // Level 3 is Log.DEBUG, so the confirmation is written only when debug logging is enabled
        // for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d(
                "FirebaseCrashlytics",
                "Registered Firebase Analytics event receiver for breadcrumbs",
                null
            )
        }
    }

    override fun waitUntilQueueingComplete() {
    }

    override fun queueInputBuffer2(index: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        (value as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }


    fun getState(): LoadState {
        // Reads the current state without locking or retrying, so it may already be stale when
        // returned.
        return (value as MutableState).value as LoadState
    }


    fun updateSession(timeMillis: Long, elapsedRealtime: Long) {
        val service = value as SessionService
        service.checkOnWorkerThread()
        service.checkInitialized()
        val host = service.host as MeasurementHost
        val prefs = host.prefs
        MeasurementHost.requirePrefs(prefs)
        // Expiry is checked before lastSessionTime is overwritten, so it compares against the
        // previous activity time.
        if (prefs.isSessionExpired(timeMillis)) {
            MeasurementHost.requirePrefs(prefs)
            prefs.startNewSession.set(true)
            // An expired session also resets engagement tracking, so time from the old session is
            // not counted in the new one.
            host.engagementTracker.reset()
        }
        MeasurementHost.requirePrefs(prefs)
        prefs.lastSessionTime.set(timeMillis)
        // This also picks up a flag left set by checkForegroundSession or by an earlier
        // startSession that did nothing.
        if (prefs.startNewSession.get()) {
            startSession(timeMillis, elapsedRealtime)
        }
    }

    fun startSession(currentTimeMillis: Long, elapsedRealtime: Long) {
        val service = value as SessionService
        service.checkOnWorkerThread()
        val host = service.host as MeasurementHost
        // When the host is disabled, nothing is written and the new-session flag stays as it was.
        if (host.isEnabled()) {
            val prefs = host.prefs
            MeasurementHost.requirePrefs(prefs)
            prefs.lastSessionTime.set(currentTimeMillis)
            val elapsedRealtime2 = SystemClock.elapsedRealtime()
            val logger = host.logger
            MeasurementHost.requireLogger(logger)
            // The logged time is a fresh clock reading, while the events below use the
            // elapsedRealtime argument.
            logger.debug.logValue(elapsedRealtime2, "Session started, time")
            // The session id is the start time in whole seconds. For example, 5_250 ms gives 5.
            val sessionId = currentTimeMillis / 1000
            val eventRecorder = host.eventRecorder
            MeasurementHost.requireEventRecorder(eventRecorder)
            eventRecorder.setUserProperty(
                currentTimeMillis, sessionId, "auto",
                "_sid"
            )
            MeasurementHost.requirePrefs(prefs)
            prefs.sessionId.set(sessionId)
            // The flag is cleared only after the new id is stored, so updateSession does not start
            // the session again.
            prefs.startNewSession.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            MeasurementHost.requireEventRecorder(eventRecorder)
            eventRecorder.logEvent(
                currentTimeMillis,
                elapsedRealtime,
                bundle,
                "auto",
                "_s"
            )
            val referrer = prefs.sessionReferrer.get()
            // The session referrer event is sent only for a non-empty stored referrer, and always
            // after the session-start event.
            if (!TextUtils.isEmpty(referrer)) {
                val bundle2 = Bundle()
                bundle2.putString("_ffr", referrer)
                MeasurementHost.requireEventRecorder(eventRecorder)
                eventRecorder.logEvent(
                    currentTimeMillis,
                    elapsedRealtime,
                    bundle2,
                    "auto",
                    "_ssr"
                )
            }
        }
    }

    fun appendSpread(rawSpread: Any?) {
        val list = (value as ArrayList<Any?>)
        // Null is ignored, and a type not handled below throws. Collection is tested before
        // Iterable so that collections take the bulk addAll path.
        when (rawSpread) {
            null -> return
            is Array<*> -> {
                // Empty arrays are skipped, which avoids a needless ensureCapacity call.
                if (rawSpread.isNotEmpty()) {
                    list.ensureCapacity(list.size + rawSpread.size)
                    Collections.addAll<Any?>(list, *rawSpread)
                }
            }
            is Collection<*> -> list.addAll(rawSpread)
            is Iterable<*> -> {
                for (item in rawSpread) {
                    list.add(item)
                }
            }
            is Iterator<*> -> {
                while (rawSpread.hasNext()) {
                    list.add(rawSpread.next())
                }
            }
            else -> throw UnsupportedOperationException("Don't know how to spread " + rawSpread::class.java)
        }
    }

    override fun m(initCallback: MetadataLoadCallback?) {
        val threadFactory = androidx.emoji2.text.a_2(0, "EmojiCompatInitializer")
        // With zero core threads and at most one thread, tasks run one at a time from an unbounded
        // queue. allowCoreThreadTimeOut lets the thread end after 15 idle seconds.
        val emojiCompatInitializer: ThreadPoolExecutor = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), threadFactory)
        emojiCompatInitializer.allowCoreThreadTimeOut(true)
        // The executor is passed into the task along with the callback, so the task has it while
        // it runs.
        emojiCompatInitializer.execute(androidx.emoji2.text.k_2(0, this, initCallback, emojiCompatInitializer))
    }

    override fun queueSecureInputBuffer2(index: Int, subSampleCount: dr1?, timestampUs: Long, cookie: Int) {
        (value as MediaCodec).queueSecureInputBuffer(index, 0, subSampleCount!!.i, timestampUs, cookie)
    }

    override fun toString(): String {
        when(kind) {
            1 -> {
                val info = (value as ContentInfo)
                return "ContentInfoCompat{" + info + "}"
            }
            else ->return super.toString()
        }
    }


    fun removeValue(key: String?) {
        val router = value as EventRouter
        try {
            val keyValueStore: KeyValueStore = router.delegate as KeyValueStore
            // Locking on the store object keeps this delete from interleaving with other code that
            // synchronizes on the same store. Any error is swallowed.
            synchronized(keyValueStore) {
                keyValueStore.db.delete(
                    KeyValueStore.TABLE_NAME,
                    StringFog.decrypt("", ""), arrayOf<String?>(
                        key
                    )
                )
            }
        } catch (_: Throwable) {
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat2): WindowInsetsCompat2? {
        when(kind) {
            6 -> {
                val collapsingToolbarLayout = value as CollapsingToolbarLayout
                // Insets are kept only while the toolbar fits system windows, and null otherwise.
                // The layout is redone only when the stored value changes.
                val toolbarInsets = if (collapsingToolbarLayout.fitsSystemWindows) insets else null
                if (collapsingToolbarLayout.F != toolbarInsets) {
                    collapsingToolbarLayout.F = toolbarInsets
                    collapsingToolbarLayout.requestLayout()
                }
                // Returning consumed insets keeps the same system-window insets from being applied
                // again below this layout.
                return insets.impl.consumeSystemWindowInsets()
            }
            else -> {
                val windowInsets = insets.impl
                val coordinatorLayout = value as CoordinatorLayout
                // Nothing is updated or laid out again when the same insets arrive a second time.
                if (coordinatorLayout.o != insets) {
                    coordinatorLayout.o = insets
                    val drawStatusBar = insets.getSystemWindowInsetTop() > 0
                    coordinatorLayout.p = drawStatusBar
                    // The layout skips drawing only when there is no top inset to draw behind and
                    // no background.
                    coordinatorLayout.setWillNotDraw(!drawStatusBar && coordinatorLayout.background == null)
                    if (!windowInsets.isConsumed()) {
                        val childCount = coordinatorLayout.childCount
                        for (index in 0 until childCount) {
                            val childAt = coordinatorLayout.getChildAt(index)
                            val weakHashMap = ViewCompatStore.viewMap
                            if (childAt.fitsSystemWindows && (childAt.layoutParams as androidx.coordinatorlayout.widget.c_2).a != null && windowInsets.isConsumed()) {
                                break
                            }
                        }
                    }
                    coordinatorLayout.requestLayout()
                }
                // The insets are returned unconsumed, so they still pass on after this listener.
                return insets
            }
        }
    }

    // Applies the system bar insets as relative top/bottom padding of the docked toolbar
    override fun s(
        view: View,
        insets: WindowInsetsCompat2,
        padding: sk0
    ): WindowInsetsCompat2? {
        val dockedToolbarLayout = value as DockedToolbarLayout
        val paddingBottomEnabled = dockedToolbarLayout.c
        val paddingTopEnabled = dockedToolbarLayout.b
        // An explicit false for both top and bottom leaves the padding unchanged.
        if (paddingTopEnabled != null && paddingBottomEnabled != null) {
            if (!paddingTopEnabled && !paddingBottomEnabled) {
                return insets
            }
        }
        val systemInsets = insets.impl.getInsets(655)
        val dockedInsetsBottom = systemInsets.bottom
        val dockedInsetsTop = systemInsets.top
        val layoutParams = view.layoutParams
        // With no explicit top setting, the top inset is used only if the layout check with 48
        // passes and the toolbar fits system windows.
        val topFromLayout = if (DockedToolbarLayout.a(
                dockedToolbarLayout,
                layoutParams,
                48
            ) && paddingTopEnabled == null && dockedToolbarLayout.fitsSystemWindows
        ) dockedInsetsTop else 0
        val bottomFromLayout = if (DockedToolbarLayout.a(
                dockedToolbarLayout,
                layoutParams,
                80
            ) && paddingBottomEnabled == null && dockedToolbarLayout.fitsSystemWindows
        ) dockedInsetsBottom else 0
        // An explicit setting wins over the layout-derived value. True gives the full bottom inset
        // and false gives 0.
        val bottomInset = if (paddingBottomEnabled != null) {
            if (!paddingBottomEnabled) {
                0
            } else {
                dockedInsetsBottom
            }
        } else {
            bottomFromLayout
        }
        val topInset = if (paddingTopEnabled != null) {
            if (!paddingTopEnabled) {
                0
            } else {
                dockedInsetsTop
            }
        } else {
            topFromLayout
        }
        // The padding object is updated in place, with b used as top and d as bottom. For example,
        // an existing top of 8 plus a top inset of 24 gives a top padding of 32.
        padding.b += topInset
        val paddingTop = padding.b
        padding.d += bottomInset
        val paddingBottom = padding.d
        view.setPaddingRelative(padding.a, paddingTop, padding.c, paddingBottom)
        return insets
    }
}
