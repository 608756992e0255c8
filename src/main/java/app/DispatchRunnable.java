/*
 * Lets one Runnable type carry either of two actions chosen by an integer code: 9 shows a short
 * toast about falling back to device OCR, and any other code notifies the capture service that
 * projection stopped.
 */
package app;

import android.widget.Toast;

import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import di.ProjectionCallback;

import ocr.RecognitionCodec;
import ocr.TextRecognizer;

/** Runs one of several small tasks on {@code target}, chosen by {@code taskType}. */
public final class DispatchRunnable implements Runnable {

    public final Object target;
    public final int taskType;

    public DispatchRunnable(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 9:
                Toast.makeText(((TextRecognizer) ((RecognitionCodec) target).listeners).context, "Cloud OCR failed. Switching to Device OCR...", Toast.LENGTH_SHORT).show();
                return;
            default:
                // Any code but 9 needs a ProjectionCallback target, or the cast throws; a null
                // service makes this a no-op.
                ScreenTranslateService screenTranslateService = ((ProjectionCallback) target).capture.service;
                if (screenTranslateService != null) {
                    screenTranslateService.onProjectionStopped();
                    return;
                }
                return;
        }
    }
}
