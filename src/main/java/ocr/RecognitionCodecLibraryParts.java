/*
 * Holds one of two unrelated mechanisms, depending on which constructor built it, and reuses the
 * same fields with different types for each. The codec form drives a MediaCodec in asynchronous
 * callback mode: configureCodec starts a handler thread, attaches the callback and starts the
 * codec. c() and j() then dequeue the input and output indices the callback queued, z() flushes
 * and restarts, and x() shuts everything down and releases. The registry form keeps per-key
 * registrations in a map and a listener set guarded by a lock object, through p() and k(). Calling
 * a method meant for the other form fails on its casts.
 */
package ocr;

// Library code that R8 merged into RecognitionCodec; it stays out of the build because the ExoPlayer MediaCodec adapter bundled in the AdMob SDK and CameraX's observable registry are not part of this program.

import android.graphics.Bitmap;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;

import com.google.android.gms.internal.ads.bk0;
import com.google.android.gms.internal.ads.dp0;
import com.google.android.gms.internal.ads.dr1;
import com.google.android.gms.internal.ads.e21;
import com.google.android.gms.internal.ads.nv1;
import com.google.android.gms.internal.ads.qt0;
import com.google.android.gms.internal.ads.qv1;
import com.google.android.gms.internal.ads.rv1;
import com.google.android.gms.internal.ads.z60;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.DispatchRunnable;
import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import app.core4.ThreadPools;
import app.tts.AppUtil;

import g0.g1_2;
import g0.h1_2;
import g0.w1_2;

