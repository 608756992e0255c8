/*
 * Collects unrelated helpers behind one class: instances implement several small interfaces
 * (clock, binder conversion, logging, a Base64 string codec, a dependency factory and a flag
 * supplier), and the constructor's type code picks the branch that create() and get() follow. The
 * companion holds preset flag-supplier instances, byte-string decoders for Base64, hex and UTF-8,
 * and mappings for log levels and capture kinds. launchOverlayIntent reuses a supplied Intent or
 * builds one from overlay data, then hands it to launchIntent, which opens it through launchUri or
 * starts an activity and reports the outcome to the listeners. The mutable multipleAdsPerUnit is
 * shared state: readMultipleAdsFlag sets it and isMintegralRestricted reads it.
 */
package app.util

import adsconfig.FlagRegistry
import adslog.AdLogger
import adsoverlay.LaunchResultListener
import adsoverlay.OverlayListener
import adsruntime.AdsServices
import adsutil.ActivityUtils
import adsutil.AdDebugLog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.Image
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import app.OcrResultSink
import app.TernaryExpr
import app.TranslateActivityMarker
import arrays.RecognitionError
import binder.BinderConverter
import bytes.Bounds
import bytes.ThresholdConfig
import camera.config.CaptureKind
import camera.core.VideoCaptureUtils
import camera.streamsharing.SharedStreamUseCase
import clock.TimeSource
import com.google.android.gms.ads.internal.overlay.zzc
import com.google.android.gms.internal.ads.al_2
import com.google.android.gms.internal.ads.zc0
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.f3_2
import com.google.android.gms.internal.measurement.k3_2
import com.orhanobut.hawk.c_2
import components.DependencyKey
import components.InstanceFactory
import di.DependencyContainer
import dispatch.Checks
import errors.ErrorHandler
import errors.HandledError
import eventlog.BaseDialog
import hexcodec.HexDigits
import logsink.LogSink
import logsink.LogSinkFactory
import logsink.silent.SilentLogSink
import measurementflags.FlagSupplier
import platform.PlatformRegistry
import playservice.BinderProxy
import playservice.HpoaService
import registry.RegistryEntry
import registry.RegistryEntrySet
import registry.RegistryKey
import strings.StringConcat
import tasks.CodecControl
import textcodec.CharsetConstants
import transforms.Transformer
import java.lang.reflect.InvocationTargetException
import java.util.logging.Level

/**
 * type is read only by create() and get(); every other override behaves the same for any instance.
 */
