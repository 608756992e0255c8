/*
 * Routes text recognition results from either a Retrofit cloud call (File constructor) or an ML
 * Kit task (InputImage constructor) onward on the shared serial executor. Cloud responses become
 * TextBlocks and go either to a MultiTaskRunnable or, through runRecognition, to a plain-text
 * ResultPoster or a block-based MultiTaskRunnable, chosen by ScreenTranslateService.translateMode.
 * Each failure path bumps the recognizer's frameIndex, which successes reset, and falls back to
 * on-device recognition.
 */
package ocr;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.DispatchRunnable;
import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import app.core4.ThreadPools;
import app.tts.AppUtil;

import api.TextElement;
import api.TextPayload;
import events.OcrFailedEvent;
import model.TextBlock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RecognitionCodec implements OnSuccessListener, Callback
  {
    /**
     * Language string given at construction; onResponse takes the reroute only when it is null,
     * and checks scripts only when it is set.
     */
    public final Object target;
    /**
     * Holds the upload File or the InputImage, per constructor; onResponse and onFailure cast it
     * to File and onSuccess to InputImage, so each callback suits only one constructor.
     */
    public final Object queue;
    public int state;
    public boolean released;
    public final Object output;
    /**
     * Recognizer whose frameIndex failure counter and cloudBackoffUntil time persist across every
     * callback sharing it.
     */
    public final Object listeners;

    public RecognitionCodec(TextRecognizer recognizer, String language, File file, Bitmap bitmap, boolean fromAction, int serial)
      {
        this.listeners = recognizer;
        this.target = language;
        this.queue = file;
        this.output = bitmap;
        this.released = fromAction;
        this.state = serial;
      }

    public RecognitionCodec(TextRecognizer recognizer, String language, InputImage image, Bitmap bitmap, int serial, boolean fromAction)
      {
        this.listeners = recognizer;
        this.target = language;
        this.queue = image;
        this.output = bitmap;
        this.state = serial;
        this.released = fromAction;
      }

    @Override
    public void onResponse(Call args, Response response)
      {
        try
          {
            ArrayList<TextBlock> ocrBlocks = new ArrayList<>();
            List<TextElement> elements = ((TextPayload) response.body()).getElements();

            for (TextElement element : elements)
              {
                ocrBlocks.add(new TextBlock(element));
              }

            int mode = ScreenTranslateService.translateMode;
            // Reroutes only with no language set, the recognizer enabled, mode 0 or 1, a source
            // language other than the Latin auto option, and the backoff time passed.
            if (((String) this.target == null) && ((TextRecognizer) this.listeners).enabled && (mode == 0 || mode == 1) && (!"Auto (Latin Characters)".equals(LanguageSettings.getSourceLanguage())) && (System.currentTimeMillis() >= ((TextRecognizer) this.listeners).cloudBackoffUntil))
              {
                // Deleted here because the return skips the delete at the end.
                OcrHelper.deleteQuietly((File) this.queue);
                ThreadPools.getSerialExecutor().execute(new MultiTaskRunnable(1, this, ocrBlocks, (Bitmap) this.output, this.released));
                return;
              }

            if (((String) this.target) != null)
              {
                ScriptCounts counter = new ScriptCounts();
                for (TextBlock block : ocrBlocks)
                  {
                    if (block.text != null)
                      {
                        counter.countScripts(block.text);
                      }
                  }
                // Guesses a script from counts over every non-null block text, passing NONE and
                // the source language's script to ScriptGuesser.
                Script lang = ScriptGuesser.guessScript(counter, Script.NONE, ScriptGuesser.scriptOf(LanguageSettings.getSourceLanguage()));
                if (lang == Script.NONE || lang == Script.LATIN)
                  {
                    // Hold off the path above for one minute.
                    ((TextRecognizer) this.listeners).cloudBackoffUntil = System.currentTimeMillis() + 60000;
                  }
              }

            // The reset after this call means the fallback threshold counts only consecutive
            // failures.
            runRecognition((Bitmap) this.output, ocrBlocks, this.released);

            ((TextRecognizer) this.listeners).frameIndex = 0;
          }
        catch (Exception e)
          {
            // After repeated failures, fall back to device text recognition.
            if (++((TextRecognizer) this.listeners).frameIndex >= 8)
              {
                // Example: the seventh consecutive failure leaves frameIndex at 7 and only retries
                // on device; the eighth reaches 8, stores the device engine preference, posts
                // OcrFailedEvent and resets to 0.
                ArrayList engines = OcrHelper.engineNames;
                PrefsCache.write("Device Text Recognition", "HAWK_OCR");
                EventBus.getDefault().post(new OcrFailedEvent());
                ((TextRecognizer) this.listeners).frameIndex = 0;
              }
            ((TextRecognizer) this.listeners).recognizeOnDevice((Bitmap) this.output, this.released);
          }
        // Runs on both the success and exception paths.
        OcrHelper.deleteQuietly((File) this.queue);
      }

    /**
     * Schedules a language check, then hands blocks to a plain-text or block-based consumer on the
     * serial executor, with the same failure counting as onResponse.
     */
    public void runRecognition(Bitmap originalBitmap, ArrayList<TextBlock> blocks, boolean fromAction)
      {
        final TextRecognizer recognizer = (TextRecognizer) this.listeners;
        try
          {
            try
              {
                // A failed language check is only logged, so recognition still proceeds.
                TextRecognizer.scheduleLanguageCheck(recognizer, blocks, this.state);
              }
            catch (Throwable t)
              {
                Log.e("RecognizeText", "Language guess failed", t);
              }
            int mode = ScreenTranslateService.translateMode;
            // Modes 1 and 3 take one joined string; other modes take the block list.
            if ((mode == 1) || (mode == 3))
              {
                String text = "";
                for (int i = 0; i < blocks.size(); i++)
                  {
                    // Example: blocks A and B build newline A newline B; replaceFirst then drops
                    // the leading newline, leaving A newline B before normalizing and cleaning.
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
                EventBus.getDefault().post(new OcrFailedEvent());
                recognizer.frameIndex = 0;
              }
            recognizer.recognizeOnDevice(originalBitmap, fromAction);
          }
        OcrHelper.deleteQuietly((File) this.queue);
      }

    @Override
    public void onFailure(Call args, Throwable th)
      {
        // Posts DispatchRunnable code 9 to the main thread before counting the failure and
        // retrying on device.
        ThreadPools.mainHandler.post(new DispatchRunnable(this, 9));
        TextRecognizer recognizer = (TextRecognizer) this.listeners;
        if (++recognizer.frameIndex >= 8)
          {
            ArrayList engines = OcrHelper.engineNames;
            PrefsCache.write("Device Text Recognition", "HAWK_OCR");
            EventBus.getDefault().post(new OcrFailedEvent());
            recognizer.frameIndex = 0;
          }
        recognizer.recognizeOnDevice((Bitmap) this.output, this.released);
        OcrHelper.deleteQuietly((File) this.queue);
      }

    @Override
    public void onSuccess(Object object)
      {
        // Passes the ML Kit result and all captured state to RecognizeTask on the serial executor.
        ThreadPools.getSerialExecutor().execute(
                new RecognizeTask(
                        this,
                        (Text) object,
                        (String) this.target,
                        (InputImage) this.queue,
                        (Bitmap) this.output,
                        this.state,
                        this.released
                )
        );
      }

    }
