/*
 * Two helper routines. One records a bitmap's height, width, byte count and setup time as a
 * logging event, limited to one event per category every 30 seconds, and hands it to a background
 * executor. The other checks the identifier and its text, submits an identification task to the
 * identifier's worker, and blocks for up to three seconds for the result list.
 */
package ocr;

// Library code that R8 inlined into TextRecognizer; it stays out of the build because ML Kit's own input-image telemetry and language-ID internals are not part of this program.

import app.codec.te_2;
import app.codec.xf_2;

import com.google.android.gms.internal.ads.nb1;
import com.google.mlkit.nl.languageid.internal.LanguageIdentifierImpl;

import fa.e7_2;
import fa.f7_2;
import fa.ja_2;
import fa.k7_2;
import fa.ma;
import fa.oa_2;
import fa.z6;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TextRecognizerLibraryParts {

    public final void logInputImage(Bitmap bitmap) {
        // Started before the bitmap is read and the logger is fetched, so elapsedTime covers both.
        long startTime = android.os.SystemClock.elapsedRealtime();
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int byteCount = bitmap.getAllocationByteCount();
        Class<oa_2> loggerClass = oa_2.class;
        ma logger;
        synchronized (loggerClass) {
            // The value is 3, with both bits set, so the missing-properties check below passes.
            byte flags = (byte) ((byte) 1 | 2);
            if (flags != 3) {
                StringBuilder builder = new StringBuilder();
                if ((flags & 1) == 0) {
                    builder.append(" enableFirelog");
                }
                if ((flags & 2) == 0) {
                    builder.append(" firelogEventType");
                }
                throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
            }
            ja_2 loggerOptions = new ja_2();
            synchronized (loggerClass) {
                // The cached instance is created once under the class lock, so every caller shares
                // the same one.
                if (oa_2.a == null) {
                    oa_2.a = new xf_2(3);
                }
                logger = (ma) oa_2.a.n(loggerOptions);
            }
        }
        long elapsedTime = android.os.SystemClock.elapsedRealtime() - startTime;
        k7_2 category = k7_2.INPUT_IMAGE_CONSTRUCTION;
        ra.o_2 sessionTask = logger.e;
        long now = android.os.SystemClock.elapsedRealtime();
        HashMap lastLoggedMap = logger.i;
        // Image construction is logged at most once every 30 seconds.
        if (lastLoggedMap.get(category) == null || now - (Long) lastLoggedMap.get(category) > 30000L) {
            lastLoggedMap.put(category, now);
            wd.c_2 imageEventBuilder = new wd.c_2();
            imageEventBuilder.d = z6.BITMAP;
            imageEventBuilder.c = e7_2.BITMAP;
            // The masks clear the sign bit, so the logged sizes and times are never negative. For
            // example, -1 becomes 0x7fffffff.
            imageEventBuilder.e = byteCount & 0x7fffffff;
            imageEventBuilder.g = height & 0x7fffffff;
            imageEventBuilder.f = width & 0x7fffffff;
            imageEventBuilder.b = 0x7fffffffffffffffL & elapsedTime;
            imageEventBuilder.h = 0;
            f7_2 imageEvent = new f7_2(imageEventBuilder);
            oj.c_2 holder = new oj.c_2(11, false);
            holder.e = imageEvent;
            nb1 sessionEvent = new nb1(holder);
            // When sessionTask.j() is true its h() result is used; otherwise the id is derived
            // from logger.g.
            String sessionId = sessionTask.j() ? (String) sessionTask.h() : i9.h_2.c.a(logger.g);
            // The upload runs on the executor, so the calling thread does not wait for it.
            jf.o_2.INSTANCE.execute(new LogUploadRunnable(logger, sessionEvent, sessionId));
        }
    }

    public final void identifyLanguage(LanguageIdentifierImpl identifier, String text) {
        i9.t_2.i(text, "Text can not be null");
        // The worker reference is read once. If it is null, the next line throws with the closed
        // message.
        nf.d_2 worker = (nf.d_2) identifier.f.get();
        i9.t_2.j("LanguageIdentification has been closed", worker != null);
        // The flag is read before submission, and its negation is passed to the task.
        boolean inUse = ((AtomicBoolean) worker.d).get();
        // Blocks the caller for up to 3 seconds waiting for the task's result.
        List results = (List) r5_2.b(worker.a(identifier.e,
                new com.android.billingclient.api.e_2(identifier, worker, text, !inUse), (ra.k_2) identifier.g.c),
                3L, TimeUnit.SECONDS);
    }
}