import api.TextElement;
import api.TextPayload;
import events.OcrFailedEvent;
import model.TextBlock;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class RecognitionCodecLibraryParts implements qv1, h1_2
  {
    /**
     * In the codec form this is the MediaCodec; in the registry form it is a plain Object used
     * only as the monitor.
     */
    public final Object target;
    /**
     * Codec form: the callback queue, whose a field is the lock taken by every dequeue. Registry
     * form: an AtomicReference to the current value, handed to each new registration.
     */
    public final Object queue;
    /**
     * 0 before configureCodec, 1 once the codec has started, and 2 after x(); x() runs its
     * shutdown steps only from state 1.
     */
    public int state;
    /**
     * Set once release() has run, so a second x() does not release the codec again.
     */
    public boolean released;
    /**
     * Codec form: an rv1 that is called before each dequeue, flush and shutdown and that receives
     * the queued input and parameter calls. Registry form: a HashMap from each key to its
     * registration.
     */
    public final Object output;
    /**
     * Codec form: an optional e21 holding a loudness controller and a set of codecs, used only on
     * API 35 and later. Registry form: the set of live registrations.
     */
    public final Object listeners;

    public RecognitionCodecLibraryParts(MediaCodec codec, HandlerThread handlerThread, rv1 rv1, e21 e21)
      {
        this.target = codec;
        this.queue = new nv1(handlerThread);
        this.output = rv1;
        this.listeners = e21;
        this.state = 0;
      }

    public RecognitionCodecLibraryParts(Object obj)
      {
        this.target = new Object();
        this.state = 0;
        this.released = false;
        this.output = new HashMap();
        this.listeners = new CopyOnWriteArraySet();
        this.queue = new AtomicReference(obj);
      }

    /**
     * Returns text followed by a track-type label: 1 gives Audio, 2 gives Video and anything else
     * gives Unknown(n). For example, (3, "Track ") returns "Track Unknown(3)".
     */
    public static String describeTrackType(int n, String text)
      {
        StringBuilder sb = new StringBuilder(text);
        if (n == 1)
          {
            sb.append("Audio");
          }
        else if (n == 2)
          {
            sb.append("Video");
          }
        else
          {
            sb.append("Unknown(");
            sb.append(n);
            sb.append(")");
          }
        return sb.toString();
      }

    @Override
    public void D()
      {
        ((MediaCodec) this.target).detachOutputSurface();
      }

    @Override
    public ByteBuffer a(int n)
      {
        return ((MediaCodec) this.target).getOutputBuffer(n);
      }

    @Override
    public void b(ArrayList parameters)
      {
        MediaCodec mediaCodec = (MediaCodec) this.target;
        mediaCodec.subscribeToVendorParameters(parameters);
      }

    /**
     * Returns an input buffer index, or -1 (MediaCodec's try-again-later value) when none is
     * available.
     */
    @Override
    public int c()
      {
        ((rv1) this.output).d();
        nv1 codecCallback = (nv1) this.queue;
        Object object = codecCallback.a;
        synchronized (object)
          {
            codecCallback.b();
            long l = codecCallback.l;
            // While l is positive (z() raises it on each flush) or m is set (x() sets it at
            // shutdown), no index is handed out, so indices queued before a flush or release are
            // not returned.
            boolean pending = l > 0 || codecCallback.m;

            if (pending)
              {
                return -1;
              }
            // Take the next available input buffer index from the ring buffer.
            a1.h_2 indices = codecCallback.d;
            int head = indices.b;
            int tail = indices.c;
            if (head == tail)
              {
                return -1;
              }
            int index = ((int[]) indices.a)[head];
            int mask = indices.d;
            // The mask wraps the head: + binds tighter than &, so this computes mask & (head + 1),
            // and with mask 15 and head 15 the head becomes 0. A head equal to the tail means the
            // buffer is empty.
            indices.b = mask & head + 1;
            return index;
          }
      }

    @Override
    public MediaFormat d()
      {
        MediaFormat mediaFormat;
        nv1 codecCallback = (nv1) this.queue;
        Object object = codecCallback.a;
        synchronized (object)
          {
            // The format is known only after j() has dequeued a -2 entry (MediaCodec's
            // output-format-changed value); before that, this method throws IllegalStateException.
            mediaFormat = codecCallback.h;

            if (mediaFormat == null)
              {
                throw new IllegalStateException();
              }
          }
        return mediaFormat;
      }

    /**
     * Input queueing and, below, parameter bundles go to output rather than straight to the codec.
     */
    @Override
    public void e(int i, dr1 dr1, long j, int i2)
      {
        ((rv1) this.output).e(i, dr1, j, i2);
      }

    @Override
    public void f(Bundle bundle)
      {
        ((rv1) this.output).g(bundle);
      }

    @Override
    public void g(Surface surface)
      {
        ((MediaCodec) this.target).setOutputSurface(surface);
      }

    /**
     * Releases the buffer without rendering it; n(int, long) instead renders the buffer at the
     * given timestamp.
     */
    @Override
    public void i(int n)
      {
        ((MediaCodec) this.target).releaseOutputBuffer(n, false);
      }

    @Override
    public int j(MediaCodec.BufferInfo bufferInfo)
      {
        ((rv1) this.output).d();
        nv1 codecCallback = (nv1) this.queue;
        Object object = codecCallback.a;
        synchronized (object)
          {
            codecCallback.b();
            // This uses the same guards and ring-buffer step as c(). Each non-negative index pops
            // one BufferInfo from f and each -2 pops one format from g, so those queues must stay
            // in step with the ring.
            boolean pending = codecCallback.l > 0 || codecCallback.m;
            if (pending)
              {
                return -1;
              }
            // Take the next output buffer index (or format change marker) from the ring buffer.
            a1.h_2 indices = codecCallback.e;
            int head = indices.b;
            int tail = indices.c;
            if (head == tail)
              {
                return -1;
              }
            int index = ((int[]) indices.a)[head];
            indices.b = indices.d & head + 1;
            if (index >= 0)
              {
                // A buffer index that arrives before any format has been seen throws a
                // NullPointerException here.
                if (codecCallback.h == null)
                  {
                    throw null;
                  }
                // The stored info is copied field by field into the caller's object, so the caller
                // keeps its own BufferInfo instance.
                MediaCodec.BufferInfo bufferInfo2 = (MediaCodec.BufferInfo) codecCallback.f.remove();
                bufferInfo.set(
                        bufferInfo2.offset,
                        bufferInfo2.size,
                        bufferInfo2.presentationTimeUs,
                        bufferInfo2.flags
                );
              }
            else if (index == -2)
              {
                MediaFormat mediaFormat = (MediaFormat) codecCallback.g.remove();
                codecCallback.h = mediaFormat;
              }
            // Other negative codes are returned unchanged without touching f or g.
            return index;
          }
      }

    @Override
    public void k(g1_2 key)
      {
        Object object = this.target;
        synchronized (object)
          {
            // An unknown key is a no-op; a found registration has its d flag cleared and leaves
            // the set, all while target is locked.
            w1_2 registration = (w1_2) ((HashMap) this.output).remove(key);
            if (registration != null)
              {
                registration.d.set(false);
                ((CopyOnWriteArraySet) this.listeners).remove(registration);
              }
          }
      }

    @Override
    public void n(int n, long j)
      {
        ((MediaCodec) this.target).releaseOutputBuffer(n, j);
      }

    @Override
    public ByteBuffer o(int n)
      {
        return ((MediaCodec) this.target).getInputBuffer(n);
      }

    @Override
    public void p(Executor executor, g1_2 key)
      {
        w1_2 registration;
        Object obj = this.target;
        synchronized (obj)
          {
            // Registering the same key twice replaces the old registration after clearing its
            // flag, so each key has at most one entry.
            final w1_2 existing = (w1_2) ((HashMap) this.output).remove(key);
            if (existing != null)
              {
                existing.d.set(false);
                ((CopyOnWriteArraySet) this.listeners).remove(existing);
              }
            registration = new w1_2((AtomicReference) this.queue, executor, key);
            ((HashMap) this.output).put(key, registration);
            ((CopyOnWriteArraySet) this.listeners).add(registration);
          }
        // a(0) is called after the lock is released, so it does not run while target is held.
        registration.a(0);
      }

    @Override
    public void q(j0.g_2 listener)
      {
        // The task is built here and then run synchronously on the calling thread while the
        // callback lock is held, after b().
        com.google.android.gms.internal.play_billing.r0_2 task = new com.google.android.gms.internal.play_billing.r0_2(20, this, listener);
        nv1 codecCallback = (nv1) this.queue;
        Object object = codecCallback.a;
        synchronized (object)
          {
            codecCallback.b();
            task.run();
          }
      }

    @Override
    public void r(int n)
      {
        ((MediaCodec) this.target).setVideoScalingMode(n);
      }

    @Override
    public boolean s(bk0 bk0)
      {
        nv1 codecCallback = (nv1) this.queue;
        Object object = codecCallback.a;
        synchronized (object)
          {
            // This only stores bk0 under the lock; the result is always true.
            codecCallback.o = bk0;
            return true;
          }
      }

    @Override
    public void t(int i, int i2, long j, int i3)
      {
        ((rv1) this.output).h(i, i2, j, i3);
      }

    public void configureCodec(MediaFormat mediaFormat, Surface surface, int i)
      {
        nv1 codecCallback = (nv1) this.queue;
        MediaCodec mediaCodec = (MediaCodec) this.target;

        // The handler field c must still be null here, and HandlerThread.start on an
        // already-started thread throws IllegalThreadStateException, so this method runs once per
        // instance.
        z60.K(codecCallback.c == null);
        HandlerThread handlerThread = codecCallback.b;
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        // setCallback comes before configure, as MediaCodec requires for asynchronous mode, and
        // the handler makes the callbacks arrive on handlerThread. c keeps the handler so z() can
        // post to it.
        mediaCodec.setCallback(codecCallback, handler);
        codecCallback.c = handler;
        Trace.beginSection("configureCodec");
        mediaCodec.configure(mediaFormat, surface, null, i);
        Trace.endSection();
        ((rv1) this.output).zza();
        Trace.beginSection("startCodec");
        mediaCodec.start();
        Trace.endSection();
        // On API 35 and later the codec joins the loudness controller when one exists; the codec
        // is recorded in e21.c when there is no controller or addMediaCodec returns true.
        if (Build.VERSION.SDK_INT >= 35)
          {
            e21 e21 = (e21) this.listeners;
            if (e21 != null)
              {
                LoudnessCodecController loudnessCodecController = (LoudnessCodecController) e21.d;
                if (loudnessCodecController == null || loudnessCodecController.addMediaCodec(mediaCodec))
                  {
                    Object obj = e21.c;
                    z60.K(((HashSet) obj).add(mediaCodec));
                  }
              }
          }
        // State 1 is what lets x() run the callback shutdown steps.
        this.state = 1;
      }

    @Override
    public void x()
      {
        try
          {
            // The callback side is shut down only for a started codec: m is set so that c() and
            // j() return -1, the handler thread quits, and then a() runs.
            if (this.state == 1)
              {
                ((rv1) this.output).u();

                nv1 codecCallback = (nv1) this.queue;
                Object object = codecCallback.a;
                synchronized (object)
                  {
                    codecCallback.m = true;
                    codecCallback.b.quit();
                    codecCallback.a();
                  }
              }
            // state becomes 2 whenever this block completes; release follows in finally, so it
            // runs even if the shutdown above throws.
            this.state = 2;
          }
        finally
          {
            // released prevents a second release, and the inner finally releases the codec even
            // when stop() throws.
            boolean z = released;
            if (!z)
              {
                try
                  {
                    int i = Build.VERSION.SDK_INT;
                    // stop() is called before release only on API 30 to 32.
                    if (i >= 30 && i < 33)
                      {
                        ((MediaCodec) this.target).stop();
                      }
                  }
                finally
                  {
                    if (Build.VERSION.SDK_INT >= 35)
                      {
                        // On API 35 and later, the codec is passed to e21's x before release.
                        e21 e21 = (e21) this.listeners;
                        if (e21 != null)
                          {
                            e21.x((MediaCodec) this.target);
                          }
                      }
                    ((MediaCodec) this.target).release();
                    released = true;
                  }
              }
          }
      }

      @Override
      public void z()
        {
          ((rv1) this.output).c();
          // After the flush, l is raised under the lock so that c() and j() hand out nothing while
          // it is positive. A task is then posted to the callback handler, which configureCodec
          // must already have set.
          MediaCodec mediaCodec = (MediaCodec) this.target;
          mediaCodec.flush();
          nv1 codecCallback = (nv1) this.queue;
          Object object = codecCallback.a;
          synchronized (object)
            {
              codecCallback.l++;
              Handler handler = codecCallback.c;
              String str = dp0.a;
              qt0 qt0 = new qt0(codecCallback, 18);
              handler.post(qt0);
            }
          // In asynchronous mode, MediaCodec needs start() after a flush before it resumes
          // delivering callbacks.
          mediaCodec.start();
        }
    }
