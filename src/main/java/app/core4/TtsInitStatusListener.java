/*
 * Records the outcome of text-to-speech engine startup in TtsUtils: clears initializing and sets
 * ready only on SUCCESS.
 */
package app.core4;

import android.speech.tts.TextToSpeech;

import app.tts.TtsUtils;

public final class TtsInitStatusListener implements TextToSpeech.OnInitListener {
    @Override
    public final void onInit(int status) {
        TtsUtils.initializing = false;
        TtsUtils.ready = status == TextToSpeech.SUCCESS;
    }
}
