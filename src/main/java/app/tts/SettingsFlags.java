/*
 * Decides, from the current source language alone, whether the OCR clean-up mends recognizer
 * mistakes.
 */
package app.tts;

import app.core4.LanguageSettings;

/** Switches of the OCR text clean-up. */
public abstract class SettingsFlags {

    /**
     * The Latin recognizer reads "is" as "1s"; the clean-up mends it only for sources read with
     * that recognizer, where the word can occur.
     */
    public static boolean shouldFixOcrErrors() {
        String source = LanguageSettings.getSourceLanguage();
        // True only when the source is in neither customOcrSources nor specialOcrSources. A source
        // listed in either gives false.
        return !LanguageSettings.customOcrSources.contains(source) && !LanguageSettings.specialOcrSources.contains(source);
    }
}
