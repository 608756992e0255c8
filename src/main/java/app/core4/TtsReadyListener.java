/*
 * Performs the same startup bookkeeping as TtsInitStatusListener, then runs the given action once
 * the engine reports success; on failure the action is never run.
 */
package app.core4;

import android.speech.tts.TextToSpeech;

import app.tts.TtsUtils;

public final class TtsReadyListener implements TextToSpeech.OnInitListener {
    public final Runnable onReadyAction;

    public TtsReadyListener(Runnable onReadyAction) {
        this.onReadyAction = onReadyAction;
    }

    @Override
    public final void onInit(int status) {
        TtsUtils.initializing = false;
        TtsUtils.ready = status == TextToSpeech.SUCCESS;
        if (TtsUtils.ready) onReadyAction.run();
    }
}
