/*
 * Post-processes one OCR result. It timestamps the TextRecognizer stored in processor.listeners,
 * then asks TextRecognizer.detectPageLanguage for a possibly replaced Text and a language. With no
 * result list it calls handleRecognitionResult on the current thread. With a list it reloads
 * SettingsUtil state and queues a MultiTaskRunnable on the serial executor. Any exception escaping
 * these steps becomes a deliverFailure call carrying notifyOnError.
 */
package ocr;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import app.core4.ThreadPools;
import app.tts.SettingsUtil;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;

import java.util.List;

/**
 * Runs recognition with a language guess, then passes one or several results to the TextRecognizer
 * held in processor.listeners.
 */
public final class RecognizeTask implements Runnable {
    public final Bitmap bitmap;
    public final boolean notifyOnError;
    public final RecognitionCodec processor;
    public final int rotation;
    public final String languageHint;
    public final InputImage image;
    public final Text result;

    public RecognizeTask(RecognitionCodec processor, Text result, String languageHint, InputImage image, Bitmap bitmap, int rotation, boolean notifyOnError) {
        this.processor = processor;
        this.result = result;
        this.languageHint = languageHint;
        this.image = image;
        this.bitmap = bitmap;
        this.rotation = rotation;
        this.notifyOnError = notifyOnError;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            ((TextRecognizer) processor.listeners).ocrDoneTime = SystemClock.elapsedRealtime();
            Text scanResult = result;
            String guessedLanguage = languageHint;
            List results = null;
            try {
                // guess holds the Text at index 0 and the language at index 1. A third element,
                // when present, is a list that switches delivery to the multi-result path.
                Object[] guess = TextRecognizer.detectPageLanguage((TextRecognizer) processor.listeners, result, image, languageHint, bitmap, rotation);
                scanResult = (Text) guess[0];
                guessedLanguage = (String) guess[1];
                if (guess.length > 2) {
                    results = (List) guess[2];
                }
            } catch (Throwable th) {
                // A failed guess keeps the original result and languageHint and goes down the
                // single-result path.
                Log.e("RecognizeText", "Language guess failed", th);
            }
            ((TextRecognizer) processor.listeners).guessDoneTime = SystemClock.elapsedRealtime();
            // busy is set only when a list came back, or when the guessed language is non-null and
            // differs from languageHint. For example, hint "en" and guess "en" with no list leaves
            // busy unchanged.
            if (results != null || (guessedLanguage != null && !guessedLanguage.equals(languageHint))) {
                ((TextRecognizer) processor.listeners).busy = true;
            }
            if (results == null) {
                TextRecognizer.handleRecognitionResult((TextRecognizer) processor.listeners, scanResult, bitmap, notifyOnError, guessedLanguage);
                return;
            }
            // Settings are reloaded into cachedState and pendingState is cleared before the
            // multi-result task is queued.
            SettingsUtil.cachedState = SettingsUtil.loadState();
            SettingsUtil.pendingState = null;
            ThreadPools.getSerialExecutor().execute(new MultiTaskRunnable(0, (TextRecognizer) processor.listeners, results, bitmap, notifyOnError));
        } catch (Throwable th) {
            ((TextRecognizer) processor.listeners).deliverFailure(bitmap, "Process OCR result failed", notifyOnError);
        }
    }
}
