/*
 * Applies a choice from a voice picker dialog for one language. It stores the chosen voice name
 * under a per-language preference key, sets it on the shared TTS engine, and plays a preview.
 */
package app.core4;

import android.content.Context;
import android.content.DialogInterface;
import android.speech.tts.Voice;

import app.tts.TtsUtils;

import java.util.ArrayList;
import java.util.Locale;

public final class VoiceSelectListener implements DialogInterface.OnClickListener {
    public final String languageCode;
    public final ArrayList voices;
    public final Context context;

    public VoiceSelectListener(String languageCode, ArrayList voices, Context context, Callback callback) {
        this.languageCode = languageCode;
        this.voices = voices;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Item 0 is the entry ahead of the voice list: it stores an empty name and sets the
        // language's locale instead, ignoring any failure to parse or apply it.
        if (which == 0) {
            PrefsCache.write("", "tts_voice_name_" + languageCode);
            try {
                Locale locale = TtsUtils.parseLocale(languageCode);
                TtsUtils.engine.setLanguage(locale);
            } catch (Exception ignored) {
            }
        } else {
            // Later items are offset by one because item 0 is not a voice.
            Voice selectedVoice = (Voice) this.voices.get(which - 1);
            String voiceName = selectedVoice.getName();
            // A null name is stored as an empty string, so the write always receives a string.
            if (voiceName == null) voiceName = "";
            PrefsCache.write(voiceName, "tts_voice_name_" + languageCode);
            TtsUtils.engine.setVoice(selectedVoice);
        }
        TtsUtils.speakPreview(this.context, languageCode);
    }
}
