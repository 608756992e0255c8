/*
 * Handles two kinds of callback, and the constructor used decides which one applies. As an OCR
 * failure listener, it reads the exception message and either reports a pending model, retries
 * through batch recognition, or passes the failure on. As a switch listener, it stores the new
 * boolean and posts a SettingChangedEvent, or puts the stored value back when the switch is
 * disabled. The three fields are reused by both roles, and each callback casts them back to the
 * types it expects.
 */
package app;

import android.graphics.Bitmap;
import android.util.Log;

import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import app.core4.ThreadPools;
import app.floating.SwitchChangeListener;
import app.tts.AppUtil;

import app.events.SettingChangedEvent;
import ocr.StringCallbackTask;
import ocr.TextRecognizer;

import com.google.android.gms.tasks.OnFailureListener;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetSwitch;

import org.greenrobot.eventbus.EventBus;

public final class CameraFrameProcessor implements OnFailureListener, SwitchChangeListener {
    /**
     * Holds the TextRecognizer in the OCR role and the preference key String in the switch role.
     */
    public final Object lock;
    public Object reader;
    public boolean flag;

    public CameraFrameProcessor(TextRecognizer recognizer, Bitmap bitmap, boolean isStillaSecond) {
        lock = recognizer;
        this.reader = bitmap;
        this.flag = isStillaSecond;
    }

    /**
     * Used for the switch role: reader must be a WidgetSwitch and lock a String, or the casts in
     * onSwitchChanged and onReset throw ClassCastException.
     */
    public CameraFrameProcessor(Object reader, Object lock, boolean flag) {
        this.reader = reader;
        this.lock = lock;
        this.flag = flag;
    }

    public void onFailure(Exception exception) {
        boolean isStillaSecond = flag;
        Bitmap bitmap = (Bitmap) reader;
        TextRecognizer immediateOCR = (TextRecognizer) lock;
        Log.e("abnn", "fail " + exception.getMessage());
        String message = exception.getMessage();
        // A null message is replaced so toLowerCase cannot throw; "No text." matches neither
        // keyword, so it ends in deliverFailure, which still gets the original null message.
        if (message == null) message = "No text.";
        String lower = message.toLowerCase();

        if (lower.contains("waiting") || lower.contains("downloaded")) {
            // If trained data for the current language is missing, the recognizer is marked done
            // first, and then the raw message is posted to the main thread.
            if (!AppUtil.isTrainedDataPresent(LanguageSettings.getCurrentLanguage())) {
                String errorMessage = exception.getMessage();
                immediateOCR.notifyDone(isStillaSecond);
                ThreadPools.runOnMainThread(new StringCallbackTask(immediateOCR, errorMessage, 1));
            } else {
                // Otherwise recognition is retried in batch mode, but only with a bitmap that has
                // not been recycled.
                if (bitmap != null && !bitmap.isRecycled()) {
                    immediateOCR.recognizeViaBatch(bitmap, isStillaSecond);
                } else {
                    immediateOCR.deliverFailure(bitmap, "Bitmap is invalid 2", isStillaSecond);
                }
            }
        } else {
            immediateOCR.deliverFailure(bitmap, exception.getMessage(), isStillaSecond);
        }
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        String key = (String) lock;
        WidgetSwitch widgetSwitch = ((WidgetSwitch) reader);
        // Only an enabled switch persists and broadcasts the change; a disabled one is reset to
        // the stored value, with flag as the default.
        if (widgetSwitch.isEnabled()) {
            PrefsCache.write(isChecked, key);
            EventBus.getDefault().post(new SettingChangedEvent());
        } else {
            boolean isSetting = flag;
            widgetSwitch.applyChecked((Boolean) PrefsCache.read(isSetting, key));
        }
    }

    /**
     * A change that was not allowed: the switch shows the stored value again, with the flag as the
     * default.
     */
    @Override
    public void onReset() {
        ((WidgetSwitch) reader).applyChecked((Boolean) PrefsCache.read(flag, (String) lock));
    }
}
