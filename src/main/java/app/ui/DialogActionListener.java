/*
 * Handles clicks for a LanguagePickerDialog, with the action fixed by the mode given at
 * construction: mode 0 closes the dialog, mode 1 opens the voice picker for the source voice, and
 * any other mode opens it for the target voice.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.core4.LanguageSettings;
import app.tts.TtsUtils;

import ads.bridge.MultiTypeWrapper;

public final class DialogActionListener implements View.OnClickListener {

    public final int mode;
    public final LanguagePickerDialog dialog;

    public DialogActionListener(LanguagePickerDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                Dialog d = dialog;
                // Dismisses only while showing, and swallows any exception from isShowing or
                // dismiss so it does not leave the click handler.
                try {
                    if (d.isShowing()) {
                        d.dismiss();
                    }
                } catch (Exception ignored) {
                }
                return;
            case 1:
                TtsUtils.showVoicePicker(dialog.getContext(), LanguageSettings.getSourceVoice(), new MultiTypeWrapper(this, 25));
                return;
            default:
                TtsUtils.showVoicePicker(dialog.getContext(), LanguageSettings.getTargetVoice(), new MultiTypeWrapper(this, 25));
        }
    }
}
