/*
 * ComponentHolder is a multi-role container: an integer kind plus four untyped slots (primary to
 * quaternary), whose meaning is fixed by whichever constructor built the instance. Each method
 * casts the slots to the types its role expects. The roles include resolving translation model
 * files, parsing consent responses and running their storage actions, registering an installation
 * id and refreshing its token, queueing and dispatching network calls, wiring a camera capture
 * pipeline, building a notification, persisting a bundle as JSON in SharedPreferences, and
 * forwarding media events with remapped window and time values. No method except zzb looks at
 * kind, so a method called on a holder built for another role fails on its first cast. Several
 * methods write results back into the slots (a cached bundle, a refreshed token, a lazily created
 * executor), so what a later call returns can depend on earlier calls.
 */
package ea

import android.app.Application
import android.app.Notification
import android.app.RemoteInput
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.Icon
import android.hardware.camera2.CameraCharacteristics
import android.media.ImageReader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.util.Size
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.core.graphics.drawable.IconCompat
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.internal.ads.dl_2
import com.google.android.gms.internal.ads.e21
import com.google.android.gms.internal.ads.kl_2
import com.google.android.gms.internal.ads.nb1
import com.google.android.gms.internal.ads.rw1
import com.google.android.gms.internal.ads.wu1
import com.google.android.play.core.hsdp.service.HsdpShimActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.mlkit.nl.translate.internal.TranslateJni

import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import ads.bridge.bl

/**
 * Implements several callback interfaces at once; each overridden method is meaningful only for
 * the kind whose constructor stored the slot types that method casts to.
 */
