// Library code that R8 merged into DelegatingHandler; it stays out of the build because CameraX,
// media3, Firebase (Crashlytics, datatransport), Vungle, Material bottom sheets and the other
// library callbacks are not part of this program.
package app.core2;

import app.p0_2;

import app.task.f0_2;
import app.task.y2_2;

import a3.r0_2;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Display;
import android.view.View;



import b2.q_2;

import com.google.android.gms.internal.ads.r7_2;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.vungle.ads.internal.ui.l_2;

import app.tts.f8_2;
import app.tts.r5_2;

import g0.y0_2;
import g0.z0_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lm.u_2;
import lm.v_2;

import nc.a0_2;
import nc.e0_2;
import nc.x0_2;

import pm.n_2;

import r7.i;

import s3.g_2;
import s3.j_2;
import s3.m_2;

import t.n1_2;
import t.q0_2;

import tc.h_2;

import u3.s_2;

/**
 * One object stands in for many unrelated callback interfaces. Only G and e branch on typeId;
 * every other method casts target to one fixed type, so a target of any other type fails with
 * ClassCastException.
 */
public final class DelegatingHandlerLibraryParts implements u_2, ie.a_2, ra.e_2, ra.a_2, m_2, d3.c_2, f0_2, y0_2, com.vungle.ads.internal.ui.view.b_2, zh.c_2, z7.b_2, q_2 {
    // Selects which of the merged callbacks a shared method runs.
    public final int typeId;
    public final Object target;

    /**
     * Stores both values unchanged. typeId matters only to G and e; every other method ignores it
     * and depends only on the runtime type of target.
     */
    public DelegatingHandlerLibraryParts(Object target, int typeId) {
        this.typeId = typeId;
        this.target = target;
    }

