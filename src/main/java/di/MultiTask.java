/*
 * Runs one of two service updates for a ScreenCapture, posted to ThreadPools.mainHandler by
 * captureFrame. Action 0 shows the text in second as a service message, and action 1 hands the
 * cropped bitmap in second to the service's translator. Any other action does nothing, and both
 * actions skip their work when the capture has no service.
 */
package di;

import android.graphics.Bitmap;

import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.core4.LanguageSettings;

/**
 * Shows a capture message (action 0) or translates a cropped capture (action 1) for the
 * ScreenCapture in first; second is the message or the bitmap.
 */
public final class MultiTask implements Runnable {

    public final int action;

    public final Object first;

    public final Object second;

    public MultiTask(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                ScreenCapture capture = (ScreenCapture) this.first;
                String message = (String) this.second;
                ScreenTranslateService service = capture.service;
                if (service != null) {
                    service.showMessage(message);
                }
                return;
            }
            case 1: {
                ScreenCapture capture = (ScreenCapture) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                ScreenTranslateService service = capture.service;
                // When translation is enabled, the previous result, its shown flag and the pending
                // request are cleared and language settings are reset even if the bitmap is null;
                // only the translate call needs a bitmap.
                if (service != null && service.translationEnabled) {
                    service.lastResult = null;
                    service.resultShown = false;
                    service.pendingRequest = null;
                    LanguageSettings.reset();
                    if (bitmap != null) {
                        service.getTranslator().translateBitmap(bitmap);
                    }
                }
                return;
            }
        }
    }
}