@Suppress("UNCHECKED_CAST")
class ComponentHolder : com.google.android.gms.internal.consent_sdk.f7_2,
    com.google.android.gms.internal.consent_sdk.f0_2, gc.a_2, n8.d_2,
    q3.b0_2, k3.g_2, se.b_2 {

    // Selects which role this holder plays; the four slots below are interpreted per kind.
    @JvmField
    val kind: Int

    /**
     * First slot; for example the ActionMode callback for kind 18, the URL for kind 15, the media
     * uid for kind 27, the preference key for kind 23, or the thread pool that getExecutor creates
     * on first use.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot; for example the ready-call deque used by promoteReadyCalls, the base URL set by
     * setBaseUrl, the Notification.Builder for kind 25, or the event dispatcher for kind 27.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Third slot; for example the running-call deque, the cached Bundle returned by loadBundle,
     * the menu wrapper list for kind 18, or the emoji lookup root for kind 2.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Fourth slot; usually the owning object (pager, activity, store, media source, TranslateJni),
     * and for kind 0 the current installation token.
     */
    @JvmField
    var quaternary: Any? = null

    companion object {
        @JvmField
        var instance: ComponentHolder? = null
    }

    /**
     * Pre-fills collections so later methods can cast without null checks: kind 21 gets the
     * node-to-edges map that topologicalVisit reads from secondary, kind 24 gets two lists, and
     * every other kind gets three ArrayDeques that promoteReadyCalls and findCall use as ready and
     * running call queues.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            21 -> {
                primary = z1.c_2<Any?>(10)
                secondary = a1.o_2<Any?, Any?>(0)
                tertiary = ArrayList<Any?>()
                quaternary = HashSet<Any?>()
            }
            24 -> {
                tertiary = ArrayList<Any?>()
                quaternary = ArrayList<Any?>()
            }
            else -> {
                // Secondary holds calls waiting to run, tertiary holds calls handed to the
                // executor; quaternary is only ever asked for its size.
                secondary = ArrayDeque<Any?>()
                tertiary = ArrayDeque<Any?>()
                quaternary = ArrayDeque<Any?>()
            }
        }
    }

    /**
     * Leaves all four slots null; the flag is not used, so whoever calls this must fill the slots
     * it needs.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 18 adapts support action-mode callbacks: tertiary caches one wrapper per mode for
     * getMenuWrapper, and quaternary maps each menu to its wrapped menu for onCreateActionMode.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        this.kind = 18
        this.secondary = context
        this.primary = callback
        tertiary = ArrayList<Any?>()
        quaternary = a1.o_2<Any?, Any?>(0)
    }

    /**
     * Kind 0 sets up installation-id handling: the logger goes in tertiary, the repository in
     * secondary and the installs client in primary. Quaternary stays null until
     * registerInstallationId stores a token, and getAuthToken cast-fails if it is called before
     * that.
     */
    constructor(context: Context, options: xg_2) {
        this.kind = 0
        val logger = a2.e_2(context, 9)
        tertiary = logger
        secondary = bh(context)
        primary = vg_2(options, logger)
    }

    /**
     * Kind 2 builds an emoji lookup from a metadata table: field lookups through metadata.a(n)
     * return 0 when the field is absent, otherwise a relative offset that is added to metadata.b
     * and then dereferenced once more to reach a vector whose first int is its length.
     */
    constructor(typeface: Typeface, metadata: q2.b_2) {
        this.kind = 2
        quaternary = typeface
        primary = metadata
        tertiary = androidx.emoji2.text.t_2(1024)
        // The list length and the count below read the same field 6 in the same way, so they are
        // always equal; each entry gets two chars in secondary.
        val listOffset = metadata.a(6)
        val listLength = if (listOffset != 0) {
            val position = listOffset + metadata.b
            val vector = (metadata.e as ByteBuffer).getInt(position) + position
            (metadata.e as ByteBuffer).getInt(vector)
        } else 0
        // Sized for two chars per entry, because Character.toChars may write a surrogate pair;
        // entry i occupies chars 2i and 2i+1. For example, 3 entries give a 6-char array.
        secondary = CharArray(listLength * 2)
        val countOffset = metadata.a(6)
        val count = if (countOffset != 0) {
            val position = countOffset + metadata.b
            val vector = (metadata.e as ByteBuffer).getInt(position) + position
            (metadata.e as ByteBuffer).getInt(vector)
        } else 0
        for (index in 0 until count) {
            val emoji = androidx.emoji2.text.w_2(this, index)
            val idItem = emoji.b()
            // Field 4 holds the entry's id codepoint; if it is absent, 0 is written, which
            // occupies a single char and leaves the second char of that pair at its default.
            val idOffset = idItem.a(4)
            Character.toChars(
                if (idOffset != 0) (idItem.e as ByteBuffer).getInt(idOffset + idItem.b) else 0,
                secondary as CharArray,
                index * 2
            )
            val lengthItem = emoji.b()
            val lengthOffset = lengthItem.a(16)
            // Field 16 is a vector whose length is the entry's codepoint count; an absent field
            // yields 0, which fails the condition handed to z0_2.a along with the message.
            val codepointsLength = if (lengthOffset != 0) {
                val position = lengthOffset + lengthItem.b
                val vector = (lengthItem.e as ByteBuffer).getInt(position) + position
                (lengthItem.e as ByteBuffer).getInt(vector)
            } else 0
            z0_2.a("invalid metadata codepoint length", codepointsLength > 0)
            val root = tertiary as androidx.emoji2.text.t_2
            val depthItem = emoji.b()
            val depthOffset = depthItem.a(16)
            // Depth re-reads the same field 16 length, so the insert spans indexes 0 through
            // length minus 1; an emoji with 2 codepoints is inserted with range 0 to 1.
            val depth = if (depthOffset != 0) {
                val position = depthOffset + depthItem.b
                val vector = (depthItem.e as ByteBuffer).getInt(position) + position
                (depthItem.e as ByteBuffer).getInt(vector)
            } else 0
            root.a(emoji, 0, depth - 1)
        }
    }

    /**
     * Kind 3 drives pager accessibility: primary and secondary hold the next-page and
     * previous-page actions that updatePageAccessibility attaches, both built around this holder.
     */
    constructor(pager: ViewPager2) {
        this.kind = 3
        quaternary = pager
        primary = a2.e_2(this, 3)
        secondary = bl(this, 4)
    }

    /**
     * Kind 15 backs the shim activity's UI callbacks; onUiError relaunches with url, clientId and
     * params, and the dismiss and shown callbacks read and update the activity's fields.
     */
    constructor(activity: HsdpShimActivity, url: String, clientId: String, params: HashMap<*, *>) {
        this.kind = 15
        primary = url
        secondary = clientId
        tertiary = params
        quaternary = activity
    }

    /**
     * Kind 26 only keeps TranslateJni, from which resolveModelPaths reaches the model manager; the
     * three path slots are filled by that method.
     */
    constructor(translateJni: TranslateJni) {
        this.kind = 26
        quaternary = translateJni
    }

    constructor(primaryValue: g0.g0_2, secondaryValue: y.a_2, tertiaryValue: t.g0_2, quaternaryValue: nb1) {
        this.kind = 1
        primary = primaryValue
        secondary = secondaryValue
        tertiary = tertiaryValue
        quaternary = quaternaryValue
    }

    /**
     * Kind 14 wires a capture pipeline: the capture node goes in secondary, the processor in
     * tertiary and the input edge in quaternary, and observeFutures later reads all of these.
     * Construction must finish before observeFutures is called, because that method requires the
     * edge's main surface.
     */
    constructor(config: g0.v0, size: Size, characteristics: CameraCharacteristics, z: Boolean) {
        this.kind = 14
        ba.hd.a()
        primary = config
        // Without an option unpacker in the config nothing can be built, so a NullPointerException
        // is thrown after a2.j_2.p receives the message and the config's description.
        val unpacker = config.f(g0.j2.Z2, null) as t.c0_2?
        if (unpacker == null) {
            val fallback = config.toString()
            a2.j_2.p(config.f(k0.l_2.m3, fallback) as String?, "Implementation is missing option unpacker for ")
            throw NullPointerException()
        }
        // The unpacker copies the config options into the builder, and g is then called on the
        // builder before anything else reads the config.
        val builder = a0.d1_2()
        unpacker.a(config, builder)
        builder.g()
        val captureNode = x9.e_2(9)
        secondary = captureNode
        val defaultExecutor = ba.pd_2.b()
        // Uses the config's executor when one is set, otherwise the default from ba.pd_2.b; the
        // processor needs a non-null executor.
        val executor = config.f(k0.h_2.l3, defaultExecutor) as Executor?
        Objects.requireNonNull(executor)
        val cameraProcessor = a0.d_2(executor, characteristics)
        tertiary = cameraProcessor
        val formats = ArrayList<Int>()
        // Format list rules: a nonzero K2 option always yields two formats, 32 and 256, which
        // later enables the secondary reader. Otherwise an explicit option e wins. Failing that, a
        // J2 value of 4101 or 32 is kept and anything else falls back to 256. For example, J2 = 35
        // with no option e gives [256].
        if ((config.f(g0.w0_2.K2, 0) as Int) != 0) {
            formats.add(32)
            formats.add(256)
        } else {
            val bufferFormat = config.f(g0.v0.e, null) as Int?
            val format: Int
            if (bufferFormat != null) {
                format = bufferFormat
            } else {
                val inputFormat = config.f(g0.w0_2.J2, null) as Int?
                format = if (inputFormat != null && inputFormat == 4101) 4101
                else if (inputFormat != null && inputFormat == 32) 32 else 256
            }
            formats.add(format)
        }
        // The reader and surface format comes from config.n(), separately from the list above; in
        // the two-reader branch the main reader uses 256 whatever n() returns.
        val inputFormat = config.n()
        // A config that sets option g is not supported here; io.r_2.c is called and a
        // NullPointerException follows.
        if (config.f(g0.v0.g, null) != null) {
            io.r_2.c()
            throw NullPointerException()
        }
        val primaryOutEdge = o0.d_2()
        val secondaryOutEdge = o0.d_2()
        val inputEdge = f0.a_2(size, inputFormat, formats, z, primaryOutEdge, secondaryOutEdge)
        quaternary = inputEdge
        // The capture node can be wired only once; its edge and main reader slots must both still
        // be null.
        z0_2.f("CaptureNode does not support recreation yet.", captureNode.e == null && captureNode.c == null)
        captureNode.e = inputEdge
        val readerRegistry = f0.d_2()
        // True only in the K2 branch, since every other branch adds exactly one format.
        val hasSecondary = formats.size > 1
        val mainReader: g0.z0_2
        var secondaryReader: a0.u0_2? = null
        val callback: a0.e1_2
        // When z is false, readers are a0.u0_2 instances holding 4 images each, registered in
        // readerRegistry; with two formats the main reader uses 256 and the secondary uses 32.
        if (!z) {
            if (hasSecondary) {
                val jpegReader = a0.u0_2(size.width, size.height, 256, 4)
                mainReader = jpegReader
                ba.jc_2.a(readerRegistry, jpegReader.c)
                val yuvReader = a0.u0_2(size.width, size.height, 32, 4)
                secondaryReader = yuvReader
                ba.jc_2.a(readerRegistry, yuvReader.c)
            } else {
                val reader = a0.u0_2(size.width, size.height, inputFormat, 4)
                mainReader = reader
                ba.jc_2.a(readerRegistry, reader.c)
            }
            callback = a0.e1_2(captureNode, 1)
        } else {
            val imageReader = ImageReader.newInstance(size.width, size.height, inputFormat, 4)
            val readerProxy = a0.d_2(imageReader)
            mainReader = a2.e_2(readerProxy, 10)
            callback = a0.e1_2(captureNode, 2)
        }
        val surface = mainReader.getSurface()
        Objects.requireNonNull(surface)
        // Each surface may be assigned only once; the checks guard against reusing an edge that
        // already has surfaces.
        z0_2.f("The surface is already set.", inputEdge.a == null)
        inputEdge.a = a0.k1_2(surface, size, inputFormat)
        captureNode.c = a0.d1_2(mainReader)
        // Image-available callbacks for both readers go to the same capture node and run on the
        // executor from ba.pd_2.c.
        mainReader.l(com.mbridge.msdk.config.component.log.a_2(captureNode, 12), ba.pd_2.c())
        if (hasSecondary && secondaryReader != null) {
            val secondarySurface = secondaryReader.getSurface()
            z0_2.f("The secondary surface is already set.", inputEdge.b == null)
            inputEdge.b = a0.k1_2(secondarySurface, size, inputFormat)
            captureNode.d = a0.d1_2(secondaryReader)
            secondaryReader.l(com.mbridge.msdk.config.component.log.a_2(captureNode, 12), ba.pd_2.c())
        }
        // The primary output edge's callback variant depends on z (1 for custom readers, 2 for the
        // platform reader), while the secondary edge always uses variant 3.
        primaryOutEdge.b = callback
        secondaryOutEdge.b = a0.e1_2(captureNode, 3)
        val quirk = (cameraProcessor.d as a2.e_2).D(IncorrectJpegMetadataQuirk::class.java) as IncorrectJpegMetadataQuirk?
    }

    /**
     * Kind 16 serializes a one-time run: primary is the lock that runSuspendTask takes, secondary
     * is the completion object it checks and completes, and tertiary holds the task list that
     * resumeCoroutine checks for being empty.
     */
    constructor(owner: i2.h0_2, tasks: List<*>) {
        this.kind = 16
        quaternary = owner
        primary = yl.c_2()
        secondary = pl.q_2()
        tertiary = qk.l_2.W(tasks as Iterable<*>)
    }

    /**
     * General form that stores four values as given; createCopy uses it with kind 10 to produce
     * the layout that parseConsentResponse expects.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        primary = first
        secondary = second
        tertiary = third
        quaternary = fourth
    }

    constructor(owner: m8.e0_2, request: kl_2, extras: Bundle, context: Context, uri: Uri) {
        this.kind = 20
        primary = request
        secondary = extras
        tertiary = context
        quaternary = uri
    }

    /**
     * Kind 23 persists one bundle under key: the key is validated by i9.t_2.e, secondary is the
     * empty default that loadBundle falls back to, and tertiary caches the loaded or last written
     * bundle.
     */
    constructor(store: na.v0, key: String) {
        this.kind = 23
        quaternary = store
        i9.t_2.e(key)
        primary = key
        secondary = Bundle()
    }

    /**
     * Kind 25 translates a source notification description into a Notification.Builder kept in
     * secondary, with extras collected in quaternary. On API 26 and above the builder is created
     * through p1.i.a with source.o, otherwise directly.
     */
    constructor(source: p1.t_2) {
        this.kind = 25
        quaternary = Bundle()
        tertiary = source
        val context = source.a
        var people: ArrayList<*>? = source.r
        val persons = source.c
        val invisibleActions = source.d
        primary = context
        secondary = if (Build.VERSION.SDK_INT >= 26) p1.i.a(context, source.o) else Notification.Builder(context)
        // Flag bits from the base notification map one to one onto setters: bit 2 to ongoing, 8 to
        // only-alert-once, 0x10 to auto-cancel, and 0x80 to the full-screen high-priority
        // argument.
        val notification = source.q
        (secondary as Notification.Builder)
            .setWhen(notification.`when`)
            .setSmallIcon(notification.icon, notification.iconLevel)
            .setContent(notification.contentView)
            .setTicker(notification.tickerText, null)
            .setVibrate(notification.vibrate)
            .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
            .setOngoing((notification.flags and 2) != 0)
            .setOnlyAlertOnce((notification.flags and 8) != 0)
            .setAutoCancel((notification.flags and 0x10) != 0)
            .setDefaults(notification.defaults)
            .setContentTitle(source.e)
            .setContentText(source.f)
            .setContentInfo(null)
            .setContentIntent(source.g)
            .setDeleteIntent(notification.deleteIntent)
            .setFullScreenIntent(null, (notification.flags and 0x80) != 0)
            .setNumber(0)
            .setProgress(0, 0, false)
        (secondary as Notification.Builder)
            .setLargeIcon(source.h?.e(context))
        (secondary as Notification.Builder)
            .setSubText(null)
            .setUsesChronometer(false)
            .setPriority(source.i)
        // Each action's icon is created lazily from its resource id when none is set and the id is
        // nonzero; this writes to the action itself, so the invisible-action loop below sees the
        // same icon.
        for (item in source.b) {
            val action = item as p1.h_2
            if (action.b == null) {
                val iconId = action.h
                if (iconId != 0) {
                    action.b = IconCompat.b(iconId, "")
                }
            }
            val iconCompat = action.b
            val semanticAction = action.f
            val allowGeneratedReplies = action.d
            val actionExtras = action.a
            val icon: Icon? = if (iconCompat != null) iconCompat.e(null) else null
            val actionBuilder = Notification.Action.Builder(icon, action.i, action.j)
            val remoteInputs = action.c
            if (remoteInputs != null) {
                val length = remoteInputs.size
                val inputs = arrayOfNulls<RemoteInput>(length)
                // Remote inputs are built in order and then added in that same order; allowed data
                // types are applied only on API 26 and above, and p1.d_2.j only on API 29 and
                // above.
                for (index in remoteInputs.indices) {
                    val input = remoteInputs[index]
                    val inputBuilder = RemoteInput.Builder(input.d as String?)
                        .setLabel(input.e as CharSequence?)
                        .setChoices(input.f as Array<CharSequence>?)
                        .setAllowFreeFormInput(input.c)
                        .addExtras(input.g as Bundle?)
                    if (Build.VERSION.SDK_INT >= 26) {
                        val dataTypes = input.h as Set<String>?
                        if (dataTypes != null) {
                            for (dataType in dataTypes) {
                                p1.i.h(inputBuilder, dataType)
                            }
                        }
                    }
                    if (Build.VERSION.SDK_INT >= 29) {
                        p1.d_2.j(inputBuilder, input.b)
                    }
                    inputs[index] = inputBuilder.build()
                }
                for (index in 0 until length) {
                    actionBuilder.addRemoteInput(inputs[index])
                }
            }
            // The action's extras are copied before support keys are added, so the source action's
            // bundle is not changed. Generated replies and the semantic action are recorded both
            // in extras and through the builder.
            val extras = if (actionExtras != null) Bundle(actionExtras) else Bundle()
            extras.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies)
            actionBuilder.setAllowGeneratedReplies(allowGeneratedReplies)
            extras.putInt("android.support.action.semanticAction", semanticAction)
            val sdk = Build.VERSION.SDK_INT
            // Each builder feature is applied only from the API level that provides it, 28, 29 and
            // 31, as the checks show.
            if (sdk >= 28) p1.j_2.d(actionBuilder, semanticAction)
            if (sdk >= 29) p1.d_2.i(actionBuilder, action.g)
            if (sdk >= 31) p1.k_2.b(actionBuilder, action.k)
            extras.putBoolean("android.support.action.showsUserInterface", action.e)
            actionBuilder.addExtras(extras)
            (secondary as Notification.Builder).addAction(actionBuilder.build())
        }
        // Source extras are merged into the holder's own extras bundle rather than the builder;
        // the builder gets source.m later through setExtras.
        val sourceExtras = source.m
        if (sourceExtras != null) (quaternary as Bundle).putAll(sourceExtras)
        (secondary as Notification.Builder)
            .setShowWhen(source.j)
            .setLocalOnly(source.l)
            .setGroup(null)
            .setSortKey(null)
            .setGroupSummary(false)
            .setCategory(null)
            .setColor(0)
            .setVisibility(source.n)
            .setPublicVersion(null)
            .setSound(notification.sound, notification.audioAttributes)
        // Below API 28, persons become string keys: the person's key when present, otherwise
        // "name:" plus the name, otherwise an empty string. A person whose key is null and whose
        // name is N therefore becomes "name:N". Person keys are placed before any existing people
        // strings in the merged list.
        if (Build.VERSION.SDK_INT < 28) {
            val names: ArrayList<String>?
            if (persons == null) {
                names = null
            } else {
                names = ArrayList(persons.size)
                for (item in persons) {
                    val person = item as p1.x_2
                    val name = person.a
                    var key = person.c
                    if (key == null) {
                        key = if (name != null) "name:$name" else ""
                    }
                    names.add(key)
                }
            }
            if (names != null) {
                if (people == null) {
                    people = names
                } else {
                    val merged = a1.g_2<Any?>(names.size + people.size)
                    merged.addAll(names)
                    merged.addAll(people)
                    people = ArrayList<Any?>(merged)
                }
            }
        }
        // Each entry, which at this point is a string, is added with addPerson.
        if (people != null && !people.isEmpty()) {
            for (person in people) {
                (secondary as Notification.Builder).addPerson(person as String?)
            }
        }
        // Invisible actions are serialized under the "android.car.EXTENSIONS" bundle as
        // "invisible_actions", keyed by their index as a string ("0", "1", ...). This mutates
        // source.m, creating it if needed.
        if (invisibleActions.size > 0) {
            if (source.m == null) {
                source.m = Bundle()
            }
            // An existing car-extensions bundle is updated in place inside source.m, while the
            // copy taken next goes to the holder's extras, so the two bundles can diverge
            // afterwards.
            var carExtensions: Bundle? = source.m.getBundle("android.car.EXTENSIONS")
            if (carExtensions == null) {
                carExtensions = Bundle()
            }
            val carExtensionsCopy = Bundle(carExtensions)
            val actionsBundle = Bundle()
            for (index in 0 until invisibleActions.size) {
                val key = Integer.toString(index)
                val action = invisibleActions.get(index) as p1.h_2
                val actionBundle = Bundle()
                if (action.b == null) {
                    val iconId = action.h
                    if (iconId != 0) {
                        action.b = IconCompat.b(iconId, "")
                    }
                }
                val iconCompat = action.b
                val actionExtras = action.a
                // Icons are stored as an int from iconCompat.c(), with 0 when there is no icon.
                actionBundle.putInt("icon", if (iconCompat != null) iconCompat.c() else 0)
                actionBundle.putCharSequence("title", action.i)
                actionBundle.putParcelable("actionIntent", action.j)
                val extras = if (actionExtras != null) Bundle(actionExtras) else Bundle()
                extras.putBoolean("android.support.allowGeneratedReplies", action.d)
                actionBundle.putBundle("extras", extras)
                val remoteInputs = action.c
                // Stays null when the action has no remote inputs, and then a null array is stored
                // under "remoteInputs".
                val inputBundles: Array<Bundle?>?
                if (remoteInputs == null) {
                    inputBundles = null
                } else {
                    inputBundles = arrayOfNulls(remoteInputs.size)
                    for (inputIndex in remoteInputs.indices) {
                        val input = remoteInputs[inputIndex]
                        val inputBundle = Bundle()
                        inputBundle.putString("resultKey", input.d as String?)
                        inputBundle.putCharSequence("label", input.e as CharSequence?)
                        inputBundle.putCharSequenceArray("choices", input.f as Array<CharSequence>?)
                        inputBundle.putBoolean("allowFreeFormInput", input.c)
                        inputBundle.putBundle("extras", input.g as Bundle?)
                        val dataTypes = input.h as Set<String>?
                        if (dataTypes != null && !dataTypes.isEmpty()) {
                            val typeList = ArrayList<String>(dataTypes.size)
                            for (dataType in dataTypes) {
                                typeList.add(dataType)
                            }
                            inputBundle.putStringArrayList("allowedDataTypes", typeList)
                        }
                        inputBundles[inputIndex] = inputBundle
                    }
                }
                actionBundle.putParcelableArray("remoteInputs", inputBundles)
                actionBundle.putBoolean("showsUserInterface", action.e)
                actionBundle.putInt("semanticAction", action.f)
                actionsBundle.putBundle(key, actionBundle)
            }
            carExtensions.putBundle("invisible_actions", actionsBundle)
            carExtensionsCopy.putBundle("invisible_actions", actionsBundle)
            if (source.m == null) {
                source.m = Bundle()
            }
            source.m.putBundle("android.car.EXTENSIONS", carExtensions)
            (quaternary as Bundle).putBundle("android.car.EXTENSIONS", carExtensionsCopy)
        }
        (secondary as Notification.Builder).setExtras(source.m)
        (secondary as Notification.Builder).setRemoteInputHistory(null)
        val sdkLevel = Build.VERSION.SDK_INT
        // On API 26 and above, a non-empty source.o makes the builder drop sound, defaults, lights
        // and vibration that were set from the base notification earlier.
        if (sdkLevel >= 26) {
            p1.i.i(secondary as Notification.Builder)
            p1.i.k(secondary as Notification.Builder)
            p1.i.l(secondary as Notification.Builder)
            p1.i.m(secondary as Notification.Builder)
            p1.i.j(secondary as Notification.Builder)
            if (!TextUtils.isEmpty(source.o)) {
                (secondary as Notification.Builder)
                    .setSound(null)
                    .setDefaults(0)
                    .setLights(0, 0, 0)
                    .setVibrate(null)
            }
        }
        // From API 28 on, persons are added as person objects through p1.j_2 rather than the
        // string keys used on older releases.
        if (sdkLevel >= 28) {
            for (item in persons) {
                p1.j_2.a(secondary as Notification.Builder, p1.j_2.e(item as p1.x_2))
            }
        }
        val currentSdk = Build.VERSION.SDK_INT
        if (currentSdk >= 29) {
            p1.d_2.g(secondary as Notification.Builder, source.p)
            p1.d_2.h(secondary as Notification.Builder)
        }
        if (currentSdk >= 36) p1.l_2.b(secondary as Notification.Builder)
    }

    /**
     * Kind 17 stores scope, handler and two helper objects. If the scope's context holds an
     * element under key pl.e1_2.b, an androidx.lifecycle.w0_2 built from store and this holder is
     * registered with it through I.
     */
    constructor(scope: pl.a0_2, store: i2.e0_2, handler: ae.c_2) {
        this.kind = 17
        primary = scope
        secondary = handler
        tertiary = da.w5_2.a(Int.MAX_VALUE, 6, null)
        quaternary = a2.e_2(13)
        val job = scope.coroutineContext.get(pl.e1_2.b) as pl.f1_2?
        if (job != null) {
            job.I(androidx.lifecycle.w0_2(3, store, this))
        }
    }

    /**
     * Kind 27 forwards media events for one child source identified by uid. Both dispatchers start
     * with window index 0 and no period id, and updateTrackTimes replaces them whenever an event
     * refers to a different window or period.
     */
    constructor(source: q3.i, uid: Any?) {
        this.kind = 27
        quaternary = source
        val eventDispatcher = source.c
        secondary = k3.f_2(eventDispatcher.c, 0, null)
        val drmDispatcher = source.d
        tertiary = k3.f_2(drmDispatcher.c, 0, null)
        primary = uid
    }

    /**
     * Kind 28 keeps a track group and its flags, and allocates two fresh boolean arrays of the
     * group's length, all false.
     */
    constructor(group: q3.x0_2, flags: BooleanArray) {
        this.kind = 28
        primary = group
        secondary = flags
        val length = group.a
        tertiary = BooleanArray(length)
        quaternary = BooleanArray(length)
    }

    /**
     * Writes three rapid-response model values from remote config into the manager's model
     * directory, then looks for the files by the same names under the given directory and stores
     * each path, or null when that file is missing, in primary, secondary and tertiary. The write
     * location comes from manager.c.b, and the lookup location is the directory argument.
     */
    fun resolveModelPaths(directory: String, sourceLanguage: String, targetLanguage: String) {
        val manager = (quaternary as TranslateJni).e
        val remoteConfig = manager.d
        val file = manager.c.b(pf.d_2.c(sourceLanguage, targetLanguage), jf.k_2.TRANSLATE, false)
        val pair = pf.e_2.b(sourceLanguage, targetLanguage)
        // A write failure is logged as a clearcut event and not rethrown, so the lookups below
        // still run and simply find whatever files already exist.
        try {
            pf.i.a(file)
            // The remote config keys and the file names share the same language-pair part from
            // pf.e_2.b, so each model type's key and file stay paired.
            val nmtKey = "nl_translate_rapid_response_nmt_" + pair
            val values = remoteConfig.c as th_2
            val nmt = values.b(nmtKey)
            pf.e_2.a(file, "nmt_rapid_response_" + pf.e_2.b(sourceLanguage, targetLanguage) + ".pb.bin", nmt)
            val pbmt = values.b("nl_translate_rapid_response_pbmt_" + pair)
            pf.e_2.a(file, "fallback_to_pb_" + pf.e_2.b(sourceLanguage, targetLanguage) + ".pb.bin", pbmt)
            val stt = values.b("nl_translate_rapid_response_stt_" + pair)
            pf.e_2.a(file, "stt_rapid_response_" + pf.e_2.b(sourceLanguage, targetLanguage) + ".pb.bin", stt)
        } catch (e: IOException) {
            val languages = dl_2()
            languages.a = sourceLanguage
            languages.b = targetLanguage
            val event = dg_2(languages)
            val clearcut = manager.b
            xg.ce_2(18, clearcut.a, clearcut.b, event).Q(gf_2.RAPID_RESPONSE_COULD_NOT_BE_WRITTEN, ac_2.ON_DEVICE_TRANSLATOR_LOAD)
        }
        val nmtFile = File(directory, j9.a_2.j("nmt_rapid_response_", pf.e_2.b(sourceLanguage, targetLanguage), ".pb.bin"))
        val fallbackFile = File(directory, j9.a_2.j("fallback_to_pb_", pf.e_2.b(sourceLanguage, targetLanguage), ".pb.bin"))
        val sttFile = File(directory, j9.a_2.j("stt_rapid_response_", pf.e_2.b(sourceLanguage, targetLanguage), ".pb.bin"))
        primary = if (!nmtFile.exists()) null else nmtFile.path
        secondary = if (!fallbackFile.exists()) null else fallbackFile.path
        tertiary = if (sttFile.exists()) sttFile.path else null
    }

    /**
     * Reads the layout that createCopy builds: primary holds the executor holder, secondary the
     * action handler, tertiary the preference store and quaternary the info holder. Decodes the
     * server's status and form type, stores the token and stored-info set, queues storage actions,
     * and returns the consent information.
     */
    fun parseConsentResponse(response: wu1): com.google.android.gms.internal.consent_sdk.a_2 {
        val store = tertiary as com.google.android.gms.internal.consent_sdk.h_2
        val infoHolder = quaternary as com.google.android.gms.internal.consent_sdk.z_2
        val status = response.a
        val misconfigured = status == 8
        // The misconfiguration flag is committed before validation, so it is recorded even when
        // the response is rejected below.
        store.b.edit().putBoolean("is_pub_misconfigured", misconfigured).commit()
        // Status is 1-based, and 0 is treated as absent and throws a NullPointerException.
        // Mapping: 2, 3 or 4 give consent status 3, 5 gives 2, 6 gives 1, 7 throws an
        // invalid-response error with the server message, 8 throws a publisher-misconfiguration
        // error, and 1 or anything above 8 throws a generic invalid-response error. For example,
        // status 5 gives index 4 and consent status 2.
        val statusIndex = status - 1
        if (status == 0) {
            throw NullPointerException()
        }
        var formStatus = 3
        val consentStatus = when (statusIndex) {
            1, 2, 3 -> 3
            4 -> 2
            5 -> 1
            6 -> throw com.google.android.gms.internal.consent_sdk.m1_2(1, "Invalid response from server: " + (response.e as String?))
            7 -> throw com.google.android.gms.internal.consent_sdk.m1_2(3, "Publisher misconfiguration: " + (response.e as String?))
            else -> throw com.google.android.gms.internal.consent_sdk.m1_2(1, "Invalid response from server.")
        }
        val formType = response.b
        // Form type 2 keeps form status 3, form type 3 sets it to 2, 0 throws a
        // NullPointerException, and every other value is rejected.
        val formIndex = formType - 1
        if (formType == 0) {
            throw NullPointerException()
        }
        if (formIndex != 1) {
            if (formIndex != 2) {
                throw com.google.android.gms.internal.consent_sdk.m1_2(1, "Invalid response from server.")
            }
            formStatus = 2
        }
        // Privacy options information exists only when the response carries c; d is passed along
        // with it and may be null.
        val consentKey = response.c as String?
        val privacyOptions = if (consentKey == null) null
        else com.google.android.gms.internal.consent_sdk.q_2(response.d as String?, consentKey)
        val token = response.h as String?
        infoHolder.a.set(token)
        // Stored-info names replace the previous set entirely, and duplicates collapse.
        val stored = HashSet<String>(response.f as List<String>)
        store.b.edit().putStringSet("stored_info", stored).commit()
        // Action types are 1-based: 1 is ignored, 2 queues "write", 3 queues "clear", 0 throws a
        // NullPointerException, and any other value throws. Actions queued before a failing one
        // have already been submitted.
        for (action in response.g as List<com.google.android.gms.internal.consent_sdk.x_2>) {
            val actionType = action.b
            val actionIndex = actionType - 1
            if (actionType == 0) {
                throw NullPointerException()
            }
            val command = when (actionIndex) {
                0 -> null
                1 -> "write"
                2 -> "clear"
                else -> throw RuntimeException(null, null)
            }
            if (command != null) {
                val executorHolder = primary as com.google.android.gms.internal.consent_sdk.q0_2
                val handlers = arrayOf<com.google.android.gms.internal.consent_sdk.f0_2>(secondary as ComponentHolder)
                // Each command runs on the executor holder's executor, with the secondary holder
                // as the handler whose a method performs the write or clear.
                val task = bi.s0_2(1, command, action.a, handlers, false)
                executorHolder.a.execute(task)
            }
        }
        return com.google.android.gms.internal.consent_sdk.a_2(consentStatus, formStatus, privacyOptions)
    }

    /**
     * Replaces the persisted bundle: a null or empty bundle removes the key, otherwise the values
     * are stored as a JSON array of {"n": name, "v": text, "t": type} objects. For example, a Long
     * 3 under "count" becomes {"n":"count","v":"3","t":"l"}. The copy is cached in tertiary, so
     * loadBundle returns it without reading preferences again.
     */
    fun persistBundle(bundle: Bundle?) {
        val store = quaternary as na.v0
        val values = if (bundle == null) Bundle() else Bundle(bundle)
        val prefs = store.H()
        val helper = store.b as na.d1_2
        val editor = prefs.edit()
        val size = values.size()
        val key = primary as String
        if (size == 0) {
            editor.remove(key)
        } else {
            val array = JSONArray()
            for (name in values.keySet()) {
                val value = values.get(name)
                // Null values are skipped silently and are not written.
                if (value != null) {
                    try {
                        val entry = JSONObject()
                        entry.put("n", name)
                        com.google.android.gms.internal.measurement.g4_2.a()
                        // With the P0 flag on, int and long arrays are also supported and are
                        // written with Arrays.toString; [1, 2] becomes "[1, 2]", which loadBundle
                        // parses back as a JSON array. With the flag off, only String, Long and
                        // Double are kept.
                        if (helper.e.P(null, na.z_2.P0)) {
                            if (value is String) {
                                entry.put("v", value.toString())
                                entry.put("t", "s")
                            } else if (value is Long) {
                                entry.put("v", value.toString())
                                entry.put("t", "l")
                            } else if (value is IntArray) {
                                entry.put("v", Arrays.toString(value))
                                entry.put("t", "ia")
                            } else if (value is LongArray) {
                                entry.put("v", Arrays.toString(value))
                                entry.put("t", "la")
                            } else {
                                // Anything else, including plain Int values, is logged as
                                // unserializable and skipped, while the rest of the bundle is
                                // still written.
                                if (value !is Double) {
                                    val log = helper.g
                                    na.d1_2.l(log)
                                    log.g.f(value.javaClass, "Cannot serialize bundle value to SharedPreferences. Type")
                                    continue
                                }
                                entry.put("v", value.toString())
                                entry.put("t", "d")
                            }
                        } else {
                            entry.put("v", value.toString())
                            if (value is String) {
                                entry.put("t", "s")
                            } else if (value is Long) {
                                entry.put("t", "l")
                            } else {
                                if (value !is Double) {
                                    val log = helper.g
                                    na.d1_2.l(log)
                                    log.g.f(value.javaClass, "Cannot serialize bundle value to SharedPreferences. Type")
                                    continue
                                }
                                entry.put("t", "d")
                            }
                        }
                        array.put(entry)
                    } catch (e: JSONException) {
                        val log = helper.g
                        na.d1_2.l(log)
                        log.g.f(e, "Cannot serialize bundle value to SharedPreferences")
                    }
                }
            }
            editor.putString(key, array.toString())
        }
        // apply writes asynchronously; the cached copy below is what readers in this process see
        // straight away.
        editor.apply()
        tertiary = values
    }

    /**
     * Returns the current token's value, refreshing it first when the current time has reached its
     * expiry time b. If the refresh is skipped or fails, the stale token's value is returned. The
     * refresh duration is always recorded through the logger, because the timer is stopped in
     * finally.
     */
    @Throws(InterruptedException::class)
    fun getAuthToken(): String? {
        val logger = tertiary as a2.e_2
        val installs = primary as vg_2
        val token = quaternary as ch_2?
        i9.t_2.k(token != null)
        i9.t_2.k((quaternary as ch_2?) != null)
        val currentToken = quaternary as ch_2
        if (System.currentTimeMillis() >= currentToken.b) {
            val timer = ah_2()
            timer.c()
            try {
                val refreshed: Boolean
                // No refresh is attempted when installs.c is null; otherwise the refresh runs
                // through zh_2.a, and a false result is recorded on the timer as a backoff
                // failure.
                if (installs.c == null) {
                    refreshed = false
                } else {
                    refreshed = zh_2.a(e21(13, installs, timer))
                    if (!refreshed) {
                        val failure = lf_2.RPC_EXPONENTIAL_BACKOFF_FAILED
                        timer.d.h(failure)
                    }
                }
                // Only a successful refresh replaces the token, with the value installs.c then
                // holds.
                if (refreshed) {
                    quaternary = installs.c
                }
            } finally {
                timer.b()
                logger.H(ac_2.INSTALLATION_ID_REFRESH_TEMPORARY_TOKEN, timer)
            }
        }
        i9.t_2.k((quaternary as ch_2?) != null)
        return (quaternary as ch_2).e as String?
    }

    /**
     * Loads a cached installation token from the repository, or generates and registers a new id
     * when none is cached, storing the result in quaternary. Both the overall init and the
     * registration are timed and logged in finally blocks, so they are recorded even on an
     * exception.
     */
    @Throws(InterruptedException::class)
    fun registerInstallationId() {
        val installs = primary as vg_2
        val repository = secondary as bh
        val logger = tertiary as a2.e_2
        val initTimer = ah_2()
        initTimer.c()
        try {
            val cached = repository.a(initTimer)
            if (cached != null) {
                quaternary = cached
            } else {
                val registerTimer = ah_2()
                registerTimer.c()
                try {
                    // The id is drawn from 17 random bytes and the first 22 characters of their
                    // encoding are kept.
                    val randomBytes = ByteArray(17)
                    zg.a.nextBytes(randomBytes)
                    // Replaces the top four bits of the first byte with a fixed prefix.
                    randomBytes[0] = (randomBytes[0].toInt() and 0xF or 0x70).toByte()
                    val id = Base64.encodeToString(randomBytes, 11).substring(0, 22)
                    Log.d("MLKitInstallationIdGenerator", "Generated installation id: $id")
                    val installationId = ug_2(id)
                    val request = c0_2()
                    request.b = installs
                    request.c = installationId
                    request.d = registerTimer
                    // A failed registration records two failure reasons on the timer and leaves
                    // quaternary unchanged; a successful one stores installs.c and persists it
                    // only when it is non-null.
                    if (!zh_2.a(request)) {
                        registerTimer.a(lf_2.RPC_EXPONENTIAL_BACKOFF_FAILED)
                        registerTimer.a(lf_2.RPC_ERROR)
                    } else {
                        val registered = installs.c
                        quaternary = registered
                        if (registered != null) {
                            repository.c(registered, registerTimer)
                        }
                    }
                } finally {
                    registerTimer.b()
                    logger.H(ac_2.INSTALLATION_ID_REGISTER_NEW_ID, registerTimer)
                }
            }
        } finally {
            initTimer.b()
            logger.H(ac_2.INSTALLATION_ID_INIT, initTimer)
        }
    }

    /**
     * On a UI error the activity launches a fallback intent built from the stored url, client id
     * and params, clears its b field, resets its shown flag, and finishes.
     */
    override fun onUiError(bundle: Bundle) {
        Log.e("HsdpShimActivity", "HSDP service based UI error: $bundle. Finish the shim activity.")
        val url = primary as String?
        val clientId = secondary as String?
        val payload = tertiary as Map<*, *>?
        val act = quaternary as HsdpShimActivity
        act.startActivityForResult(ba.bd_2.a(url, clientId, payload), 0)
        act.b = null
        act.c = false
        act.finish()
    }

    /**
     * A dismissal before the UI was shown is ignored unless the bundle marks it as a dldpRedirect;
     * otherwise the activity clears b and finishes.
     */
    override fun onUiDismissed(bundle: Bundle) {
        val act = quaternary as HsdpShimActivity
        if (Log.isLoggable("HsdpShimActivity", Log.INFO)) {
            Log.i("HsdpShimActivity", "HSDP service based UI dismissed. hasBeenShown=" + act.c)
        }
        val isDldpRedirect = bundle.getBoolean("dldpRedirect", false)
        if (!act.c && !isDldpRedirect) {
            Log.i("HsdpShimActivity", "Ignore dismiss before shown (likely temporary reuse cleanup)")
            return
        }
        Log.i("HsdpShimActivity", "Finish the shim activity.")
        act.b = null
        act.finish()
    }

    /**
     * Handles storage commands queued by parseConsentResponse. For "write", each JSON key is
     * mapped by g0_2.a to a preference file and field; values go through one editor per file, and
     * successfully typed names are added to the written-values set. For "clear", mapped keys are
     * removed from their files. Unknown commands return false.
     */
    override fun a(s: String, obj: JSONObject): Boolean {
        val store = secondary as com.google.android.gms.internal.consent_sdk.h_2
        val app = primary as Application
        return when (s) {
            "write" -> {
                val writer = com.google.android.gms.internal.consent_sdk.b0_2(app)
                val names = obj.keys()
                while (names.hasNext()) {
                    val name = names.next()
                    val value = obj.opt(name)
                    Log.d("UserMessagingPlatform", "Writing to storage: [$name] $value")
                    val context = writer.b
                    val info = com.google.android.gms.internal.consent_sdk.g0_2.a(context, name)
                    if (info != null) {
                        val field = info.c as String
                        val fileName = info.b as String
                        // Editors are cached per file name, so several keys for the same file
                        // share one editor and one commit.
                        val editors = writer.c as HashMap<String, SharedPreferences.Editor>
                        if (!editors.containsKey(fileName)) {
                            editors[fileName] = context.getSharedPreferences(fileName, 0).edit()
                        }
                        val editor = editors[fileName] as SharedPreferences.Editor
                        // Double values are stored as floats and lose precision; Int values whose
                        // field is in b0_2.d are also collected in writer.a for the analytics
                        // consent update below.
                        when (value) {
                            is Int -> {
                                editor.putInt(field, value)
                                if (com.google.android.gms.internal.consent_sdk.b0_2.d.contains(field)) {
                                    (writer.a as HashMap<String, Any?>)[field] = value
                                }
                                store.c.add(name)
                            }
                            is Long -> { editor.putLong(field, value); store.c.add(name) }
                            is Double -> { editor.putFloat(field, value.toFloat()); store.c.add(name) }
                            is Float -> { editor.putFloat(field, value); store.c.add(name) }
                            is Boolean -> { editor.putBoolean(field, value); store.c.add(name) }
                            is String -> { editor.putString(field, value); store.c.add(name) }
                            else -> Log.d("UserMessagingPlatform", "Failed writing key: $name")
                        }
                    } else {
                        Log.d("UserMessagingPlatform", "Failed writing key: $name")
                    }
                }
                // The written-values set is committed before the per-file editors are, and it
                // includes names from earlier calls, because store.c accumulates across calls.
                store.b.edit().putStringSet("written_values", store.c as Set<String>).commit()
                for (editor in writer.c.values) {
                    (editor as SharedPreferences.Editor).commit()
                }
                val consentValues = writer.a as HashMap<String, Any?>
                // The analytics update runs only when more than one consent value was captured in
                // this write.
                if (consentValues.size > 1) {
                    val bridge = tertiary as com.google.android.gms.internal.consent_sdk.r3_2
                    val state = bridge.a
                    val available = state.g as AtomicReference<Any?>
                    val metadata = state.f as AtomicReference<Any?>
                    val typeValueOf = state.e as AtomicReference<Any?>
                    val statusValueOf = state.d as AtomicReference<Any?>
                    val setConsent = state.c as AtomicReference<Any?>
                    val analytics = state.b as AtomicReference<Any?>
                    val enabled: Boolean
                    // Whether analytics is available is decided once and cached in state.g.
                    // Reflection looks up getInstance and setConsent along with two valueOf
                    // methods, and any exception caches false. A missing context also caches
                    // false.
                    if (available.get() != null) {
                        enabled = available.get() as Boolean
                    } else {
                        val context = state.a
                        if (context != null) {
                            var loaded = true
                            try {
                                analytics.set(
                                    FirebaseAnalytics::class.java.getDeclaredMethod("getInstance", Context::class.java)
                                        .invoke(null, context)
                                )
                                setConsent.set(FirebaseAnalytics::class.java.getDeclaredMethod("setConsent", Map::class.java))
                                val statusMethod = xc.a_2::class.java.getDeclaredMethod("valueOf", String::class.java)
                                val typeMethod = xc.b_2::class.java.getDeclaredMethod("valueOf", String::class.java)
                                statusValueOf.set(statusMethod)
                                typeValueOf.set(typeMethod)
                            } catch (e: Exception) {
                                Log.w("UserMessagingPlatform", "No Firebase class found. ", e)
                                available.set(false)
                                loaded = false
                            }
                            if (loaded) {
                                available.set(true)
                            }
                            enabled = loaded
                        } else {
                            available.set(false)
                            enabled = false
                        }
                    }
                    if (enabled) {
                        val appContext = bridge.b
                        // The application metadata bundle is cached after the first successful
                        // lookup; a failure leaves it null, so a later write tries again.
                        if (metadata.get() == null) {
                            try {
                                metadata.set(t9.b_2.a(appContext).m(128, appContext.packageName).metaData)
                            } catch (e: PackageManager.NameNotFoundException) {
                                Log.w("UserMessagingPlatform", "Failed to get metadata. ", e)
                            } catch (e: NullPointerException) {
                                Log.w("UserMessagingPlatform", "Failed to get metadata. ", e)
                            }
                        }
                        val gdprApplies = consentValues.get("IABTCF_gdprApplies") as Int?
                        val consents = HashMap<String, String>()
                        for (key in consentValues.keys) {
                            if (key != "IABTCF_gdprApplies") {
                                val metadataKey: String
                                val consentType: String
                                // Only the four purpose keys map to a metadata key and a consent
                                // type; every other captured key is skipped.
                                when (key) {
                                    "UMP_CoMoAdPersonalizationPurposeConsentStatus" -> {
                                        metadataKey = "google_analytics_default_allow_ad_personalization_signals"
                                        consentType = "AD_PERSONALIZATION"
                                    }
                                    "UMP_CoMoAnalyticsStoragePurposeConsentStatus" -> {
                                        metadataKey = "google_analytics_default_allow_analytics_storage"
                                        consentType = "ANALYTICS_STORAGE"
                                    }
                                    "UMP_CoMoAdStoragePurposeConsentStatus" -> {
                                        metadataKey = "google_analytics_default_allow_ad_storage"
                                        consentType = "AD_STORAGE"
                                    }
                                    "UMP_CoMoAdUserDataPurposeConsentStatus" -> {
                                        metadataKey = "google_analytics_default_allow_ad_user_data"
                                        consentType = "AD_USER_DATA"
                                    }
                                    else -> continue
                                }
                                // Status mapping: -1 is ignored, 1 is GRANTED, 2 is DENIED, 4
                                // leaves the type out, and 5 uses the manifest default. Any other
                                // value is logged as invalid.
                                val status = consentValues.get(key) as Int
                                if (status != -1) {
                                    var resolved = "GRANTED"
                                    if (status == 1) {
                                        consents[consentType] = "GRANTED"
                                    } else if (status == 2) {
                                        consents[consentType] = "DENIED"
                                    } else if (status == 4) {
                                        // Left unchanged.
                                    } else if (status == 5) {
                                        val defaultValue: Any?
                                        if (metadata.get() != null) {
                                            val raw = (metadata.get() as Bundle).get(metadataKey)
                                            defaultValue = if (raw is Boolean) raw else if (raw is String) raw else null
                                        } else {
                                            defaultValue = null
                                        }
                                        // A Boolean default gives GRANTED for true and DENIED for
                                        // false. The string "eu_consent_policy" applies only to
                                        // AD_PERSONALIZATION and AD_USER_DATA when gdprApplies is
                                        // known: 1 gives DENIED, anything else GRANTED. For
                                        // example, status 5 with that string, AD_USER_DATA and
                                        // gdprApplies 0 gives GRANTED.
                                        if (defaultValue == null) {
                                            Log.w("UserMessagingPlatform", "No default metadata")
                                        } else if (defaultValue is Boolean) {
                                            if (!defaultValue) {
                                                resolved = "DENIED"
                                            }
                                            consents[consentType] = resolved
                                        } else if (defaultValue is String && defaultValue == "eu_consent_policy"
                                            && (consentType == "AD_PERSONALIZATION" || consentType == "AD_USER_DATA")
                                            && gdprApplies != null
                                        ) {
                                            if (gdprApplies == 1) {
                                                resolved = "DENIED"
                                            }
                                            consents[consentType] = resolved
                                        } else {
                                            Log.w("UserMessagingPlatform", "Failed to get the default eu_consent_policy value.")
                                        }
                                    } else {
                                        j9.a_2.s(status, "Invalid CoMo consent status: ", "UserMessagingPlatform")
                                    }
                                }
                            }
                        }
                        Log.d("UserMessagingPlatform", "Update Firebase: " + consents.toString())
                        // Type and status names are turned into the analytics enums through the
                        // reflected valueOf methods; an entry that fails is logged and left out.
                        val firebaseConsents = HashMap<Any?, Any?>()
                        for (typeName in consents.keys) {
                            val statusArgs = arrayOfNulls<Any>(1)
                            val typeArgs = arrayOfNulls<Any>(1)
                            typeArgs[0] = typeName
                            try {
                                val type = (typeValueOf.get() as Method).invoke(null, *typeArgs) as Enum<*>?
                                val method = statusValueOf.get() as Method
                                statusArgs[0] = consents[typeName]
                                firebaseConsents[type] = method.invoke(null, *statusArgs) as Enum<*>?
                            } catch (e: Exception) {
                                Log.w("UserMessagingPlatform", "Failed to invoke the Firebase static method.", e)
                            }
                        }
                        // setConsent is invoked on the cached analytics instance only when at
                        // least one entry converted.
                        if (setConsent.get() != null && !firebaseConsents.isEmpty()) {
                            try {
                                (setConsent.get() as Method).invoke(analytics.get(), firebaseConsents)
                            } catch (e: Exception) {
                                Log.w("UserMessagingPlatform", "Failed to invoke Firebase method. ", e)
                            }
                        }
                    }
                    consentValues.clear()
                }
                // Write reports success even when some keys could not be mapped or typed.
                true
            }
            "clear" -> {
                // Clear needs a non-empty "keys" array; empty strings are skipped with a log, and
                // duplicate keys collapse in the set.
                val keys = obj.optJSONArray("keys")
                if (keys != null && keys.length() != 0) {
                    val keySet = HashSet<String>()
                    val length = keys.length()
                    for (index in 0 until length) {
                        val key = keys.optString(index)
                        if (TextUtils.isEmpty(key)) {
                            Log.d("UserMessagingPlatform", "Action[clear]: empty key at index: $index")
                        } else {
                            keySet.add(key)
                        }
                    }
                    val writer = com.google.android.gms.internal.consent_sdk.b0_2(app)
                    val editors = writer.c as HashMap<String, SharedPreferences.Editor>
                    for (key in keySet) {
                        val info = com.google.android.gms.internal.consent_sdk.g0_2.a(app, key)
                        if (info == null) {
                            Log.d("UserMessagingPlatform", "clearKeys: unable to process key: $key")
                            continue
                        }
                        val fileName = info.b as String
                        if (!editors.containsKey(fileName)) {
                            editors[fileName] = writer.b.getSharedPreferences(fileName, 0).edit()
                        }
                        (editors[fileName] as SharedPreferences.Editor).remove(info.c as String?)
                    }
                    for (editor in editors.values) {
                        editor.commit()
                    }
                    return true
                }
                // Missing or empty keys are logged, and the command still reports success.
                Log.d("UserMessagingPlatform", "Action[clear]: wrong args." + obj.toString())
                true
            }
            else -> false
        }
    }

    /**
     * Parses the URL and accepts it only when its last path segment is empty, that is when it ends
     * in "/". A base ending in /api/ has segments [api, ""] and is stored; one ending in /api has
     * last segment api and is passed to tc.h_2.f with the message instead.
     */
    fun setBaseUrl(s: String) {
        val builder = lm.a0_2(0)
        builder.f(null, s)
        val url = builder.b()
        val segments = url.f
        if ("" == segments.get(segments.size - 1)) {
            secondary = url
            return
        }
        tc.h_2.f(url, "baseUrl must end in /: ")
    }

    /**
     * Assembles a client from the configured pieces. The base URL in secondary is required;
     * without it io.s2_2.d is called and null is returned. The HTTP client is primary, or a new
     * default lm.i0_2 when unset.
     */
    fun buildClient(): i8.n_2? {
        val converterFactories = tertiary as ArrayList<Any?>
        if ((secondary as lm.b0_2?) != null) {
            val configuredClient = primary as lm.i0_2?
            val client = configuredClient ?: lm.i0_2()
            val callbackExecutor = on.i0_2.a
            val platform = on.i0_2.c
            // Caller adapter factories come first, followed by the platform defaults for the
            // callback executor.
            val adapterFactories = ArrayList<Any?>(quaternary as ArrayList<Any?>)
            val defaultAdapters = platform.a(callbackExecutor)
            adapterFactories.addAll(defaultAdapters)
            val defaultConverters = platform.b()
            val size = defaultConverters.size
            // Converter order is fixed: the built-in on.b_2(0) first, then the caller's
            // converters, then the platform defaults. Capacity is the caller count plus one plus
            // the default count.
            val converters = ArrayList<Any?>(converterFactories.size + 1 + size)
            converters.add(on.b_2(0))
            converters.addAll(converterFactories)
            converters.addAll(defaultConverters)
            val baseUrl = secondary as lm.b0_2
            // Both lists are handed over as unmodifiable views, and the result gets a fresh
            // ConcurrentHashMap in b.
            val unmodifiableConverters = Collections.unmodifiableList(converters)
            val unmodifiableAdapters = Collections.unmodifiableList(adapterFactories)
            defaultAdapters.size
            val retrofit = i8.n_2()
            retrofit.b = ConcurrentHashMap()
            retrofit.c = client
            retrofit.d = baseUrl
            retrofit.e = unmodifiableConverters
            retrofit.f = unmodifiableAdapters
            retrofit.g = callbackExecutor
            return retrofit
        }
        io.s2_2.d("Base URL required.")
        return null
    }

    /**
     * Starts the capture node's surfaces and attaches a listener to each surface's future on the
     * ba.pd_2.c executor: the main surface always, the postview surface when the edge has one, and
     * the secondary surface only when more than one format was requested and its surface was set.
     * The listener variants 0, 1 and 2 receive the main reader, null and the secondary reader.
     */
    fun observeFutures() {
        ba.hd.a()
        val node = secondary as x9.e_2
        ba.hd.a()
        val edge = node.e as f0.a_2
        Objects.requireNonNull(edge)
        val mainOut = node.c as a0.d1_2
        Objects.requireNonNull(mainOut)
        val secondaryOut = node.d as a0.d1_2?
        val mainSurface = edge.a
        Objects.requireNonNull(mainSurface)
        mainSurface.a()
        val mainSurfaceAgain = edge.a
        Objects.requireNonNull(mainSurfaceAgain)
        j0.h_2.d(mainSurfaceAgain.e).addListener(f0.c_2(mainOut, 0), ba.pd_2.c())
        val postviewSurface = edge.c
        if (postviewSurface != null) {
            postviewSurface.a()
            j0.h_2.d(edge.c.e).addListener(f0.c_2(null, 1), ba.pd_2.c())
        }
        if (edge.f.size > 1) {
            val secondarySurface = edge.b
            if (secondarySurface != null) {
                secondarySurface.a()
                j0.h_2.d(edge.b.e).addListener(f0.c_2(secondaryOut, 2), ba.pd_2.c())
            }
        }
    }

    /**
     * Marks the activity as shown, which lets onUiDismissed finish it on a later dismissal.
     */
    override fun onUiShown(bundle: Bundle) {
        Log.i("HsdpShimActivity", "HSDP service based UI shown")
        (quaternary as HsdpShimActivity).c = true
    }

    /**
     * Depth-first post-order walk over the dependency map in secondary: a node is appended only
     * after all of its dependencies. For example, with A depending on B and B on C, visiting A
     * yields [C, B, A]. Nodes already in result are skipped, and meeting a node that is still in
     * visiting reports a cycle through a_2.p.
     */
    fun topologicalVisit(node: Any?, result: ArrayList<Any?>, visiting: HashSet<Any?>) {
        if (result.contains(node)) {
            return
        }
        if (!visiting.contains(node)) {
            visiting.add(node)
            val edges = (secondary as a1.o_2<Any?, Any?>).get(node) as ArrayList<Any?>?
            if (edges != null) {
                val size = edges.size
                for (index in 0 until size) {
                    topologicalVisit(edges.get(index), result, visiting)
                }
            }
            visiting.remove(node)
            result.add(node)
            return
        }
        com.mbridge.msdk.config.component.log.a_2.p("This graph contains cyclic dependencies")
    }

    /**
     * Coroutine state machine for one suspend step. A frame is reused only when it is an i2.k_2
     * with the top bit of its label set; that bit is cleared, so a label of MIN_VALUE + 1 becomes
     * 1. Label 0 starts the work, and labels 1 and 2 resume after suspension.
     */
    fun resumeCoroutine(continuation: vk.c_2): Any? {
        val store = quaternary as i2.h0_2
        val frame = if (continuation is i2.k_2 && (continuation.o and Int.MIN_VALUE) != 0) {
            continuation.o = continuation.o - Int.MIN_VALUE
            continuation
        } else {
            i2.k_2(this, continuation)
        }
        var result = frame.m
        val owner: ComponentHolder
        val data: i2.d_2?
        when (frame.o) {
            0 -> {
                pk.a_2.f(result)
                val pending = tertiary as List<*>?
                val suspended = uk.a_2.COROUTINE_SUSPENDED
                // With pending tasks, block i2.n_2 runs in the store's scope (label 2); with none,
                // i2.h0_2.f runs with false (label 1). Either can suspend, in which case
                // COROUTINE_SUSPENDED is returned and the result arrives on resumption.
                if (pending != null && !pending.isEmpty()) {
                    val scope = store.g()
                    val block = i2.n_2(store, this, null)
                    // The owner is saved in the frame before suspending, so that resumption uses
                    // the same holder's store.
                    frame.l = this
                    frame.o = 2
                    result = scope.a(block, frame)
                    if (result === suspended) {
                        return suspended
                    }
                } else {
                    frame.l = this
                    frame.o = 1
                    result = i2.h0_2.f(store, false, frame)
                    if (result === suspended) {
                        return suspended
                    }
                }
                owner = this
                data = result as i2.d_2?
            }
            1 -> {
                owner = frame.l
                pk.a_2.f(result)
                data = result as i2.d_2?
            }
            2 -> {
                owner = frame.l
                pk.a_2.f(result)
                data = result as i2.d_2?
            }
            else -> {
                io.s2_2.d("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        (owner.quaternary as i2.h0_2).h.C(data)
        return pk.w_2.a
    }

    /**
     * Synchronized so that at most one pool is created. It has no core threads, an unbounded
     * maximum and a 60-second keep-alive. Its SynchronousQueue holds no tasks, so each task goes
     * to an idle thread or to a new one.
     */
    @Synchronized
    fun getExecutor(): ExecutorService {
        if ((primary as ThreadPoolExecutor?) == null) {
            val unit = TimeUnit.SECONDS
            val queue = SynchronousQueue<Runnable>()
            val name = mm.f_2.b + " Dispatcher"
            val threadFactory = mm.e_2(name, false)
            primary = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
        }
        return primary as ThreadPoolExecutor
    }

    /**
     * Combines the value read directly from field b of the first provider with the current values
     * of the other three providers.
     */
    override fun get(): Any? {
        val first = (primary as se.c_2).b as tc.f_2?
        val second = (secondary as se.d_2).get() as te.j_2?
        val third = (tertiary as se.d_2).get() as tk.g_2?
        val fourth = (quaternary as se.d_2).get() as qe.s0_2?
        return qe.n_2(first, second, third, fourth)
    }

    /**
     * Returns the first call whose host equals host, checking running calls before ready ones, or
     * null when none matches.
     */
    fun findCall(host: String): pm.k_2? {
        for (item in tertiary as ArrayDeque<*>) {
            val call = item as pm.k_2
            if (call.d.c.a.d == host) {
                return call
            }
        }
        for (item in secondary as ArrayDeque<*>) {
            val call = item as pm.k_2
            if (call.d.c.a.d == host) {
                return call
            }
        }
        return null
    }

    /**
     * Every notify method forwards only when updateTrackTimes accepts the event, and then passes
     * media times mapped through clipTimeRange.
     */
    override fun notifyLoadStarted(windowIndex: Int, mediaPeriodId: q3.x_2?, loadInfo: q3.p_2, mediaLoadData: rw1) {
        if (updateTrackTimes(windowIndex, mediaPeriodId)) {
            (secondary as k3.f_2).c(loadInfo, clipTimeRange(mediaLoadData, mediaPeriodId))
        }
    }

    override fun notifyLoadCompleted(windowIndex: Int, mediaPeriodId: q3.x_2?, loadInfo: q3.p_2, mediaLoadData: rw1) {
        if (updateTrackTimes(windowIndex, mediaPeriodId)) {
            (secondary as k3.f_2).e(loadInfo, clipTimeRange(mediaLoadData, mediaPeriodId))
        }
    }

    /**
     * Removes the finished call under the lock and treats a missing call as an invariant failure.
     * It then promotes waiting calls outside the lock, because promoteReadyCalls takes the lock
     * itself and calls the executor.
     */
    fun finishCall(deque: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            if (!deque.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        promoteReadyCalls()
    }

    override fun notifyLoadCanceled(windowIndex: Int, mediaPeriodId: q3.x_2?, loadInfo: q3.p_2, mediaLoadData: rw1) {
        if (updateTrackTimes(windowIndex, mediaPeriodId)) {
            (secondary as k3.f_2).b(loadInfo, clipTimeRange(mediaLoadData, mediaPeriodId))
        }
    }

    /**
     * Frees one slot of the call's per-host counter before removing it from the running deque, so
     * the promotion that follows can start another call for the same host.
     */
    fun finishAsync(call: pm.k_2) {
        call.c.decrementAndGet()
        finishCall(tertiary as ArrayDeque<Any?>, call)
    }

    /**
     * Looks up the wrapper for this callback by identity and creates and caches one if none
     * exists, so the same mode always maps to the same wrapper.
     */
    fun getMenuWrapper(callback: l.a_2): l.e_2 {
        val wrappers = tertiary as ArrayList<Any?>
        val size = wrappers.size
        for (index in 0 until size) {
            val wrapper = wrappers.get(index) as l.e_2?
            if (wrapper != null && wrapper.b === callback) {
                return wrapper
            }
        }
        val wrapper = l.e_2(secondary as Context?, callback)
        wrappers.add(wrapper)
        return wrapper
    }

    override fun notifyUpstreamDiscarded(windowIndex: Int, mediaPeriodId: q3.x_2?, mediaLoadData: rw1) {
        if (updateTrackTimes(windowIndex, mediaPeriodId)) {
            (secondary as k3.f_2).a(clipTimeRange(mediaLoadData, mediaPeriodId))
        }
    }

    /**
     * Maps an event from the child source into the parent's window and period. It returns false,
     * dropping the event, when a given period id has no mapping; a null period id is allowed and
     * stays null. Dispatchers are rebuilt only when the resolved window index or period id differs
     * from the current one, so repeated events for the same window reuse them.
     */
    fun updateTrackTimes(windowIndex: Int, mediaPeriodId: q3.x_2?): Boolean {
        val uid = primary
        val source = quaternary as q3.i
        val resolvedId: q3.x_2?
        if (mediaPeriodId != null) {
            resolvedId = source.s(uid, mediaPeriodId)
            if (resolvedId == null) {
                return false
            }
        } else {
            resolvedId = null
        }
        val resolvedIndex = source.u(uid, windowIndex)
        val eventDispatcher = secondary as k3.f_2
        if (eventDispatcher.a != resolvedIndex || !d3.s_2.a(eventDispatcher.b, resolvedId)) {
            val sourceDispatcher = source.c
            secondary = k3.f_2(sourceDispatcher.c, resolvedIndex, resolvedId)
        }
        val drmDispatcher = tertiary as k3.f_2
        if (drmDispatcher.a != resolvedIndex || !d3.s_2.a(drmDispatcher.b, resolvedId)) {
            val sourceDrmDispatcher = source.d
            tertiary = k3.f_2(sourceDrmDispatcher.c, resolvedIndex, resolvedId)
        }
        return true
    }

    /**
     * Writes a "params" object containing a "firstline" object with the uri and verb, then the
     * headers through n8.e_2.d, and the body as Base64 only when one exists. The writer must
     * already be inside an object, because name is called first.
     */
    @Throws(IOException::class)
    override fun writeTo(jsonWriter: JsonWriter) {
        val uri = primary as String?
        val verb = secondary as String?
        val headers = tertiary as Map<*, *>?
        val body = quaternary as ByteArray?
        jsonWriter.name("params").beginObject()
        jsonWriter.name("firstline").beginObject()
        jsonWriter.name("uri").value(uri)
        jsonWriter.name("verb").value(verb)
        jsonWriter.endObject()
        n8.e_2.d(jsonWriter, headers)
        if (body != null) {
            jsonWriter.name("body").value(Base64.encodeToString(body, 0))
        }
        jsonWriter.endObject()
    }

    /**
     * Maps the start and end times through the source. If neither changes, the same object is
     * returned; otherwise a new one is built that keeps fields a and d.
     */
    fun clipTimeRange(mediaLoadData: rw1, mediaPeriodId: q3.x_2?): rw1 {
        val source = quaternary as q3.i
        val uid = primary
        val startMs = mediaLoadData.b
        val adjustedStart = source.t(uid, startMs)
        val endMs = mediaLoadData.c
        val adjustedEnd = source.t(uid, endMs)
        if (adjustedStart == startMs && adjustedEnd == endMs) {
            return mediaLoadData
        }
        return rw1(mediaLoadData.a, mediaLoadData.d as androidx.media3.common.b_2?, adjustedStart, adjustedEnd)
    }

    override fun notifyLoadError(
        windowIndex: Int,
        mediaPeriodId: q3.x_2?,
        loadInfo: q3.p_2,
        mediaLoadData: rw1,
        error: IOException,
        wasCanceled: Boolean
    ) {
        if (updateTrackTimes(windowIndex, mediaPeriodId)) {
            (secondary as k3.f_2).d(loadInfo, clipTimeRange(mediaLoadData, mediaPeriodId), error, wasCanceled)
        }
    }

    /**
     * Passes a wrapped mode and a wrapped menu item to the platform callback; a fresh item wrapper
     * is created on every click.
     */
    fun onMenuItemClicked(mode: l.a_2, item: MenuItem): Boolean {
        return (primary as ActionMode.Callback).onActionItemClicked(
            getMenuWrapper(mode),
            m.r_2(secondary as Context?, item as u1.a_2)
        )
    }

    /**
     * Wrapped menus are cached per original menu in quaternary, so repeated calls for the same
     * menu pass the same wrapper.
     */
    fun onCreateActionMode(mode: l.a_2, menu: Menu): Boolean {
        val callback = primary as ActionMode.Callback
        val wrapper = getMenuWrapper(mode)
        val menus = quaternary as a1.o_2<Any?, Any?>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = m.z_2(secondary as Context?, menu as m.k_2)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    /**
     * Moves ready calls into the running deque under the lock, stopping once 64 are running and
     * skipping calls whose host counter is already 5 or more. Skipped calls keep their place, so
     * later calls for other hosts can still move ahead of them. Execution happens outside the
     * lock.
     */
    fun promoteReadyCalls() {
        val timeZone = mm.f_2.a
        val executableCalls = ArrayList<pm.k_2>()
        synchronized(this) {
            val iterator = (secondary as ArrayDeque<Any?>).iterator()
            while (iterator.hasNext()) {
                val call = iterator.next() as pm.k_2
                if ((tertiary as ArrayDeque<Any?>).size >= 64) {
                    break
                }
                if (call.c.get() < 5) {
                    iterator.remove()
                    call.c.incrementAndGet()
                    executableCalls.add(call)
                    (tertiary as ArrayDeque<Any?>).add(call)
                }
            }
            synchronized(this) {
                (tertiary as ArrayDeque<Any?>).size
                (quaternary as ArrayDeque<Any?>).size
            }
        }
        // If the pool has been shut down, each promoted call is undone by decrementing its counter
        // and removing it from running, then failed with an InterruptedIOException.
        val shutdown = (getExecutor() as ThreadPoolExecutor).isShutdown
        if (shutdown) {
            for (call in executableCalls) {
                call.c.decrementAndGet()
                synchronized(this) {
                    (tertiary as ArrayDeque<Any?>).remove(call)
                }
                val error = InterruptedIOException("executor rejected")
                error.initCause(null)
                val realCall = call.d
                realCall.g(error)
                call.b.onFailure(realCall, error)
            }
        } else {
            for (call in executableCalls) {
                val service = getExecutor()
                val realCall = call.d
                try {
                    try {
                        (service as ThreadPoolExecutor).execute(call)
                        // A successfully submitted call skips the cleanup below; it is finished
                        // later through finishAsync.
                        continue
                    } catch (e: RejectedExecutionException) {
                        val error = InterruptedIOException("executor rejected")
                        error.initCause(e)
                        val failedCall = call.d
                        failedCall.g(error)
                        call.b.onFailure(failedCall, error)
                    }
                } catch (failure: Throwable) {
                    // Any throwable from the failure path still finishes the call before it is
                    // rethrown, so the running deque does not keep it.
                    realCall.b.a.finishAsync(call)
                    throw failure
                }
                realCall.b.a.finishAsync(call)
            }
        }
    }

    /**
     * Runs the pending work at most once. If the completion object is already done, unit is
     * returned without locking. Otherwise the lock is taken (label 1 if that suspends), completion
     * is checked again, the work runs through resumeCoroutine (label 2 if that suspends),
     * completion is marked, and the lock is released on every path.
     */
    fun runSuspendTask(continuation: vk.c_2): Any? {
        val frame = if (continuation is i2.d1_2 && (continuation.p and Int.MIN_VALUE) != 0) {
            continuation.p = continuation.p - Int.MIN_VALUE
            continuation
        } else {
            i2.d1_2(this, continuation)
        }
        val result = frame.n
        val unit = pk.w_2.a
        val suspended = uk.a_2.COROUTINE_SUSPENDED
        val mutex: yl.a_2
        val owner: ComponentHolder
        var resumedAfterRun = false
        when (frame.p) {
            0 -> {
                pk.a_2.f(result)
                // This check before locking lets callers skip the lock once the work is done; the
                // second check after locking stops a caller that waited on the lock from running
                // the work again.
                if ((secondary as pl.q_2).V()) {
                    return unit
                }
                val lock = primary as yl.c_2
                frame.l = this
                frame.m = lock
                frame.p = 1
                if (lock.d(frame) === suspended) {
                    return suspended
                }
                owner = this
                mutex = lock
            }
            1 -> {
                mutex = frame.m
                owner = frame.l
                pk.a_2.f(result)
            }
            // Resuming after the work: a failure delivered into this frame releases the lock
            // before it is rethrown.
            2 -> {
                mutex = frame.m
                owner = frame.l
                try {
                    pk.a_2.f(result)
                } catch (failure: Throwable) {
                    (mutex as yl.c_2).f(null)
                    throw failure
                }
                resumedAfterRun = true
            }
            else -> {
                io.s2_2.d("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // The lock is held from here on and released on every exit path.
        var completed = false
        if (!resumedAfterRun) {
            try {
                completed = (owner.secondary as pl.q_2).V()
                if (!completed) {
                    frame.l = owner
                    frame.m = mutex
                    frame.p = 2
                    if (owner.resumeCoroutine(frame) === suspended) {
                        return suspended
                    }
                }
            } catch (failure: Throwable) {
                (mutex as yl.c_2).f(null)
                throw failure
            }
        }
        // Completion is set only by the caller that actually ran the work; callers that found it
        // already completed just release the lock.
        if (!completed) {
            try {
                (owner.secondary as pl.q_2).X(unit)
            } catch (failure: Throwable) {
                (mutex as yl.c_2).f(null)
                throw failure
            }
        }
        (mutex as yl.c_2).f(null)
        return unit
    }

    /**
     * Rebuilds the pager's page accessibility actions. The four page action ids always go through
     * a2.j1_2.n and k before any early return, and no action is added when there is no adapter, no
     * items, or vp.s is false.
     */
    fun updatePageAccessibility() {
        val previousAction = secondary as bl
        val nextAction = primary as a2.e_2
        val vp = quaternary as ViewPager2
        var reverse = android.R.id.accessibilityActionPageLeft
        a2.j1_2.n(android.R.id.accessibilityActionPageLeft, vp)
        a2.j1_2.k(0, vp)
        a2.j1_2.n(android.R.id.accessibilityActionPageRight, vp)
        a2.j1_2.k(0, vp)
        a2.j1_2.n(android.R.id.accessibilityActionPageUp, vp)
        a2.j1_2.k(0, vp)
        a2.j1_2.n(android.R.id.accessibilityActionPageDown, vp)
        a2.j1_2.k(0, vp)

        if (vp.adapter == null) return
        val count = vp.adapter!!.itemCount
        if (count == 0 || !vp.s) return

        // Orientation 0 uses left and right page actions and any other value uses up and down.
        // Layout direction 1 swaps left and right, so there forward becomes page left. For
        // example, with direction 1, item 0 of 3 gets only page left, bound to the next action.
        if (vp.orientation == 0) {
            val isRtl = vp.h.layoutDirection == 1
            val forward = if (isRtl) android.R.id.accessibilityActionPageLeft else android.R.id.accessibilityActionPageRight
            if (isRtl) {
                reverse = android.R.id.accessibilityActionPageRight
            }
            // The forward action is added only when a later item exists, and the backward one only
            // when the current item is above 0.
            if (vp.e < count - 1) a2.j1_2.o(vp, b2.b_2(forward, null as CharSequence?), null, nextAction)
            if (vp.e > 0) a2.j1_2.o(vp, b2.b_2(reverse, null as CharSequence?), null, previousAction)
        } else {
            if (vp.e < count - 1) {
                a2.j1_2.o(vp, b2.b_2(android.R.id.accessibilityActionPageDown, null as CharSequence?), null, nextAction)
            }
            if (vp.e > 0) {
                a2.j1_2.o(vp, b2.b_2(android.R.id.accessibilityActionPageUp, null as CharSequence?), null, previousAction)
            }
        }
    }

    /**
     * Returns a copy of the cached bundle, loading it on first use from the JSON stored under the
     * key. A bad entry drops only that value, while an unreadable array leaves nothing cached, so
     * the empty default from secondary is used. The copy keeps callers from changing the cache.
     */
    fun loadBundle(): Bundle {
        val store = quaternary as na.v0
        if ((tertiary as Bundle?) == null) {
            val key = primary as String
            val prefs = store.H()
            val helper = store.b as na.d1_2
            val stored = prefs.getString(key, null)
            if (stored != null) {
                try {
                    val bundle = Bundle()
                    val array = JSONArray(stored)
                    var index = 0
                    while (index < array.length()) {
                        try {
                            val entry = array.getJSONObject(index)
                            val name = entry.getString("n")
                            val type = entry.getString("t")
                            // Types match persistBundle: "d", "l" and "s" always load. "ia" and
                            // "la" load only while the P0 flag is on and are otherwise skipped
                            // without a log. For example, {"n":"ids","t":"ia","v":"[1, 2]"}
                            // becomes an IntArray of 1 and 2. Any other type is logged.
                            when (type) {
                                "d" -> bundle.putDouble(name, java.lang.Double.parseDouble(entry.getString("v")))
                                "l" -> bundle.putLong(name, java.lang.Long.parseLong(entry.getString("v")))
                                "s" -> bundle.putString(name, entry.getString("v"))
                                "ia" -> {
                                    com.google.android.gms.internal.measurement.g4_2.a()
                                    if (helper.e.P(null, na.z_2.P0)) {
                                        val values = JSONArray(entry.getString("v"))
                                        val length = values.length()
                                        val ints = IntArray(length)
                                        for (position in 0 until length) ints[position] = values.optInt(position)
                                        bundle.putIntArray(name, ints)
                                    }
                                }
                                "la" -> {
                                    com.google.android.gms.internal.measurement.g4_2.a()
                                    if (helper.e.P(null, na.z_2.P0)) {
                                        val values = JSONArray(entry.getString("v"))
                                        val length = values.length()
                                        val longs = LongArray(length)
                                        for (position in 0 until length) longs[position] = values.optLong(position)
                                        bundle.putLongArray(name, longs)
                                    }
                                }
                                else -> {
                                    val log = helper.g
                                    na.d1_2.l(log)
                                    log.g.f(type, "Unrecognized persisted bundle type. Type")
                                }
                            }
                        } catch (e: JSONException) {
                            val log = helper.g
                            na.d1_2.l(log)
                            log.g.e("Error reading value from SharedPreferences. Value dropped")
                        } catch (e: NumberFormatException) {
                            val log = helper.g
                            na.d1_2.l(log)
                            log.g.e("Error reading value from SharedPreferences. Value dropped")
                        }
                        index++
                    }
                    tertiary = bundle
                } catch (e: JSONException) {
                    val log = helper.g
                    na.d1_2.l(log)
                    log.g.e("Error loading bundle from SharedPreferences. Values will be lost")
                }
            }
            // With nothing stored or a failed parse, the default bundle itself becomes the cache,
            // so later calls stop reading preferences.
            if ((tertiary as Bundle?) == null) {
                tertiary = secondary as Bundle?
            }
        }
        val result = tertiary as Bundle?
        i9.t_2.h(result)
        return Bundle(result)
    }

    /**
     * Resolves fresh values from the four providers and packs them, as kind 10, into the layout
     * parseConsentResponse reads: executor holder, action handler, preference store, info holder.
     */
    fun createCopy(): ComponentHolder {
        val executorHolder = (primary as com.google.android.gms.internal.consent_sdk.e7_2).zzb() as com.google.android.gms.internal.consent_sdk.q0_2?
        val handler = (secondary as com.google.android.gms.internal.consent_sdk.g_2).zzb()
        val store = (tertiary as com.google.android.gms.internal.consent_sdk.e7_2).zzb() as com.google.android.gms.internal.consent_sdk.h_2?
        val infoHolder = (quaternary as com.google.android.gms.internal.consent_sdk.e7_2).zzb() as com.google.android.gms.internal.consent_sdk.z_2?
        return ComponentHolder(executorHolder, handler, store, infoHolder, 10)
    }

    /**
     * For holders whose fourth slot is an executor, this hands it out as the executor; otherwise
     * it returns whatever the slot holds cast to Executor, null included.
     */
    override fun zza(): Executor? = quaternary as Executor?

    override fun zzb(): Any? {
        // Kind 6 produces a new consent holder through createCopy. Every other kind resolves its
        // four providers and builds x2_2 from the store, loader and info holder.
        return when (kind) {
            6 -> createCopy()
            else -> {
                val store = (primary as com.google.android.gms.internal.consent_sdk.e7_2).zzb() as com.google.android.gms.internal.consent_sdk.h_2?
                val loader = (secondary as androidx.camera.lifecycle.c_2).zzb()
                val formLoader = (tertiary as com.google.android.gms.internal.consent_sdk.e7_2).zzb() as com.google.android.gms.internal.consent_sdk.p_2?
                val infoHolder = (quaternary as com.google.android.gms.internal.consent_sdk.e7_2).zzb() as com.google.android.gms.internal.consent_sdk.z_2?
                com.google.android.gms.internal.consent_sdk.x2_2(store, loader, infoHolder)
            }
        }
    }
}