    @Override
    public Object G() {
        // Case 20 clears the dropped-event table and stamps the upload time in one transaction, so
        // either both changes commit or neither does.
        switch (this.typeId) {
            case 20:
                // The event store is reached through field i of the target; a target of any other
                // type throws ClassCastException before a transaction is opened.
                y7.f_2 eventStore = (y7.f_2) ((com.google.android.gms.internal.consent_sdk.d_2) this.target).i;
                SQLiteDatabase database = eventStore.d();
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The value from eventStore.c.b() is joined straight into the statement text,
                    // so the stored number is whatever that call returns at this moment.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.c.b()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    // Runs on every path. Without setTransactionSuccessful having been reached,
                    // this rolls both statements back.
                    database.endTransaction();
                }
            default:
                q0_2 holder = (q0_2) this.target;
                // Every element of the Iterable returned by f is passed to holder.d.m with the
                // arguments 1 and false. An empty result makes no calls, and null is returned
                // either way.
                Iterator it = ((Iterable) ((y7.f_2) holder.c).f(new h_2(24))).iterator();
                while (it.hasNext()) {
                    ((oj.c_2) holder.d).m((i) it.next(), 1, false);
                }
                return null;
        }
    }

    /**
     * Builds one g_2 per position of the group. Each one shares index, group and params and gets
     * its own position and values entry. For example, group.a = 3 gives three entries for
     * positions 0, 1 and 2, which read values[0] to values[2].
     */
    @Override
    public x0_2 a(int index, r0_2 group, int[] values) {
        j_2 params = (j_2) this.target;
        a0_2 builder = e0_2.r();
        // values needs at least group.a entries, one per position.
        for (int position = 0; position < group.a; position++) {
            // If values is shorter than group.a, an ArrayIndexOutOfBoundsException is thrown here
            // and builder.g() is never reached.
            builder.a(new g_2(index, group, position, params, values[position]));
        }
        return builder.g();
    }

    @Override
    public void a(float x, float y) {
        // Forwards the coordinates unchanged to the static helper, with target as the first
        // argument.
        com.vungle.ads.internal.ui.view.m_2.a(((com.vungle.ads.internal.ui.view.m_2) this.target), x, y);
    }

    @Override
    public void accept(Object item) {
        ((a0_2) this.target).a((s4.a_2) item);
    }

    @Override
    public void c(ie.b_2 provider) {
        nd.a_2 component = (nd.a_2) this.target;
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // The provider's component replaces the held one, and this happens whenever the provider
        // becomes available.
        component.b.set((nd.a_2) provider.get());
    }

    @Override
    public void d(z0_2 imageSource) {
        n1_2 control = (n1_2) this.target;
        // Fails fast with NullPointerException if target is null, before the try block.
        control.getClass();
        // A null image is skipped, and an IllegalStateException is logged rather than rethrown.
        try {
            // Fetching the image sits inside the try, so an IllegalStateException from
            // imageSource.a() is caught as well as one from w.
            p0_2 image = imageSource.a();
            if (image != null) {
                control.c.w(image);
            }
        } catch (IllegalStateException e) {
            a.a_2.c("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
        }
    }

    @Override
    public Object e(Task task) {
        try {
            // The task argument is ignored. 5 releases a latch, 8 returns the Callable's task, and
            // any other id runs a Runnable.
            switch (this.typeId) {
                case 5:
                    ((CountDownLatch) this.target).countDown();
                    return null;
                case 8:
                    // Returns the Callable's Task unchanged. A checked exception from call()
                    // passes through the catch below unwrapped.
                    return (Task) ((Callable) this.target).call();
                default:
                    ((Runnable) this.target).run();
                    // The Runnable finishes before r5_2.e(null) is called, and that call's result
                    // is returned.
                    return r5_2.e(null);
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions from call() unchanged. The throw keyword only satisfies
            // the compiler, because sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public v_2 f(n_2 request) {
        // The request is ignored, and the same target object is returned for every call.
        return (v_2) this.target;
    }

    /**
     * POSTs the payload as gzipped JSON to the request's URL and reduces the outcome to an r7_2 of
     * status, redirect URL and a long. For example, a refused connection gives (500, null, 0), an
     * encoding failure gives (400, null, 0), a 302 gives (302, Location, 0), and a 200 gives (200,
     * null, value parsed from the body).
     */
    public r7_2 sendRequest(x9.e_2 request) throws IOException {
        p7.b_2 backend = (p7.b_2) this.target;
        URL url = (URL) request.c;
        String tag = f8_2.c("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", new Object[]{url}));
        }
        // Opening the connection happens outside the try below, so an IOException here is not
        // turned into a status but thrown to the caller.
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Connecting may take up to 30000 ms, which is 30 s. The read timeout comes from the
        // backend instead.
        httpURLConnection.setConnectTimeout(30000);
        // setReadTimeout takes milliseconds, so backend.g is read as a millisecond count.
        httpURLConnection.setReadTimeout(backend.g);
        // Output must be enabled before getOutputStream can supply a body for the POST.
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here. 301, 302 and 307 are returned with their Location for
        // the caller to act on.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        // This header matches the GZIPOutputStream wrapping below. Accept-Encoding asks for a
        // gzipped reply, which the Content-Encoding check on the response handles.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.e;
        // The key header is sent only when a key is present.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                // Each stream is closed on both success and failure. A failure while closing is
                // attached as suppressed, so the original error is the one thrown.
                try {
                    hf.e_2 encoderHolder = backend.a;
                    q7.m_2 payload = (q7.m_2) request.d;
                    ee.d_2 config = (ee.d_2) encoderHolder.c;
                    // The writer chain is BufferedWriter, then OutputStreamWriter, then the gzip
                    // stream, so the JSON is compressed as it is written. The four settings are
                    // copied from the encoder configuration.
                    ee.e_2 jsonWriter = new ee.e_2(new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)), config.b, config.c, config.d, config.e);
                    jsonWriter.h(payload);
                    jsonWriter.j();
                    // The flush is needed because the BufferedWriter itself is never closed.
                    // Closing the gzip stream alone would leave the buffered characters unwritten.
                    jsonWriter.b.flush();
                } catch (Throwable th) {
                    try {
                        gZIPOutputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                // Closing the gzip stream writes its trailer. This has to happen before the
                // response is read, or the server receives a truncated body.
                gZIPOutputStream.close();
            } catch (Throwable th) {
                // getOutputStream is where the connection is actually made, so ConnectException
                // and UnknownHostException usually surface from that call inside this try.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            // This catch must come before the IOException one because both exceptions are
            // IOException subclasses. Connection failures are therefore reported as 500, and every
            // other I/O or encoding failure as 400.
            f8_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new r7_2(500, null, 0L);
        } catch (ce.b_2 | IOException e2) {
            f8_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
            return new r7_2(400, null, 0L);
        }
        // Errors from here on are not caught, so they propagate to the caller through the throws
        // clause.
        int responseCode = httpURLConnection.getResponseCode();
        Integer status = Integer.valueOf(responseCode);
        String statusTag = f8_2.c("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", new Object[]{status}));
        }
        f8_2.a("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        f8_2.a("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // The Location header is parsed into a URL. If it is missing or malformed, the URL
        // constructor throws, and that exception propagates to the caller.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new r7_2(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        }
        // Other statuses return without reading the body, and the third field is 0.
        if (responseCode != 200) {
            return new r7_2(responseCode, null, 0L);
        }
        // The body stream is opened only for status 200, the one case whose third field comes from
        // the response.
        InputStream inputStream = httpURLConnection.getInputStream();
        r7_2 response;
        try {
            // The body is decompressed only when the response declares gzip, even though gzip was
            // requested.
            InputStream bodyStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
            try {
                // The third field is taken from field a of the object that q7.u_2.a parses from
                // the decoded body text.
                response = new r7_2(responseCode, null, q7.u_2.a(new BufferedReader(new InputStreamReader(bodyStream))).a);
            } catch (Throwable th3) {
                if (bodyStream != null) {
                    try {
                        bodyStream.close();
                    } catch (Throwable th4) {
                        th3.addSuppressed(th4);
                    }
                }
                throw th3;
            }
            if (bodyStream != null) {
                bodyStream.close();
            }
        } catch (Throwable th5) {
            // Same close-and-suppress pattern as on the request side: the raw input stream is
            // closed whether parsing succeeded or failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th6) {
                    th5.addSuppressed(th6);
                }
            }
            throw th5;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return response;
    }

    /**
     * Turns the display's refresh rate into a frame duration, k, and an 80% fraction of it, l,
     * both kept on the target. When no display is given, both are set to a fixed marker instead.
     */
    public void updateRefreshRate(Display display) {
        s_2 releaseHelper = (s_2) this.target;
        releaseHelper.getClass();
        if (display != null) {
            double refreshRate = display.getRefreshRate();
            // Frame duration in nanoseconds. At 60 Hz that is 1e9 / 60 = 16,666,666, and l is 80%
            // of it, 13,333,333.
            releaseHelper.k = (long) (1.0E9d / refreshRate);
            // The multiplication happens before the division so integer division loses less
            // precision.
            releaseHelper.l = (releaseHelper.k * 80) / 100;
        } else {
            d3.a_2.y("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // Both fields get the same marker value, Long.MIN_VALUE + 1, in place of a duration.
            releaseHelper.k = -9223372036854775807L;
            releaseHelper.l = -9223372036854775807L;
        }
    }

    @Override
    public boolean n(View view) {
        BottomSheetDragHandleView dragHandleView = (BottomSheetDragHandleView) this.target;
        int y = BottomSheetDragHandleView.y;
        // Returns the handle view's r() result. The view argument is not used.
        return dragHandleView.r();
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to a9.b_2 and passed with target to the static helper. A result of
        // any other type throws ClassCastException.
        com.vungle.ads.internal.platform.c_2.a((com.vungle.ads.internal.platform.c_2) this.target, (a9.b_2) result);
    }

    @Override
    public y2_2 y(View view, y2_2 insets) {
        // Forwards target, view and insets to the static helper and returns the insets it
        // produces.
        return l_2.a((l_2) this.target, view, insets);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so nothing is checked at run time and the original throwable
        // leaves unchanged. Callers write "throw sneakyThrow(...)" so the compiler treats the path
        // as ending there.
        throw (T) thrown;
    }
}
