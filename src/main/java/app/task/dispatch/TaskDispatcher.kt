/*
 * Runs one of thirty branches chosen by an integer kind against a single stored payload, so one
 * class can serve as many small no-argument callbacks. Each invoke casts the payload to the type
 * its kind expects, then forwards it to a static method, wraps it in a new object, or, for kind
 * 18, does the work inline. Kind 18 walks the class loader's resources. It pairs each plain
 * file-system root with base, and for each jar that holds a manifest it opens the archive, finds
 * its central directory and lists the entries. Nothing is mutated between calls; payload and kind
 * are fixed.
 */
package app.task.dispatch

import app.codec.hc_2
import com.google.android.gms.internal.ads.f1_2
import com.unity3d.ads.adplayer.AndroidFullscreenWebViewAdPlayer
import com.unity3d.ads.adplayer.WebViewAdPlayer
import com.unity3d.ads.core.data.datasource.AndroidAdQualityVersionDataSource
import com.unity3d.ads.core.data.datasource.AndroidGoogleAppIdDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataStoreProvider
import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.AndroidMediationRepository
import com.unity3d.ads.core.domain.adquality.AndroidInitializeAdQuality
import com.unity3d.services.ads.offerwall.OfferwallEvent
import d.b0_2
import d.d0_2
import dm.g_2
import en.l0_2
import he.d_2
import hm.y0_2
import i3.f_2
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import ml.n_2
import ml.u_2
import app.core2.c_2
import pk.h_2
import pk.w_2
import qk.l_2
import ads.bridge.qd_2
import yads.ak5
import yads.b91
import yads.cb_2
import yads.cm2
import yads.e74
import yads.em2
import yads.f93
import yads.g32
import yads.gg3
import yads.gm2
import yads.hf4
import yads.z2_2

/**
 * Both fields are set at construction. A payload whose runtime type does not match its kind's cast
 * fails with ClassCastException when invoke runs, not when the dispatcher is built.
 */
