/*
 * Bundles many unrelated roles into one class: each constructor sets the integer kind and fills
 * the three untyped slots first, second and third with the objects one role needs, and each method
 * casts those slots back to the types it expects. Roles include an audio stage chain, a media
 * sample writer fed through init then consume, stream extractor selection, upload job scheduling,
 * a backend context builder, keyed byte registration, camera provider callbacks, ordered parallel
 * lists, a config fetch with retries, plugin prepare and install, and an analytics event hand-off.
 * Some calls must come in order: init before consume, openExtractor before getPosition returns a
 * real position, prepare before install, and logEvent's latch must exist before onEvent can
 * release it. Calling a method on a holder built for a different role fails with a cast or null
 * error.
 */
package app.core3

import adquality.AdLog
import adquality.ConfigManager
import adquality.ConfigTask
import adquality.Constants
import adquality.Coordinator
import ads.bridge.DeviceInfo
import adquality.FetchTask
import adquality.JsonUtil
import adquality.KeyValueStore
import adquality.Reporter
import adquality.ResponseListener
import adquality.SaveTask
import adquality.Scheduler
import adquality.WriteTask
import analytics.EventLogger
import analytics.EventReceiver
import android.app.Activity
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.j0_2
import androidx.fragment.app.y_2
import attributes.AttrKey
import audio.AudioSpec
import audio.AudioStage
import audio.SpeedProcessor
import camera.CameraRuntime
import camera.OperationException
import camera.ProviderTask
import camera.ShutdownResolver
import checks.Verify
import client.ClientHandle
import codec.PriorityMapping
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.ads.gz
import com.google.android.gms.internal.ads.r71
import com.google.android.gms.internal.measurement.ac_2
import com.google.android.gms.internal.measurement.f1_2
import com.google.android.gms.internal.measurement.s0_2
import com.google.android.gms.internal.measurement.s5_2
import com.google.android.gms.internal.measurement.zb_2
import com.google.common.util.concurrent.ListenableFuture
import com.ironsource.adqualitysdk.sdk.StringFog
import com.evvofen.snap_translate.domain.main.activitys.CameraTranslateActivity
import concurrent.FutureCompleter
import connector.AnalyticsBridge
import datasource.DataReader
import datastore.DataSource
import dispatch.Dispatcher
import domain.Interactor
import errors.Failures
import events.UploadPriority
import extract.ExtractorProvider
import extract.StreamExtractor
import extract.StreamInput
import extract.TrackSink
import extract.TrackWriter
import extractor.SectionReader
import extractor.TrackIds
import functions.Func0
import functions.Func1
import futures.CompletedFuture
import futures.FutureListener
import futures.FutureUtils
import inject.ValueFactory
import inject.ValueProvider
import dispatch.InitErrors
import dispatch.StateErrors
import java.io.EOFException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.Adler32
import kotlin.jvm.internal.a0_2
import kotlin.jvm.internal.d0_2
import loader.LoadTask
import logging.Logger
import logs.LogUtil
import measurement.ConfigLoader
import measurement.FetchCallback
import media.FormatBuilder
import media.MimeTypeUtil
import mediautil.ByteReader
import mediautil.Checks
import mediautil.MediaUtil
import mediautil.TimeAdjuster
import network.HttpResult
import org.json.JSONException
import org.json.JSONObject
import plugins.ClientPlugin
import progressive.MediaOutput
import reflect.Variance
import repo.Repository
import runnables.SwitchRunnable
import schedule.ConfigValue
import schedule.SchedulerConfig
import schedule.SchedulingFlag
import sound.SilenceTrimmer
import source.UnrecognizedFormatException
import states.StateUtil
import store.EventStore
import support.ContextHelper
import support.FutureAdapter
import support.Projections
import support.ThreadHelper
import transport.BackendContext
import worker.WorkTask

/**
 * One class answers many callback interfaces, so which interface method a caller may use depends
 * on which constructor built the instance.
 */
