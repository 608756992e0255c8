package ocr;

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
import model.OcrFailedEvent;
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

/**
 * Each constructor gives the four Object fields different types, so every method casts them to
 * what its own constructor stored and only suits objects built that way.
 */
public final class RecognitionCodec implements ra.e_2, on.g_2, qv1, h1_2
  {
    public final Object target;
    public final Object queue;
    public int state;
    public boolean released;
    public final Object output;
    public final Object listeners;

    /**
     * Codec form: target is the MediaCodec, queue wraps the handler thread and receives codec
     * callbacks, and state 0 means not yet configured.
     */
    public RecognitionCodec(MediaCodec codec, HandlerThread handlerThread, rv1 rv1, e21 e21)
      {
        this.target = codec;
        this.queue = new nv1(handlerThread);
        this.output = rv1;
        this.listeners = e21;
        this.state = 0;
      }

    /**
     * Recognition form: listeners is the recognizer, target a string that may be null, queue the
     * temporary file, and released is passed along as the fromAction flag.
     */
    public RecognitionCodec(TextRecognizer recognizer, String str, File file, Bitmap bitmap, boolean z, int i)
      {
        this.listeners = recognizer;
        this.target = str;
        this.queue = file;
        this.output = bitmap;
        this.released = z;
        this.state = i;
      }

    public RecognitionCodec(TextRecognizer recognizer, String str, qf.a_2 image, Bitmap bitmap, int i, boolean z)
      {
        this.listeners = recognizer;
        this.target = str;
        this.queue = image;
        this.output = bitmap;
        this.state = i;
        this.released = z;
      }

    /**
     * Registry form: target is only a lock, output maps each key to its registration, and
     * listeners is a copy-on-write set so it can be iterated without that lock.
     */
    public RecognitionCodec(Object obj)
      {
        this.target = new Object();
        this.state = 0;
        this.released = false;
        this.output = new HashMap();
        this.listeners = new CopyOnWriteArraySet();
        this.queue = new AtomicReference(obj);
      }

    /**
     * For example, (2, "track ") gives "track Video" and (7, "track ") gives "track Unknown(7)".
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
     * Returns -1 while a flush is still pending (l > 0), once shutdown has set m, or when no input
     * index is queued.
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
            // + binds tighter than &, so this is mask & (head + 1); with mask 15 a head of 15
            // wraps to 0.
            indices.b = mask & head + 1;
            return index;
          }
      }

    /**
     * Throws until an output format has been reported.
     */
    @Override
    public MediaFormat d()
      {
        MediaFormat mediaFormat;
        nv1 codecCallback = (nv1) this.queue;
        Object object = codecCallback.a;
        synchronized (object)
          {
            mediaFormat = codecCallback.h;

            if (mediaFormat == null)
              {
                throw new IllegalStateException();
              }
          }
        return mediaFormat;
      }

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
     * Success path for a recognition request; every exit deletes the temporary file.
     */
    @Override
    public void h(on.d_2 args, on.o0_2 response)
      {
        try
          {
            ArrayList<TextBlock> ocrBlocks = new ArrayList<>();
            List<TextElement> elements = ((TextPayload) response.b).getElements();

            for (TextElement element : elements)
              {
                ocrBlocks.add(new TextBlock(element));
              }

            int mode = ScreenTranslateService.translateMode;
            // Hands the image to another path only when no string was given, the recognizer is
            // enabled, the mode is 0 or 1, the source language is not the Latin auto setting, and
            // the backoff has expired.
            if (((String) this.target == null) && ((TextRecognizer) this.listeners).isEnabled() && (mode == 0 || mode == 1) && (!"Auto (Latin Characters)".equals(LanguageSettings.getSourceLanguage())) && (System.currentTimeMillis() >= ((TextRecognizer) this.listeners).cloudBackoffUntil))
              {
                // The file is deleted here because this branch returns before the deletion at the
                // end.
                OcrHelper.deleteQuietly((File) this.queue);
                ThreadPools.getSerialExecutor().execute(new MultiTaskRunnable(1, this, ocrBlocks, (Bitmap) this.output, this.released));
                return;
              }

            if (((String) this.target) != null)
              {
                ScriptCounter counter = new ScriptCounter();
                for (TextBlock block : ocrBlocks)
                  {
                    if (block.text != null)
                      {
                        counter.countScripts(block.text);
                      }
                  }
                // Guesses the script of the recognised text, measured against the script of the
                // source language.
                Script lang = LanguageDetector.guessLanguage(counter, Script.NONE, LanguageDetector.languageOf(LanguageSettings.getSourceLanguage()));
                if (lang == Script.NONE || lang == Script.LATIN)
                  {
                    // Hold off the path above for one minute.
                    ((TextRecognizer) this.listeners).cloudBackoffUntil = System.currentTimeMillis() + 60000;
                  }
              }

            // Resetting frameIndex counts only consecutive failures toward the fallback limit.
            runRecognition((Bitmap) this.output, ocrBlocks, this.released);

            ((TextRecognizer) this.listeners).frameIndex = 0;
          }
        catch (Exception e)
          {
            // After repeated failures, fall back to device text recognition.
            if (++((TextRecognizer) this.listeners).frameIndex >= 8)
              {
                ArrayList engines = OcrHelper.engineNames;
                // After 8 failures in a row, stores the switch to device recognition, posts an
                // OcrFailedEvent and restarts the count at 0.
                PrefsCache.write("Device Text Recognition", "HAWK_OCR");
                hn.d_2.b().f(new OcrFailedEvent());
                ((TextRecognizer) this.listeners).frameIndex = 0;
              }
            ((TextRecognizer) this.listeners).recognizeOnDevice((Bitmap) this.output, this.released);
          }
        OcrHelper.deleteQuietly((File) this.queue);
      }

    @Override
    public void i(int n)
      {
        ((MediaCodec) this.target).releaseOutputBuffer(n, false);
      }

    /**
     * Besides buffer indices, -2 (MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) can come out of the ring
     * buffer; -1 means nothing is available.
     */
    @Override
    public int j(MediaCodec.BufferInfo bufferInfo)
      {
        ((rv1) this.output).d();
        nv1 codecCallback = (nv1) this.queue;
        Object object = codecCallback.a;
        synchronized (object)
          {
            codecCallback.b();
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
                if (codecCallback.h == null)
                  {
                    throw null;
                  }
                // Buffer infos are queued in the same order as their indices, so the head entry
                // belongs to this index.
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
                // The next queued format becomes current, so d() returns it from now on.
                MediaFormat mediaFormat = (MediaFormat) codecCallback.g.remove();
                codecCallback.h = mediaFormat;
              }
            return index;
          }
      }

    /**
     * Uses the same lock as p(), so a key never has two live registrations.
     */
    @Override
    public void k(g1_2 key)
      {
        Object object = this.target;
        synchronized (object)
          {
            w1_2 registration = (w1_2) ((HashMap) this.output).remove(key);
            if (registration != null)
              {
                // Clears the registration's flag before it leaves the live set.
                registration.d.set(false);
                ((CopyOnWriteArraySet) this.listeners).remove(registration);
              }
          }
      }

    /**
     * Translation errors are only logged; the blocks are still passed on as they are.
     */
    public void runRecognition(Bitmap originalBitmap, ArrayList<TextBlock> blocks, boolean fromAction)
      {
        final TextRecognizer recognizer = (TextRecognizer) this.listeners;
        try
          {
            try
              {
                TextRecognizer.translateBlocks(recognizer, blocks, this.state);
              }
            catch (Throwable t)
              {
                Log.e("RecognizeText", "Language guess failed", t);
              }
            int mode = ScreenTranslateService.translateMode;
            if ((mode == 1) || (mode == 3))
              {
                // Joins the blocks with newlines; replaceFirst drops the leading one, so blocks
                // "A" and "B" give "A\nB".
                String text = "";
                for (int i = 0; i < blocks.size(); i++)
                  {
                    text = text + "\n" + blocks.get(i).text;
                  }
                String cleanedText = AppUtil.cleanText(OcrHelper.normalizeText(text.replaceFirst("\n", "")));
                ThreadPools.getSerialExecutor().execute(new ResultPoster(this, cleanedText, originalBitmap, fromAction, 0));
              }
            else
              {
                ThreadPools.getSerialExecutor().execute(new MultiTaskRunnable(0, recognizer, blocks, originalBitmap, fromAction));
              }
            recognizer.frameIndex = 0;
          }
        catch (Exception e)
          {
            if (++recognizer.frameIndex >= 8)
              {
                ArrayList engines = OcrHelper.engineNames;
                PrefsCache.write("Device Text Recognition", "HAWK_OCR");
                hn.d_2.b().f(new OcrFailedEvent());
                recognizer.frameIndex = 0;
              }
            recognizer.recognizeOnDevice(originalBitmap, fromAction);
          }
        OcrHelper.deleteQuietly((File) this.queue);
      }

    /**
     * Failure callback: posts to the main thread, counts the failure toward the limit of 8, then
     * falls back to on-device recognition.
     */
    @Override
    public void m(on.d_2 args, Throwable th)
      {
        ThreadPools.mainHandler.post(new DispatchRunnable(this, 9));
        TextRecognizer recognizer = (TextRecognizer) this.listeners;
        if (++recognizer.frameIndex >= 8)
          {
            ArrayList engines = OcrHelper.engineNames;
            PrefsCache.write("Device Text Recognition", "HAWK_OCR");
            hn.d_2.b().f(new OcrFailedEvent());
            recognizer.frameIndex = 0;
          }
        recognizer.recognizeOnDevice((Bitmap) this.output, this.released);
        OcrHelper.deleteQuietly((File) this.queue);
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

    /**
     * Passes the result and this object's stored inputs unchanged to a task on the serial
     * executor.
     */
    @Override
    public void onSuccess(Object object)
      {
        sf.e_2 result = (sf.e_2) object;
        ThreadPools.getSerialExecutor().execute(
                new RecognizeTask(
                        (RecognitionCodec) this,
                        (sf.e_2) result,
                        (String) this.target,
                        (qf.a_2) this.queue,
                        (Bitmap) this.output,
                        this.state,
                        (boolean) this.released
                )
        );
      }

    @Override
    public void p(Executor executor, g1_2 key)
      {
        w1_2 registration;
        Object obj = this.target;
        synchronized (obj)
          {
            // Replacing a key first clears and removes its old registration.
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
        // Runs after the lock is released, so this call cannot hold up k() or p().
        registration.a(0);
      }

    @Override
    public void q(j0.g_2 listener)
      {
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
            // Stored under the callback lock; this method always returns true.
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

        // Must run only once; the callback handler must not exist yet.
        z60.K(codecCallback.c == null);
        HandlerThread handlerThread = codecCallback.b;
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        // MediaCodec requires setCallback before configure for asynchronous mode, so the handler
        // thread is started first.
        mediaCodec.setCallback(codecCallback, handler);
        codecCallback.c = handler;
        Trace.beginSection("configureCodec");
        mediaCodec.configure(mediaFormat, surface, null, i);
        Trace.endSection();
        ((rv1) this.output).zza();
        Trace.beginSection("startCodec");
        mediaCodec.start();
        Trace.endSection();
        if (Build.VERSION.SDK_INT >= 35)
          {
            e21 e21 = (e21) this.listeners;
            if (e21 != null)
              {
                LoudnessCodecController loudnessCodecController = (LoudnessCodecController) e21.d;
                // On API 35 and above the codec is added to the set only when there is no
                // controller or the controller accepted it.
                if (loudnessCodecController == null || loudnessCodecController.addMediaCodec(mediaCodec))
                  {
                    Object obj = e21.c;
                    z60.K(((HashSet) obj).add(mediaCodec));
                  }
              }
          }
        // State 1 marks a started codec; x() relies on it for shutdown.
        this.state = 1;
      }

    /**
     * Callback shutdown runs only when started; state becomes 2 either way. The released flag
     * makes release happen at most once.
     */
    @Override
    public void x()
      {
        try
          {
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
            this.state = 2;
          }
        finally
          {
            boolean z = released;
            if (!z)
              {
                try
                  {
                    int i = Build.VERSION.SDK_INT;
                    // stop() is called only on API levels 30 to 32.
                    if (i >= 30 && i < 33)
                      {
                        ((MediaCodec) this.target).stop();
                      }
                  }
                finally
                  {
                    // In a finally block, so release runs even if stop() throws.
                    if (Build.VERSION.SDK_INT >= 35)
                      {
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

      /**
       * In asynchronous mode MediaCodec needs start() after flush() to keep going.
       */
      @Override
      public void z()
        {
          ((rv1) this.output).c();
          MediaCodec mediaCodec = (MediaCodec) this.target;
          mediaCodec.flush();
          nv1 codecCallback = (nv1) this.queue;
          Object object = codecCallback.a;
          synchronized (object)
            {
              // While l is above 0, c() and j() return -1, until the posted runnable has run on
              // the handler thread.
              codecCallback.l++;
              Handler handler = codecCallback.c;
              String str = dp0.a;
              qt0 qt0 = new qt0(codecCallback, 18);
              handler.post(qt0);
            }
          mediaCodec.start();
        }
    }