class TaskDispatcher(@JvmField val payload: Any?, @JvmField val kind: Int) : dl.a_2<Any?> {
    override fun invoke(): Any? {
        val c = payload
        when (kind) {
            0 -> {
                val b = c as b_2
                // The first four ordinals of the enum returned by a() map to the Ints 0 to 3. Any
                // other ordinal calls f_2.b() and yields null.
                return when (b.a().ordinal) {
                    0 -> 0; 1 -> 1; 2 -> 2; 3 -> 3
                    else -> { f_2.b(); null }
                }
            }
            // Kinds 1 and 2 only run a side effect and return the shared w_2.a value instead of a
            // computed result.
            1 -> { c_2.b(c as bn.k_2); return w_2.a }
            2 -> {
                val i = c as bn.h_2
                i.h.cancel(); return w_2.a
            }
            // Kinds 3 to 13 cast the payload to the exact type the target static method takes and
            // return its result unchanged.
            3 -> return AndroidFullscreenWebViewAdPlayer.a(c as AndroidFullscreenWebViewAdPlayer)
            4 -> return WebViewAdPlayer.f(c as OfferwallEvent)
            // Kinds 5 to 7 receive linkage and class-loading errors, so here the payload is a
            // Throwable rather than a data object.
            5 -> return AndroidAdQualityVersionDataSource.a(c as NoClassDefFoundError)
            6 -> return AndroidAdQualityVersionDataSource.b(c as ClassNotFoundException)
            7 -> return AndroidAdQualityVersionDataSource.d(c as NoSuchMethodError)
            8 -> return AndroidAdQualityVersionDataSource.c(c as AndroidAdQualityVersionDataSource)
            9 -> return AndroidGoogleAppIdDataSource.a(c as AndroidGoogleAppIdDataSource)
            10 -> return UniversalRequestDataStoreProvider.a(c as UniversalRequestDataStoreProvider)
            11 -> return AndroidDiagnosticEventRepository.b(c as AndroidDiagnosticEventRepository)
            12 -> return AndroidMediationRepository.a(c as AndroidMediationRepository)
            13 -> return AndroidInitializeAdQuality.a(c as Throwable)
            // A new b0_2 is built on every call, so two invocations give distinct objects.
            14 -> { val h = c as d0_2; return b0_2(h) }
            15 -> { val input = c as dm.f_2
                // The serial name string, an fm.c_2 constant, an empty array and an al.l_2 built
                // from the input go to hc_2.a. That result and input.a form a new fm.b_2.
                return fm.b_2(hc_2.a("kotlinx.serialization.Polymorphic", fm.c_2.b, emptyArray(), al.l_2(input, 10)), input.a) }
            16 -> { val h = c as dm.h_2
                return hc_2.a("com.google.firebase.ai.type.Schema.InternalJson", fm.c_2.c, emptyArray(), g_2(h, 0)) }
            // The payload is passed together with its own k field.
            17 -> { val f = c as fm.f_2; return y0_2.f(f, f.k) }
            18 -> { val fs = c as fn.e_2
                val loader = fs.c
                var base = fs.d
                // Resources listed for the empty name are the roots the loader sees. Only roots
                // using the file protocol produce a result below.
                val dirs = Collections.list(loader.getResources(""))
                val left = ArrayList<Any>()
                dirs.forEach { url ->
                    val h = if ((url as URL).protocol != "file") null else {
                        // Each file root is turned into a path through d_2.g on its File and
                        // paired with base in an h_2.
                        val path = en.b0_2.c.let { d_2.g(File(url.toURI())) }
                        h_2(base, path)
                    }
                    // Null results from non-file roots are dropped, so left holds only directory
                    // entries.
                    h?.let { left.add(it) }
                }
                // Each manifest URL marks a jar. The archive's own location is cut out of the URL
                // text.
                val manifests = Collections.list(loader.getResources("META-INF/MANIFEST.MF"))
                val jars = ArrayList<Any>()
                manifests.forEach { url ->
                    val s = (url as URL).toString()
                    val r = if (!u_2.p(s, "jar:file:", false)) null else {
                        // The result is used as the end index of the substring below; -1 skips
                        // this URL.
                        val bang = n_2.G(6, s, "!")
                        if (bang == -1) null else {
                            // For jar:file:/x/a.jar!/META-INF/MANIFEST.MF with bang at the '!',
                            // substring(4, bang) drops "jar:" and gives file:/x/a.jar, which
                            // becomes a URI and then a File.
                            val zipPath = d_2.g(File(URI.create(s.substring(4, bang))))
                            // source is closed on both the failure path and the success path
                            // below.
                            val source = base.k(zipPath)
                            val host = try {
                                // The search starts 22 bytes before the end, the size of a zip end
                                // record with no comment. A shorter source cannot hold one.
                                var position = source.size() - 22
                                if (position < 0L) {
                                    throw IOException("not a zip: size=" + source.size())
                                }
                                // A trailing comment of up to 65535 bytes may follow the record,
                                // so the scan stops 65536 bytes before the first candidate or at
                                // offset 0.
                                val lowest = Math.max(position - 65536L, 0L)
                                // Scan backwards for the end of central directory record.
                                var record: en.d0_2? = null
                                // Each step opens a reader at position and compares d() with the
                                // signature. A non-matching reader is closed before stepping back
                                // one byte; one whose check throws is closed before rethrowing.
                                do {
                                    val candidate = en.d0_2(source.f(position))
                                    val found = try {
                                        candidate.d() == 101010256
                                    } catch (t: Throwable) {
                                        candidate.close()
                                        throw t
                                    }
                                    if (found) {
                                        // The matching reader stays open for the reads below, and
                                        // position remains the record's offset.
                                        record = candidate
                                        break
                                    }
                                    candidate.close()
                                    position += -1L
                                } while (position >= lowest)
                                if (record == null) {
                                    throw IOException("not a zip: end of central directory signature not found")
                                }
                                // commentLength is declared outside the try so the zip64 branch
                                // can reuse it.
                                var commentLength = 0
                                var directory = try {
                                    // Masking with 0xffff reads each value as unsigned 16-bit; a
                                    // raw -1 becomes 65535.
                                    val diskNumber = record.k().toInt() and 0xffff
                                    val diskWithCentralDir = record.k().toInt() and 0xffff
                                    val entryCount = (record.k().toInt() and 0xffff).toLong()
                                    val totalEntryCount = record.k()
                                    // Archives split over several disks are not supported.
                                    if (entryCount != (totalEntryCount.toInt() and 0xffff).toLong() || diskNumber != 0 || diskWithCentralDir != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    // The four skipped bytes are the central directory size. The
                                    // offset is masked to an unsigned 32-bit value.
                                    record.skip(4L)
                                    val centralDirOffset = record.d().toLong() and 0xffffffffL
                                    commentLength = record.k().toInt() and 0xffff
                                    // Below, directory.a bounds the entry loop and directory.b is
                                    // where reading starts.
                                    val endRecord = f1_2(entryCount, centralDirOffset, commentLength)
                                    record.l(commentLength.toLong())
                                    endRecord
                                } catch (t: Throwable) {
                                    record.close()
                                    throw t
                                }
                                record.close()
                                // A zip64 locator, if present, points at the real central directory values.
                                val locatorPosition = position - 20
                                if (locatorPosition > 0L) {
                                    val locator = en.d0_2(source.f(locatorPosition))
                                    try {
                                        // Only a matching locator signature switches to zip64.
                                        // Otherwise directory keeps the values from the classic
                                        // record.
                                        if (locator.d() == 117853008) {
                                            val diskWithRecord = locator.d()
                                            val recordOffset = locator.h()
                                            // The third d() read must be 1 and the disk number 0,
                                            // so only single-disk archives pass.
                                            if (locator.d() != 1 || diskWithRecord != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // The zip64 end record at the locator's offset
                                            // replaces directory, keeping commentLength from the
                                            // classic record.
                                            val zip64 = en.d0_2(source.f(recordOffset))
                                            directory = try {
                                                val signature = zip64.d()
                                                if (signature != 101075792) {
                                                    throw IOException("bad zip: expected " + fn.b_2.c(101075792) + " but was " + fn.b_2.c(signature))
                                                }
                                                // The skipped twelve bytes are the record size and
                                                // version fields that come before the disk numbers.
                                                zip64.skip(12L)
                                                val diskNumber = zip64.d()
                                                val diskWithCentralDir = zip64.d()
                                                val entryCount = zip64.h()
                                                if (entryCount != zip64.h() || diskNumber != 0 || diskWithCentralDir != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                zip64.skip(8L)
                                                val centralDirOffset = zip64.h()
                                                f1_2(entryCount, centralDirOffset, commentLength)
                                            } catch (t: Throwable) {
                                                // A failure while closing is passed to pk.a_2.a
                                                // together with the original failure, and the
                                                // original is rethrown.
                                                try { zip64.close() } catch (t2: Throwable) { pk.a_2.a(t, t2) }
                                                throw t
                                            }
                                            zip64.close()
                                        }
                                    } catch (t: Throwable) {
                                        try { locator.close() } catch (t2: Throwable) { pk.a_2.a(t, t2) }
                                        throw t
                                    }
                                    locator.close()
                                }
                                val entries = ArrayList<fn.g_2>()
                                // count entries are read starting at the directory offset.
                                val reader = en.d0_2(source.f(directory.b))
                                try {
                                    var index = 0L
                                    val count = directory.a
                                    while (index < count) {
                                        val entry = fn.b_2.d(reader)
                                        // A local header offset at or past the directory offset is
                                        // rejected, since local headers must come before the
                                        // directory.
                                        if (entry.h >= directory.b) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        // Only entries whose a passes qd_2.f are kept.
                                        if (qd_2.f(entry.a)) {
                                            entries.add(entry)
                                        }
                                        index += 1L
                                    }
                                } catch (t: Throwable) {
                                    try { reader.close() } catch (t2: Throwable) { pk.a_2.a(t, t2) }
                                    throw t
                                }
                                reader.close()
                                // zipPath, base and the kept entries run through fn.b_2.b are
                                // combined into the archive's l0_2.
                                l0_2(zipPath, base, fn.b_2.b(entries))
                            } catch (t: Throwable) {
                                try { source.close() } catch (t2: Throwable) { pk.a_2.a(t, t2) }
                                throw t
                            }
                            // A failure while closing the handle after a successful read is ignored.
                            try { source.close() } catch (t: Throwable) { }
                            // Each archive yields an h_2 of its l0_2 and fn.e_2.f, like the h_2
                            // pairs built for directories.
                            h_2(host, fn.e_2.f)
                        }
                    }
                    r?.let { jars.add(it) }
                }
                // Directory results and jar results are both passed to l_2.K, directories first.
                return l_2.K(left, jars) }
            // Kinds 19 to 27 pass the payload to the static a of its own class.
            19 -> return ak5.a(c as ak5)
            20 -> return b91.a(c as b91)
            21 -> return cb_2.a(c as cb_2)
            22 -> return cm2.a(c as cm2)
            23 -> return em2.a(c as em2)
            24 -> return f93.a(c as f93)
            25 -> return g32.a(c as g32)
            26 -> return gg3.a(c as gg3)
            27 -> return gm2.a(c as gm2)
            // Kind 28 and every other kind use overloads of hf4.a. Any kind above 28 casts to e74,
            // so a payload of another type throws ClassCastException.
            28 -> return hf4.a(c as z2_2)
            else -> return hf4.a(c as e74)
        }
    }
}