class TaskHolder : ClientPlugin,
    FutureListener, SectionReader, FetchCallback, EventLogger, EventReceiver, ValueFactory, ResponseListener {
    /**
     * Set once by the constructor; onFailure, onSuccess and runNext branch on it to decide how to
     * read the slots.
     */
    val kind: Int
    /**
     * The three slots have no fixed meaning: each constructor decides what they hold, and methods
     * cast them without checking, so a slot must hold the expected type before the method that
     * reads it runs.
     */
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null

    /**
     * Builds the audio chain: the caller's stages come first, then a silence trimmer and a speed
     * processor appended at the end. With 3 stages the array has 5 entries, the trimmer at index 3
     * and the speed processor at index 4. first holds the whole array, second the trimmer and
     * third the speed processor, so both can be reached directly as well as through the array.
     */
    constructor(stages: Array<AudioStage>) {
        kind = 13
        val silence = SilenceTrimmer()
        val speedProcessor = SpeedProcessor()
        // Speed and pitch of 1.0 leave the audio unchanged until they are set to other values.
        speedProcessor.speed = 1.0f
        speedProcessor.pitch = 1.0f
        // All four formats start as UNSET and all buffers share the empty stage buffer, so the
        // processor holds no configuration or data until it is set up.
        val unset = AudioSpec.UNSET
        speedProcessor.pendingInputFormat = unset
        speedProcessor.pendingOutputFormat = unset
        speedProcessor.inputFormat = unset
        speedProcessor.outputFormat = unset
        val empty = AudioStage.EMPTY
        speedProcessor.buffer = empty
        speedProcessor.shortBuffer = empty.asShortBuffer()
        speedProcessor.outputBuffer = empty
        speedProcessor.pendingSampleRate = -1
        // Two extra entries make room for the appended trimmer and speed processor; arraycopy
        // fills only the first stages.size entries.
        val all = arrayOfNulls<AudioStage>(stages.size + 2)
        first = all
        System.arraycopy(stages, 0, all, 0, stages.size)
        second = silence
        third = speedProcessor
        all[stages.size] = silence
        all[stages.size + 1] = speedProcessor
    }

    /**
     * second is a fresh object used only as the lock in logEvent, so concurrent logEvent calls on
     * one holder run one after another.
     */
    constructor(bridge: AnalyticsBridge) {
        kind = 18
        second = Any()
        first = bridge
    }

    /**
     * Only the provider is stored; second (the chosen extractor) and third (the input) stay null
     * until openExtractor fills them.
     */
    constructor(provider: ExtractorProvider) {
        kind = 19
        first = provider
    }

    /**
     * Needs a holder built with the mimeType constructor, because first must already hold the
     * format. The adjuster goes into second and the opened track writer into third; consume reads
     * both, so init must run first. The id is generated before checkInitialized and before trackId
     * is read.
     */
    override fun init(adjuster: TimeAdjuster, output: TrackSink, ids: TrackIds) {
        second = adjuster
        ids.generateId()
        ids.checkInitialized()
        val writer = output.track(ids.trackId, 5)
        third = writer
        writer.format(first as androidx.media3.common.b_2)
    }

    /**
     * Writes all remaining bytes of data as one sample. The time is the last unadjusted time plus
     * the offset, or firstSampleUs() when no unadjusted time exists yet. The value
     * -9223372036854775807 marks an absent time or offset; when either is absent nothing is
     * written and data keeps its bytes.
     */
    override fun consume(data: ByteReader) {
        Checks.notNull(second as TimeAdjuster?)
        val sdkInt = MediaUtil.sdkInt
        val adjuster = second as TimeAdjuster
        // Both reads are made under the adjuster's lock so the time and the offset come from one
        // consistent state of the adjuster.
        val timeUs: Long = synchronized(adjuster) {
            val lastUs = adjuster.lastUnadjustedUs
            if (lastUs != -9223372036854775807L) lastUs + adjuster.offsetUs else adjuster.firstSampleUs()
        }
        val current = second as TimeAdjuster
        val offsetUs: Long = synchronized(current) { current.offsetUs }
        if (timeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = first as androidx.media3.common.b_2
            // The format is rebuilt only when the offset differs from the format's q field, so the
            // writer gets a new format once per offset change rather than once for every sample;
            // the rebuilt format replaces first for later comparisons.
            if (offsetUs != format.q) {
                val builder = format.a()
                builder.offsetUs = offsetUs
                val updated = androidx.media3.common.b_2(builder)
                first = updated
                (third as TrackWriter).format(updated)
            }
            // The sample size is taken before sampleData consumes the bytes, and the same size is
            // passed to sampleMetadata so the metadata covers exactly the bytes just written.
            val size = data.bytesLeft()
            (third as TrackWriter).sampleData(data, size, 0)
            (third as TrackWriter).sampleMetadata(timeUs, 1, size, 0, null)
        }
    }

    /**
     * General constructor for kinds that just store three values, such as kind 1 used by onFailure
     * and onSuccess.
     */
    constructor(kind: Int, firstValue: Any?, secondValue: Any?, thirdValue: Any?) {
        this.kind = kind
        first = firstValue
        second = secondValue
        third = thirdValue
    }

    /**
     * Leaves all three slots null; the flag argument is not stored.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The argument order differs from the other general constructor: the value for third comes
     * first and the flag is ignored.
     */
    constructor(kind: Int, thirdValue: Any?, firstValue: Any?, secondValue: Any?, flag: Boolean) {
        this.kind = kind
        first = firstValue
        second = secondValue
        third = thirdValue
    }

    /**
     * third stays null until a view is stored in it; hideLoading does nothing while it is null.
     */
    constructor(activity: Activity) {
        kind = 12
        third = null
        first = activity
        second = activity.getSystemService("window") as WindowManager
    }

    /**
     * third gets a new j0_2 instance alongside the context and location manager.
     */
    constructor(context: Context, locationManager: LocationManager) {
        kind = 2
        third = j0_2()
        first = context
        second = locationManager
    }

    /**
     * Stores a format built from the normalized mime type; init and consume read it from first.
     */
    constructor(mimeType: String) {
        kind = 4
        val builder = FormatBuilder()
        builder.mimeType = MimeTypeUtil.normalize(mimeType)
        first = androidx.media3.common.b_2(builder)
    }

    /**
     * Kinds 14 and 23 get the same setup: a deque of pending tasks in second and an executor with
     * one core thread, one maximum thread, a one-second keep-alive and an unbounded queue, so
     * submitted tasks run one at a time in order. Kind 15 gets the three parallel lists used by
     * insert. Every other kind gets the flag and the two maps that register uses.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            14 -> {
                second = ArrayDeque<Any>()
                third = null
                val queue = LinkedBlockingQueue<Runnable>()
                first = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue)
            }

            15 -> {
                first = ArrayList<Any>()
                second = ArrayList<Any>()
                third = ArrayList<Any>()
            }

            23 -> {
                second = ArrayDeque<Any>()
                third = null
                val queue = LinkedBlockingQueue<Runnable>()
                first = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue)
            }

            else -> {
                first = AtomicBoolean(false)
                ConcurrentHashMap<Any, Any>()
                second = ConcurrentHashMap<Any, Any>()
                ConcurrentHashMap<Any, Any>()
                third = ConcurrentHashMap<Any, Any>()
            }
        }
    }

    /**
     * Plugin setup, kind 0: the factory goes into first, the body into second, and third becomes
     * an AttrKey named by name that carries both the PluginState class and, when it can be built,
     * a full type for it.
     */
    constructor(name: String, factory: Func0, body: Func1) {
        kind = 0
        first = factory
        second = body
        val stateClass = a0_2.a(PluginState::class.java)
        var stateType: kotlin.jvm.internal.e0_2? = null
        try {
            val variance = Variance.INVARIANT
            val holderClass = a0_2.a(TaskHolder::class.java)
            val parameter = d0_2(holderClass)
            val anyType = a0_2.c(Any::class.java)
            val bounds = Collections.singletonList(anyType)
            // Upper bounds may be set only once; a second attempt is reported through InitErrors
            // instead of overwriting them.
            if (parameter.c == null) {
                parameter.c = bounds
            } else {
                InitErrors.alreadyInitialized(parameter, "' have already been initialized.", "Upper bounds of type parameter '")
            }
            val emptyList = Collections.EMPTY_LIST
            stateType = a0_2.d(
                PluginState::class.java,
                Projections.invariant(kotlin.jvm.internal.e0_2(parameter, emptyList, 0))
            )
        } catch (e: Throwable) {
        }
        val typeData = TypeData(stateClass, stateType)
        third = AttrKey(name, typeData)
    }

    /**
     * Wraps the reader in a new input and stores it in third on every call, so getPosition always
     * follows the latest input. Once an extractor has been chosen it is kept and the method
     * returns early without calling init again. A single extractor is used without sniffing; with
     * several, each sniffs in order and the first that returns true is kept.
     */
    @Throws(UnrecognizedFormatException::class)
    fun openExtractor(
        reader: DataReader,
        uri: Uri,
        headers: MutableMap<String?, String?>?,
        startPosition: Long,
        length: Long,
        output: MediaOutput
    ) {
        val input = StreamInput(reader, startPosition, length)
        third = input
        if (second as StreamExtractor? != null) {
            return
        }
        val extractors: Array<StreamExtractor> = (first as ExtractorProvider).create(uri, headers)
        if (extractors.size != 1) {
            // Try each extractor in turn until one recognizes the stream
            var index = 0
            while (index < extractors.size) {
                val extractor = extractors[index]
                try {
                    // peekOffset is reset to 0 after every attempt so the next extractor sniffs
                    // from the same start. An EOFException counts as not recognized and the loop
                    // moves on; any other error is rethrown after the same state check and reset.
                    if (extractor.sniff(input)) {
                        second = extractor
                        input.peekOffset = 0
                        break
                    }
                } catch (e: EOFException) {
                } catch (e: Throwable) {
                    // The check requires that a failed sniff has not moved the read position away
                    // from startPosition unless an extractor was already chosen.
                    Checks.state(second as StreamExtractor? != null || input.position == startPosition)
                    input.peekOffset = 0
                    throw e
                }
                Checks.state(second as StreamExtractor? != null || input.position == startPosition)
                input.peekOffset = 0
                index++
            }
            // The message lists every extractor's simple class name, separated by commas. With
            // extractors A and B it reads "None of the available extractors (A, B) could read the
            // stream."; with none it reads "None of the available extractors () could read the
            // stream.".
            if (second as StreamExtractor? == null) {
                val builder = StringBuilder("None of the available extractors (")
                val sdkInt = MediaUtil.sdkInt
                val names = StringBuilder()
                for (i in extractors.indices) {
                    names.append(extractors[i].javaClass.simpleName)
                    if (i < extractors.size - 1) {
                        names.append(", ")
                    }
                }
                val message = builder.append(names.toString()).append(") could read the stream.").toString()
                throw UnrecognizedFormatException(message, null, false, 1)
            }
        } else {
            second = extractors[0]
        }
        (second as StreamExtractor).init(output)
    }

    /**
     * Schedules an upload job for the backend context. The job id is an Adler-32 checksum over the
     * package name, the backend name, the priority as four bytes and the extras when present, so
     * the same context always maps to the same job id. Unless force is set, a pending job with
     * that id and an attempt number at least as high stops the call; a pending job with a lower
     * attempt is replaced.
     */
    fun schedule(backendContext: BackendContext, attempt: Int, force: Boolean) {
        val settings = third as SchedulerConfig
        val appContext = first as Context
        val name = ComponentName(appContext, JobInfoSchedulerService::class.java)
        val systemService = appContext.getSystemService("jobscheduler") as JobScheduler
        val adler = Adler32()
        adler.update(appContext.packageName.toByteArray(Charset.forName("UTF-8")))
        val backendName = backendContext.backendName
        adler.update(backendName.toByteArray(Charset.forName("UTF-8")))
        adler.update(ByteBuffer.allocate(4).putInt(PriorityMapping.toValue(backendContext.priority)).array())
        val extras = backendContext.extras
        val priority = backendContext.priority
        if (extras != null) {
            adler.update(extras)
        }
        // The checksum is an unsigned 32-bit value held in a Long; toInt keeps its low 32 bits, so
        // checksums of 2^31 and above become negative ids.
        val jobId = adler.value.toInt()
        if (!force) {
            val iterator = systemService.allPendingJobs.iterator()
            while (iterator.hasNext()) {
                val info = iterator.next()
                val attemptNumber = info.extras.getInt("attemptNumber")
                if (info.id == jobId) {
                    // Only the first job with a matching id is examined; if its attempt is lower,
                    // the loop stops and the job is scheduled again with the same id, which
                    // replaces the pending one in JobScheduler.
                    if (attemptNumber >= attempt) {
                        LogUtil.debug(
                            "JobInfoScheduler",
                            "Upload for context %s is already scheduled. Returning...",
                            backendContext
                        )
                        return
                    }
                    break
                }
            }
        }
        // Reads the backend's stored next request time for this backend name and priority, using 0
        // when no row exists; the cursor is closed in finally even if reading it fails.
        val cursor = (second as EventStore).database().rawQuery(
            "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
            arrayOf(backendName, PriorityMapping.toValue(priority).toString())
        )
        val nextRequestMs: Long = try {
            if (cursor.moveToNext()) cursor.getLong(0) else 0L
        } finally {
            cursor.close()
        }
        val longValue = nextRequestMs
        val builder = JobInfo.Builder(jobId, name)
        // The delay comes from the settings for this priority, the stored next request time and
        // the attempt number; the same call is repeated for the log line.
        builder.setMinimumLatency(settings.delayFor(priority, longValue, attempt))
        val flags = (settings.configs.get(priority) as ConfigValue).flags
        // Network type 2 is JobInfo.NETWORK_TYPE_UNMETERED and 1 is NETWORK_TYPE_ANY, so without
        // the unmetered flag any connection is allowed.
        if (flags.contains(SchedulingFlag.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2)
        } else {
            builder.setRequiredNetworkType(1)
        }

        if (flags.contains(SchedulingFlag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true)
        }

        if (flags.contains(SchedulingFlag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true)
        }

        // attemptNumber is stored so the pending-job check above can read it on a later call;
        // extras are stored Base64 encoded with the default flags.
        val bundle = PersistableBundle()
        bundle.putInt("attemptNumber", attempt)
        bundle.putString("backendName", backendName)
        bundle.putInt("priority", PriorityMapping.toValue(priority))
        if (extras != null) {
            bundle.putString("extras", Base64.encodeToString(extras, 0))
        }

        builder.setExtras(bundle)
        val args = arrayOf<Any?>(backendContext, jobId, settings.delayFor(priority, longValue, attempt), nextRequestMs, attempt)
        val tag = LogUtil.tagFor("JobInfoScheduler")
        // Level 3 is Log.DEBUG, so the format string is built only when debug logging is enabled
        // for the tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(
                tag,
                String.format(
                    "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    *args
                )
            )
        }

        systemService.schedule(builder.build())
    }

    /**
     * Builder check: the names of missing required properties are collected, and extras in second
     * is optional. With both name and priority null the message reads "Missing required
     * properties: backendName priority". The context is built only when nothing is missing;
     * otherwise StateErrors.missing is called and null returned.
     */
    fun build(): BackendContext? {
        var missing = if (first as String? == null) " backendName" else ""
        if (third as UploadPriority? == null) {
            missing = missing.plus(" priority")
        }
        if (missing.isEmpty()) {
            val backendName = first as String
            val extras = second as ByteArray?
            val priority = third as UploadPriority
            return BackendContext(backendName, extras, priority)
        } else {
            StateErrors.missing("Missing required properties:".plus(missing))
            return null
        }
    }

    /**
     * Returns -1 until openExtractor has stored an input.
     */
    fun getPosition(): Long {
        val input = third as StreamInput?
        return if (input != null) input.position else -1L
    }

    /**
     * A null name is reported through Failures and leaves first unchanged.
     */
    fun setBackendName(backendName: String?) {
        if (backendName != null) {
            first = backendName
        } else {
            Failures.nullArgument("Null backendName")
        }
    }

    /**
     * Stores the bytes under key in second and links key to every id in third. The first call with
     * a non-empty id set flips the flag, so the listener is added once; s5_2.d is created lazily
     * under a class lock and checked again inside it so only one instance is made. An id first
     * gets a single entry; later keys turn it into an array sorted by key.
     */
    fun register(data: s0_2, ids: MutableSet<String?>, key: String) {
        if (ids.isNotEmpty() && !(first as AtomicBoolean).getAndSet(true)) {
            if (s5_2.d == null) {
                synchronized(s5_2::class.java) {
                    if (s5_2.d == null) {
                        s5_2.d = s5_2(0)
                    }
                }
            }
            val registry = s5_2.d
            val listener = f1_2(14)
            (registry.c as CopyOnWriteArrayList<Any?>).add(0, listener)
        }
        val bs = data.r()
        (second as ConcurrentHashMap<String?, ByteArray?>).compute(key, zb_2(bs))
        // Each id maps to one entry or to an array of entries sorted by key, swapped in atomically
        loop1@ for (id in ids) {
            val reference =
                (third as ConcurrentHashMap<String?, AtomicReference<Any?>>).putIfAbsent(
                    id,
                    AtomicReference(ac_2(key, bs))
                )
            if (reference != null) {
                while (true) {
                    val current = reference.get()
                    val updated: Array<ac_2?>
                    if (current is ac_2) {
                        val single = current
                        if (key == single.b) {
                            single.a(bs)
                            break
                        } else {
                            val created = ac_2(key, bs)
                            // Two entries are ordered by key: an existing "m" with a new "c" gives
                            // [c, m].
                            updated = if (key.compareTo(single.b) < 0) {
                                arrayOf<ac_2?>(created, single)
                            } else {
                                arrayOf<ac_2?>(single, created)
                            }
                        }
                    } else {
                        val existing = current as Array<ac_2?>
                        val binarySearch = Arrays.binarySearch(existing, key)
                        if (binarySearch >= 0) {
                            existing[binarySearch]!!.a(bs)
                            break
                        } else {
                            // binarySearch returns minus the insertion point minus one for an
                            // absent key, and inv() recovers the insertion point. With keys [a, c]
                            // and new key b the search gives -2, so insertAt is 1 and the result
                            // is [a, b, c]. With key d the search gives -3, so insertAt is 2, tail
                            // is 0 and copyOf just appends.
                            val insertAt = binarySearch.inv()
                            val length = existing.size
                            val newLength = length + 1
                            val tail = length - insertAt
                            if (tail == 0) {
                                updated = Arrays.copyOf(existing, newLength)
                            } else {
                                val tmp: Array<ac_2?> = arrayOfNulls<ac_2?>(newLength)
                                System.arraycopy(existing, 0, tmp, 0, insertAt)
                                System.arraycopy(existing, insertAt, tmp, insertAt + 1, tail)
                                updated = tmp
                            }
                            updated[insertAt] = ac_2(key, bs)
                        }
                    }
                    // After a successful swap the next id is handled. If the swap fails while the
                    // reference still holds current, it is retried; if another thread changed the
                    // value, the outer loop rebuilds the update from the new value.
                    do {
                        if (reference.compareAndSet(current, updated)) {
                            continue@loop1
                        }
                    } while (reference.get() == current)
                }
            }
        }
    }

    /**
     * Kind 1 completes the completer: a cancellation sets an OperationException whose message is
     * third plus " cancelled." (for example "Surface cancelled."), and any other failure completes
     * it with null. Other kinds shut down the camera provider and clear its state.
     */
    override fun onFailure(e: Throwable) {
        when (kind) {
            1 -> {
                val cancelled = e is CancellationException
                val completer = second as FutureCompleter

                if (cancelled) {
                    Verify.check(null, completer.setException(OperationException((third as String).plus(" cancelled."), e)))
                } else {
                    completer.set(null)
                }
            }

            else -> {
                val provider = first as androidx.camera.lifecycle.c_2
                val task = ProviderTask(provider, 3)
                // The provider task must run on the main thread: off it, the task is posted and
                // this thread waits up to 30000 ms, throwing IllegalStateException on timeout and
                // wrapping an interrupt in y_2.
                if (ThreadHelper.isMainThread()) {
                    task.run()
                } else {
                    val latch = CountDownLatch(1)
                    Verify.check(
                        "Unable to post to main thread",
                        Handler(Looper.getMainLooper()).post(SwitchRunnable(14, task, latch))
                    )
                    try {
                        if (!latch.await(30000L, TimeUnit.MILLISECONDS)) {
                            throw IllegalStateException("Timeout to wait main thread execution")
                        }
                    } catch (interrupted: InterruptedException) {
                        throw y_2(10, interrupted)
                    }
                }

                val runtime = provider.g as CameraRuntime?

                val future: ListenableFuture<*>

                if (runtime != null) {
                    // State index 0 is marked 5 and gets an already completed future; index 1
                    // throws; 2 or 3 are marked 5, shut down the executor and create a new
                    // shutdown future; any other index returns the shutdown future already stored.
                    // Pending "retry_token" callbacks are removed first, all under the runtime's
                    // lock.
                    future = synchronized(runtime.lock) {
                        runtime.handler.removeCallbacksAndMessages("retry_token")

                        val state = StateUtil.index(runtime.state)
                        if (state != 0) {
                            if (state == 1) {
                                throw IllegalStateException("CameraX could not be shutdown when it is initializing.")
                            }
                            if (state == 2 || state == 3) {
                                runtime.state = 5
                                CameraRuntime.shutdown(runtime.executor)
                                runtime.shutdownFuture = FutureAdapter.getFuture(ShutdownResolver(runtime, 0))
                            }
                            runtime.shutdownFuture
                        } else {
                            runtime.state = 5
                            CompletedFuture.EMPTY
                        }
                    }
                } else {
                    future = CompletedFuture.EMPTY
                }

                // The future from the step above is stored and the two collections cleared under
                // provider.c's lock; g and b are then nulled outside it.
                synchronized(provider.c) {
                    provider.d = null
                    provider.e = future

                    (provider.h as HashMap<*, *>).clear()
                    (provider.i as HashSet<*>).clear()
                }

                provider.g = null
                provider.b = null
            }
        }
    }

    /**
     * Kind 1 passes the outcome of the future in first on to the completer in second. Other kinds
     * store the runtime and the application context into the same provider fields that onFailure
     * later nulls.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            1 -> {
                val surface = o as Surface
                FutureUtils.propagate(first as ListenableFuture<*>, second as FutureCompleter)
            }

            else -> {
                val result = o as Void?
                val provider = first as androidx.camera.lifecycle.c_2
                provider.g = second as CameraRuntime?
                provider.b = ContextHelper.appContext(third as CameraTranslateActivity?)
            }
        }
    }

    // Inserts the label keeping the lists ordered by primary value, then by secondary value
    fun insert(label: String, primary: Double, secondary: Double) {
        val secondaryValues = second as ArrayList<Double>
        val primaryValues = third as ArrayList<Double>
        var index = 0
        val labels = first as ArrayList<String?>
        // Scans for the first entry that sorts after the new values; ties on both values land
        // after existing entries. With primaries [1, 3] and secondaries [5, 2], insert(x, 3, 1)
        // passes index 0, stops at index 1 because 3 equals 3 and 1 < 2, and inserts at 1. The
        // labels list sets the loop bound, so all three lists must stay the same length.
        while (true) {
            if (index >= labels.size) {
                break
            } else {
                val doubleValue = primaryValues[index]
                val doubleValue1 = secondaryValues[index]
                if (primary < doubleValue || doubleValue == primary && secondary < doubleValue1) {
                    break
                } else {
                    index++
                }
            }
        }
        labels.add(index, label)
        primaryValues.add(index, primary)
        secondaryValues.add(index, secondary)
    }

    /**
     * Does nothing while no view is stored in third; otherwise the work is posted to the
     * activity's UI thread.
     */
    fun hideLoading() {
        Log.i("HsdpLoadingPanel", "try to hideLoading")
        val view = third as View? ?: return
        (first as Activity).runOnUiThread(r71(26, this, view))
    }

    /**
     * Masking uiMode with 48 (UI_MODE_NIGHT_MASK) and comparing with 32 (UI_MODE_NIGHT_YES) is
     * true only when night mode is on.
     */
    fun isDarkMode(): Boolean = (((first as Activity).resources.configuration.uiMode and 48) == 32)

    /**
     * The handler is checked under the manager's lock; while the manager has no handler, no fetch
     * is scheduled.
     */
    fun scheduleFetch(delay: Int) {
        synchronized(third as ConfigManager) {
            if ((third as ConfigManager).handler != null) {
                Scheduler.schedule(FetchTask(this), delay)
            }
        }
    }

    /**
     * Creates a config from the factory, lets block adjust it, and packages the key, config and
     * body into a PluginState; install later runs that body.
     */
    override fun prepare(block: Func1): Any {
        val config = (first as Func0).invoke()
        block.invoke(config)
        return PluginState(third as AttrKey, config, second as Func1)
    }

    /**
     * Starts the next queued task on the single-thread executor and records it in third; third
     * becomes null when the deque is empty. Each call starts at most one task, so the caller must
     * call again to continue. Kind 14 expects LoadTask entries and every other kind WorkTask
     * entries.
     */
    fun runNext() {
        when (kind) {
            14 -> {
                val task = (second as ArrayDeque<*>).poll() as LoadTask?
                third = task
                if (task != null) {
                    task.executeOnExecutor(first as ThreadPoolExecutor)
                }
            }

            else -> {
                val task = (second as ArrayDeque<*>).poll() as WorkTask?
                third = task
                if (task != null) {
                    task.executeOnExecutor(first as ThreadPoolExecutor)
                }
            }
        }
    }

    /**
     * A status outside 200 to 299 goes to onError and returns at once, skipping the reschedule
     * below. A 2xx body is parsed as JSON, with an empty body giving an empty object. The version
     * is written once per manager, guarded by versionSaved, and the sanitized config is saved
     * off-thread through the key-value store's handler.
     */
    override fun onResponse(response: gz) {
        try {
            val result = response.c as HttpResult
            val code = result.code
            val message = result.message
            if (code < 200 || code > 299) {
                onError(response, message)
                return
            }

            val obj: JSONObject =
                if (!TextUtils.isEmpty(response.b as String?)) JSONObject(response.b as String)
                else JSONObject()

            if (obj.optBoolean(StringFog.decrypt("", ""))) {
                Coordinator.get().run()
            }

            val logKey = StringFog.decrypt("", "")
            AdLog.logJson(logKey, logKey, StringFog.decrypt("", ""), obj, true)
            val sanitized = JsonUtil.sanitize(obj, false)
            val manager = third as ConfigManager
            val optLong = sanitized.optLong(StringFog.decrypt("", ""), 0L)
            if (!manager.versionSaved) {
                val versionStore = manager.store
                val versionKey = ConfigManager.VERSION_KEY
                val version = "" + optLong
                KeyValueStore.handler().post(WriteTask(versionStore, versionKey, version))
                manager.versionSaved = true
            }
            sanitized.remove(StringFog.decrypt("", ""))
            val store = (third as ConfigManager).store
            val configKey = StringFog.decrypt("", "")
            val configJson = sanitized.toString()
            KeyValueStore.handler().post(SaveTask(store, configKey, configJson))
            val timeKey = StringFog.decrypt("", "")
            val defaultValue = Constants.DEFAULT
            // The raw object gets the wall-clock time, elapsedRealtime and device info added
            // before it is applied and persisted.
            obj.put(timeKey, Calendar.getInstance().timeInMillis)
            obj.put(StringFog.decrypt("", ""), SystemClock.elapsedRealtime())
            obj.put(StringFog.decrypt("", ""), DeviceInfo.collect(first as Context))
            val latency = response.a
            // When that field is present, half the request latency is added to it: a latency of
            // 200 adds 100.
            if (obj.has(StringFog.decrypt("", ""))) {
                try {
                    obj.put(
                        StringFog.decrypt("", ""),
                        obj.optLong(StringFog.decrypt("", "")) + latency / 2L
                    )
                } catch (e2: JSONException) {
                }
            }
            (third as ConfigManager).applyConfig(obj)
            (third as ConfigManager).persist()
        } catch (e: Exception) {
            val source = StringFog.decrypt("", "")
            val detail = StringFog.decrypt("", "")
            try {
                Reporter.reportError(source, detail, e, false, true, false)
            } catch (e1: Throwable) {
            }
        }

        // After a 2xx response a ConfigTask is posted when the manager has a handler, and the next
        // fetch uses the config's delay or refreshDelay as the default.
        val manager = third as ConfigManager
        synchronized(manager) {
            val handler = manager.handler
            handler?.post(ConfigTask(manager))
        }

        val current = third as ConfigManager

        val config: JSONObject = synchronized(current) { current.config as JSONObject }

        scheduleFetch(config.optInt(StringFog.decrypt("", ""), current.refreshDelay))

        val latest = third as ConfigManager
        val latestConfig: JSONObject = synchronized(latest) { latest.config as JSONObject }
        if (latestConfig.optBoolean(latest.flagKey, false)) {
            val last = third as ConfigManager
            // The event is reported only when the attempt count equals the maximum exactly.
            if (last.attempts == last.maxAttempts()) {
                Reporter.reportEvent(
                    null, StringFog.decrypt("", ""), true,
                    StringFog.decrypt("", "")
                )
            }
        }
    }

    /**
     * The code is -1 when there is no response. A 403 never retries. For other codes, attempts is
     * compared before it is incremented: with a maximum of 3, attempts 0, 1 and 2 schedule a retry
     * using the config's delay or retryDelay, and at 3 no retry happens though attempts still
     * becomes 4.
     */
    override fun onError(response: gz?, message: String?) {
        val code = if (response != null) (response.c as HttpResult).code else -1
        val text = StringFog.decrypt("", "") + code
        AdLog.log(StringFog.decrypt("", ""), text)
        if (code != 403) {
            val manager = third as ConfigManager

            if (manager.attempts++ < manager.maxAttempts()) {
                val current = third as ConfigManager

                val config: JSONObject = synchronized(current) { current.config as JSONObject }

                scheduleFetch(config.optInt(StringFog.decrypt("", ""), current.retryDelay))
                return
            }
        }
    }

    /**
     * Runs the plugin body against a new builder, keeps the onClose value it set, then registers
     * every collected hook with the client in the order they were added.
     */
    override fun install(plugin: Any, client: ClientHandle) {
        val state = plugin as PluginState
        val builder = PluginBuilder(state.key, client, state.config)
        state.body.invoke(builder)
        state.onClose = builder.onClose
        val hooks = builder.hooks

        val size = hooks.size
        var index = 0
        while (index < size) {
            val item = hooks[index]
            index++
            val entry = item as HookEntry
            entry.hook.register(client, entry.handler)
        }
    }

    /**
     * Asks all three providers on every call, so each call builds a new Interactor from whatever
     * the providers return.
     */
    override fun get(): Any {
        val source = (first as ValueProvider<*>).get() as DataSource
        val repository = (second as ValueProvider<*>).get() as Repository
        val dispatcher = (third as ValueProvider<*>).get() as Dispatcher
        return Interactor(source, repository, dispatcher)
    }

    /**
     * Returns the key built by the plugin constructor; it is only set for kind 0 holders.
     */
    override fun getKey(): AttrKey {
        return third as AttrKey
    }

    /**
     * The latch is created before the event is logged so the listener's onEvent can release it;
     * the wait lasts up to 500 ms, and a timeout or interrupt is only logged. third is cleared
     * afterwards, so onEvent calls that arrive later are ignored. The lock on second lets only one
     * event wait at a time.
     */
    override fun logEvent(bundle: Bundle) {
        synchronized(second!!) {
            val logger = Logger.DEFAULT
            logger.debug("Logging event _ae to Firebase Analytics with params $bundle")

            third = CountDownLatch(1)

            (first as AnalyticsBridge).logEvent(bundle)
            logger.debug("Awaiting app exception callback from Analytics...")

            try {
                if ((third as CountDownLatch).await(500L, TimeUnit.MILLISECONDS)) {
                    logger.debug("App exception callback received from Analytics listener.")
                } else {
                    logger.warn(
                        "Timeout exceeded while awaiting app exception callback from Analytics listener.",
                        null
                    )
                }
            } catch (e: InterruptedException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Interrupted while awaiting app exception callback from Analytics listener.",
                    null
                )
            }

            third = null
        }
    }

    /**
     * Forwards the fetch to the loader with true as its first argument, the name stored in first
     * and the callback list in second; the name, status and error parameters of this call are not
     * all used the same way.
     */
    override fun onFetched(
        name: String,
        status: Int,
        error: Throwable?,
        data: ByteArray?,
        headers: MutableMap<String?, String?>?
    ) {
        (third as ConfigLoader).handleResult(
            true,
            status,
            error,
            data,
            first as String,
            second as ArrayList<FetchCallback?>?,
            headers
        )
    }

    /**
     * Counts down only when logEvent has a latch pending and the event name matches; at any other
     * time the event is ignored.
     */
    override fun onEvent(bundle: Bundle, name: String?) {
        val latch = third as CountDownLatch?
        if (latch != null && "" == name) {
            latch.countDown()
        }
    }

    companion object {
        @JvmField
        var instance: TaskHolder? = null
    }
}