class AdUtils(@JvmField val type: Int) : TimeSource, c_2, CodecControl, BaseDialog, InstanceFactory, BinderConverter,
    Transformer, ErrorHandler, LogSinkFactory, FlagSupplier {

    /**
     * The plane is ignored and the instance gets type 1, which create() and get() treat as their
     * default branches.
     */
    constructor(plane: Image.Plane) : this(1)

    /**
     * Uses the usual AIDL lookup: when the binder lives in the same process, queryLocalInterface
     * returns the HpoaService object itself and no proxy is needed.
     */
    override fun convert(binder: IBinder?): Any? {
        if (binder == null) {
            return null
        }
        val localInterface = binder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHpoaService")
        if (localInterface is HpoaService) {
            return localInterface
        }
        // A remote binder, or a local one of another type, is wrapped in a BinderProxy carrying
        // the same descriptor.
        return BinderProxy(binder, "com.google.android.play.core.hsdp.protocol.IHpoaService", 4)
    }

    /**
     * Wall-clock milliseconds, so consecutive readings can jump backwards when the device clock is
     * changed.
     */
    override fun now(): Long = System.currentTimeMillis()

    /**
     * Never returns normally: each error passed in is rethrown to the caller.
     */
    override fun handle(error: HandledError): Any? {
        throw error
    }

    /**
     * current() is called only for its side effect; its result is discarded and value is passed
     * through unchanged.
     */
    override fun apply(value: Any?): Any? {
        PlatformRegistry.instance.current()
        return value
    }

    /**
     * The name is ignored and every caller gets the same silent sink.
     */
    override fun forName(name: String): LogSink = SilentLogSink.instance

    /**
     * Level.OFF suppresses the message; any other level is mapped through toAndroidLogLevel and
     * logged under the tag EventBus.
     */
    override fun log(level: Level, msg: String, th: Throwable?) {
        if (level != Level.OFF) {
            // The message and the stack trace are joined by a newline; Android's
            // getStackTraceString yields an empty string for a null throwable, leaving a trailing
            // newline.
            Log.println(
                toAndroidLogLevel(level),
                "EventBus",
                StringConcat.builderOf(msg, "\n").append(Log.getStackTraceString(th)).toString()
            )
        }
    }

    override fun log(level: Level, msg: String) {
        if (level != Level.OFF) {
            Log.println(toAndroidLogLevel(level), "EventBus", msg)
        }
    }

    /**
     * The key is ignored; value is Base64-decoded and the bytes are read back as UTF-8, Kotlin's
     * default charset.
     */
    override fun h(key: String, value: String): String = String(Base64.decode(value, Base64.DEFAULT))

    /**
     * The key is ignored. DEFAULT wraps long output and ends it with a newline, and h() accepts
     * that form when decoding.
     */
    override fun i(key: String, value: String): String = Base64.encodeToString(value.toByteArray(), Base64.DEFAULT)

    /**
     * Type 14 yields a set wrapping every RegistryEntry the container holds; any other type yields
     * one entry keyed on RegistryKey with a provider for AdUtils.
     */
    override fun create(container: DependencyContainer): Any = when (type) {
        14 -> {
            val entries = container.setOf(DependencyKey.of(RegistryEntry::class.java))
            RegistryEntrySet(entries)
        }
        else -> RegistryEntry(RegistryKey::class.java, container.getProvider(AdUtils::class.java))
    }

    override fun onSuccess(result: Any?) {
        // Nothing to do once the task has completed.
    }

    /**
     * Each preset instance in the companion reads one setting; the type chooses which one and the
     * branch casts the result to its expected type.
     */
    override fun get(): Any? = when (type) {
        25 -> k3_2.b.get() as Boolean
        26 -> {
            e3_2.c.get()
            f3_2.a.i(
                4, "measurement.gbraid_campaign.campaign_params_triggering_info_update",
                "gclid,gbraid,gad_campaignid"
            ).get() as String
        }
        27 -> {
            // The Long setting, default 1000, is narrowed to Int, so values above Int.MAX_VALUE
            // would wrap.
            e3_2.c.get()
            (f3_2.a.g(69, 1000L, "measurement.upload.max_error_events_per_day").get() as Long).toInt()
        }
        28 -> {
            e3_2.c.get()
            f3_2.a.i(78, "measurement.upload.url", "http://127.0.0.1/source_code=@sample_user/").get() as String
        }
        else -> {
            // Type 29 and every unmatched type land here; the default 86400000 ms equals 24 hours.
            e3_2.c.get()
            f3_2.a.g(29, 86400000L, "measurement.monitoring.sample_period_millis").get() as Long
        }
    }

    companion object {
        @JvmField
        var multipleAdsPerUnit = false

        @JvmField
        var instance: AdUtils? = null

        /**
         * Each preset differs only in its type code, which routes get() to one setting.
         */
        @JvmField
        val BOOLEAN_FLAG = AdUtils(25)

        @JvmField
        val CAMPAIGN_PARAMS_FLAG = AdUtils(26)

        @JvmField
        val MAX_ERROR_EVENTS_FLAG = AdUtils(27)

        @JvmField
        val UPLOAD_URL_FLAG = AdUtils(28)

        @JvmField
        val SAMPLE_PERIOD_FLAG = AdUtils(29)

        /**
         * Decodes standard or URL-safe Base64, ignoring whitespace and trailing padding.
         * Returns null when the input holds an invalid character or a dangling sextet.
         */
        @JvmStatic
        fun decodeBase64(string: String): ThresholdConfig? {
            // Trims only trailing '=', newline, carriage return, space and tab, so an '=' further
            // inside the input reaches the loop and makes it return null.
            var strLen = string.length
            while (strLen > 0) {
                val last = string[strLen - 1]
                if (last != '=' && last != '\n' && last != '\r' && last != ' ' && last != '\t') {
                    break
                }
                strLen--
            }

            // Six bits per character, counted in Long so large lengths cannot overflow. Inner
            // whitespace is counted too, so the array can be larger than needed and is trimmed at
            // the end.
            val outputLen = (strLen * 6L / 8L).toInt()
            var outputBytes = ByteArray(outputLen)
            var byteShift = 0
            var trailing = 0

            // group keeps shifting left and loses high bits, but only its low 24 bits, the last
            // four characters, are ever written out.
            var group = 0
            for (index in 0 until strLen) {
                val octet = string[index].code
                val tableIndex: Int
                when (octet) {
                    in 65..90 -> { // 'A'..'Z'
                        // 'A' into 0 etc. after offset
                        tableIndex = octet - 65
                    }
                    in 97..122 -> {
                        // 'a' into 26 etc. after offset
                        tableIndex = octet - 71
                    }
                    in 48..57 -> {
                        // '0' into 52 etc. after offset
                        tableIndex = octet + 4
                    }
                    // Accepting both symbols for 62 and for 63 lets one loop decode both the
                    // standard and the URL-safe alphabet.
                    43, 45 -> { // '+' or '-'
                        tableIndex = 62
                    }
                    47, 95 -> { // '/' or '_'
                        tableIndex = 63
                    }
                    // Line breaks, spaces and tabs anywhere in the input are skipped and do not
                    // count toward trailing.
                    10, 13, 32, 9 -> {
                        continue
                    }
                    else -> {
                        return null
                    }
                }

                group = group shl 6
                group = group or tableIndex
                trailing++
                if (trailing % 4 == 0) {
                    outputBytes[byteShift++] = (group shr 16).toByte()
                    outputBytes[byteShift++] = (group shr 8).toByte()
                    outputBytes[byteShift++] = group.toByte()
                }
            }

            // Leftover characters: one carries 6 bits, not a full byte, so it is rejected; two
            // give one byte and three give two.
            when (trailing % 4) {
                1 -> {
                    return null
                }
                2 -> {
                    // Example: "AQ==" trims to "AQ", outputLen is 2*6/8 = 1, group becomes 0 shl 6
                    // or 16 = 16, and 16 shl 12 shr 16 writes the byte 1.
                    outputBytes[byteShift++] = (group shl 12 shr 16).toByte()
                }
                3 -> {
                    // Eighteen bits are padded to 24 so the top two bytes line up with the
                    // full-group shifts.
                    group = group shl 6
                    outputBytes[byteShift++] = (group shr 16).toByte()
                    outputBytes[byteShift++] = (group shr 8).toByte()
                }
            }
            if (byteShift != outputLen) {
                outputBytes = outputBytes.copyOf(byteShift)
            }
            return ThresholdConfig(outputBytes)
        }

        @JvmStatic
        fun decodeHex(string: String): ThresholdConfig? {
            // Each pair of characters becomes one byte with the first supplying the high four
            // bits, so an odd length cannot be decoded.
            if (string.length % 2 == 0) {
                val bytes = ByteArray(string.length / 2)
                for (i in bytes.indices) {
                    bytes[i] = ((HexDigits.decodeDigit(string[2 * i]) shl 4) + HexDigits.decodeDigit(string[2 * i + 1])).toByte()
                }
                return ThresholdConfig(bytes)
            } else {
                Checks.fail("Unexpected hex string: $string")
                // Reached only if Checks.fail returns instead of throwing.
                return null
            }
        }

        /**
         * The result keeps the source string in utf8 next to its UTF-8 bytes.
         */
        @JvmStatic
        fun encodeToString(string: String): ThresholdConfig =
            ThresholdConfig(string.toByteArray(CharsetConstants.UTF_8)).apply {
                utf8 = string
            }

        @JvmStatic
        fun toCaptureType(streamSharing: TernaryExpr): CaptureKind = when {
            streamSharing is TranslateActivityMarker -> CaptureKind.PREVIEW
            streamSharing is OcrResultSink -> CaptureKind.IMAGE_CAPTURE
            VideoCaptureUtils.isVideoCapture(streamSharing) -> CaptureKind.VIDEO_CAPTURE
            streamSharing is SharedStreamUseCase -> CaptureKind.STREAM_SHARING
            else -> CaptureKind.UNDEFINED
        }

        @JvmStatic
        fun toAndroidLogLevel(level: Level): Int {
            val intLevel = level.intValue()
            // With java.util.logging values: FINEST (300) gives VERBOSE, CONFIG (700) is at least
            // FINE (500) but under INFO (800) and gives DEBUG, WARNING (900) gives WARN, SEVERE
            // (1000) gives ERROR.
            return when {
                // Below FINE is VERBOSE, FINE and CONFIG are DEBUG
                intLevel < Level.INFO.intValue() -> if (intLevel < Level.FINE.intValue()) Log.VERBOSE else Log.DEBUG
                // INFO maps to INFO
                intLevel < Level.WARNING.intValue() -> Log.INFO
                // WARNING maps to WARN
                intLevel < Level.SEVERE.intValue() -> Log.WARN
                // SEVERE and above map to ERROR
                else -> Log.ERROR
            }
        }

        /**
         * Creates a new byte string holding a copy of all of [bytes].
         */
        @JvmStatic
        fun copyBytes(bytes: ByteArray): ThresholdConfig {
            val size = bytes.size
            // Offset 0 and count size are checked against the array length before copyRange copies
            // the full span.
            Bounds.checkOffsetAndCount(bytes.size.toLong(), 0.toLong(), size.toLong())
            return ThresholdConfig(RecognitionError.copyRange(0, size, bytes))
        }

        @JvmStatic
        fun readMultipleAdsFlag(bundle: Bundle) {
            // The match is exact and case-sensitive; a missing key or any other value leaves the
            // flag as it was.
            if (bundle.containsKey("enable_multiple_ads_per_unit") &&
                bundle.getString("enable_multiple_ads_per_unit") == "true"
            ) {
                multipleAdsPerUnit = true
            }
        }

        @JvmStatic
        fun isMintegralRestricted(): Boolean {
            var restricted = false
            // Reads a boolean adapter setting by reflection; when the class or methods cannot be
            // found or the call fails, the listed exceptions are swallowed and restricted stays
            // false.
            try {
                val getInstance = Class.forName("com.google.android.gms.ads.internal.adaptersettings.AdapterSettings")
                    .getDeclaredMethod("getInstance")
                getInstance.isAccessible = true
                val settings = getInstance.invoke(null)
                val getBoolean = settings.javaClass.getDeclaredMethod("getBoolean", String::class.java, Boolean::class.javaPrimitiveType)
                getBoolean.isAccessible = true
                val value = getBoolean.invoke(settings, "adapter:mintegral_android_restrict_multiple_ads", java.lang.Boolean.FALSE)
                restricted = value as Boolean
            } catch (expected: ClassNotFoundException) {

            } catch (expected: NoSuchMethodException) {

            } catch (expected: IllegalAccessException) {

            } catch (expected: InvocationTargetException) {

            } catch (expected: NullPointerException) {

            }

            // Either the reflected setting or an earlier multipleAdsPerUnit flag from
            // readMultipleAdsFlag makes the result true.
            return restricted || multipleAdsPerUnit
        }

        @JvmStatic
        fun launchOverlayIntent(
            context: Context,
            overlayInfo: zzc?,
            launchListener: OverlayListener?,
            resultListener: LaunchResultListener?,
            eventTracker: zc0?,
            eventTag: String?): Boolean {
            if (overlayInfo == null) {
                AdLogger.error("No intent data for launcher overlay.")
                return false
            }

            al_2.a(context)

            val intent = overlayInfo.i
            if (intent != null)
                // A ready-made intent takes precedence and skips all URL-based construction below.
                return launchIntent(context, intent, launchListener, resultListener, overlayInfo.k, eventTracker, eventTag, overlayInfo.l)

            val normalizedIntent = Intent()
            val url = overlayInfo.c
            if (TextUtils.isEmpty(url)) {
                AdLogger.error("Open GMSG did not contain a URL.")
                return false
            }

            // Without a MIME type only the data URI is set and the type is left empty.
            val mimeType = overlayInfo.d
            if (!TextUtils.isEmpty(mimeType)) {
                normalizedIntent.setDataAndType(Uri.parse(url), mimeType)
            }
            else {
                normalizedIntent.setData(Uri.parse(url))
            }
            normalizedIntent.setAction(Intent.ACTION_VIEW)
            val packageName = overlayInfo.e
            if (!TextUtils.isEmpty(packageName)) {
                normalizedIntent.setPackage(packageName)
            }

            val componentName = overlayInfo.f
            if (!TextUtils.isEmpty(componentName)) {
                // The value must read "package/class"; limit 2 keeps any further slashes in the
                // class part, and a value without a slash aborts the launch.
                val components = componentName.split("/", limit = 2)
                if (components.size < 2) {
                    AdLogger.error("Could not parse component name from open GMSG: $componentName")
                    return false
                }
                normalizedIntent.setClassName(components[0], components[1])
            }

            val intentFlags = overlayInfo.g
            if (!TextUtils.isEmpty(intentFlags)) {
                var rawIntentFlags = 0
                try {
                    // Parsed as a decimal int; on failure rawIntentFlags stays 0, so addFlags adds
                    // nothing and the launch proceeds.
                    rawIntentFlags = Integer.parseInt(intentFlags)
                }
                catch (e: NumberFormatException) {
                    AdLogger.error("Could not parse intent flags.")
                }
                normalizedIntent.addFlags(rawIntentFlags)
            }

            // The two flags are exclusive here: when F5 is on, E5 is never consulted.
            if (FlagRegistry.instance.reader.get(al_2.F5) as Boolean) {
                normalizedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                normalizedIntent.putExtra("android.support.customtabs.extra.user_opt_out", true)
            }
            else {
                if (FlagRegistry.instance.reader.get(al_2.E5) as Boolean) {
                    ActivityUtils.applyLaunchOptions(context, normalizedIntent)
                }
            }

            return launchIntent(context, normalizedIntent, launchListener, resultListener, overlayInfo.k, eventTracker, eventTag, overlayInfo.l)
        }

        @JvmStatic
        fun launchIntent(
            context: Context,
            intent: Intent,
            launchListener: OverlayListener?,
            resultListener: LaunchResultListener?,
            launchInOverlay: Boolean,
            eventTracker: zc0?,
            eventTag: String?,
            urlBundle: Bundle?): Boolean {
            // launchInOverlay chooses between opening the URI through launchUri and starting the
            // intent as an activity.
            if (launchInOverlay) {
                var result: Int
                try {
                    // Only the intent's data URI and urlBundle reach launchUri; the intent's
                    // action, flags and component are not passed on.
                    result = AdsServices.instance.utils.launchUri(context, intent.data, urlBundle)
                    launchListener?.onIntentLaunched()
                }
                catch (ex: ActivityNotFoundException) {
                    AdLogger.error(ex.message)
                    // A failed launch is reported as 6, which the check below treats as failure.
                    result = 6
                }

                // The result listener hears the raw code whether or not the launch threw;
                // launchListener was told only when no exception occurred.
                resultListener?.onOverlayLaunchResult(result)
                // 5 signals a successful launch
                return result == 5
            }
            else {
                try {
                    val uri = intent.toURI()
                    AdDebugLog.log("Launching an intent: $uri")
                    // When Te is on, the start goes through the tracked path with eventTracker and
                    // eventTag; otherwise those two arguments go unused.
                    if (FlagRegistry.instance.reader.get(al_2.Te) as Boolean) {
                        ActivityUtils.startActivityTracked(context, intent, eventTracker, eventTag)
                    }
                    else {
                        ActivityUtils.startActivity(context, intent)
                    }

                    launchListener?.onIntentLaunched()
                    resultListener?.onIntentLaunchResult(true)
                    return true
                }
                catch (ex: ActivityNotFoundException) {
                    AdLogger.error(ex.message)
                    resultListener?.onIntentLaunchResult(false)
                    return false
                }
            }
        }
    }
}
