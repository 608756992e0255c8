package ocr;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import app.core4.ThreadPools;
import app.tts.SettingsUtil;
import imaging.ImageData;
import scanning.ScanResult;

import java.util.List;

/**
 * Runs recognition with a language guess, then passes one or several results to the OcrResultSink
 * held in processor.listeners.
 */
public final class RecognizeTask implements Runnable {
    public final Bitmap bitmap;
    public final boolean notifyOnError;
    public final OcrRequest processor;
    public final int rotation;
    public final String languageHint;
    public final ImageData recognizer;
    public final ScanResult request;

    public RecognizeTask(OcrRequest processor, ScanResult request, String languageHint, ImageData recognizer, Bitmap bitmap, int rotation, boolean notifyOnError) {
        this.processor = processor;
        this.request = request;
        this.languageHint = languageHint;
        this.recognizer = recognizer;
        this.bitmap = bitmap;
        this.rotation = rotation;
        this.notifyOnError = notifyOnError;
    }

    @Override // java.lang.Runnable
    public final void run() {
        OcrRequest processor = this.processor;
        ScanResult request = this.request;
        String languageHint = this.languageHint;
        ImageData recognizer = this.recognizer;
        Bitmap bitmap = this.bitmap;
        int rotation = this.rotation;
        boolean notifyOnError = this.notifyOnError;
        try {
            ((OcrResultSink) processor.listeners).ocrDoneTime = SystemClock.elapsedRealtime();
            ScanResult scanResult = request;
            String guessedLanguage = languageHint;
            List results = null;
            try {
                // Slot 0 is the scan result and slot 1 the language. An optional slot 2 holds
                // several results.
                Object[] recognizeWithLanguageGuess = OcrResultSink.recognizeWithLanguageGuess((OcrResultSink) processor.listeners, request, recognizer, languageHint, bitmap, rotation);
                scanResult = (ScanResult) recognizeWithLanguageGuess[0];
                guessedLanguage = (String) recognizeWithLanguageGuess[1];
                if (recognizeWithLanguageGuess.length > 2) {
                    results = (List) recognizeWithLanguageGuess[2];
                }
            } catch (Throwable th) {
                // A failed guess keeps the original request and languageHint and goes down the
                // single-result path.
                Log.e("RecognizeText", "Language guess failed", th);
            }
            ((OcrResultSink) processor.listeners).guessDoneTime = SystemClock.elapsedRealtime();
            // busy is set only when there are several results or the language changed. Otherwise
            // it is left as it was.
            if (results != null || (guessedLanguage != null && !guessedLanguage.equals(languageHint))) {
                ((OcrResultSink) processor.listeners).busy = true;
            }
            if (results == null) {
                OcrResultSink.handleRecognitionResult((OcrResultSink) processor.listeners, scanResult, bitmap, notifyOnError, guessedLanguage);
                return;
            }
            // Settings are reloaded and the pending state dropped before the task is queued, so
            // the task starts after the refresh.
            SettingsUtil.cachedState = SettingsUtil.loadState();
            SettingsUtil.pendingState = null;
            ThreadPools.getSerialExecutor().execute(new MultiTaskRunnable(0, (OcrResultSink) processor.listeners, results, bitmap, notifyOnError));
        } catch (Throwable th) {
            ((OcrResultSink) processor.listeners).deliverFailure(bitmap, "Process OCR result failed", notifyOnError);
        }
    }
}
