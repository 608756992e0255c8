/*
 * Loads a Tesseract engine for one language. language must be set before initialize, which maps it
 * to a Tesseract code through LanguageSettings and publishes the TessBaseAPI in api only if init
 * succeeds.
 */
package engine;

import android.util.Log;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.util.ArrayList;

import app.core4.LanguageSettings;
import app.core4.PrefsCache;

/**
 * The Tesseract batch engine (kind 3) for one source language. api holds the TessBaseAPI once
 * initialize has loaded <PrefsCache "filePath">/tessdata/<tesseract code>.traineddata, and stays
 * null when that data cannot be loaded.
 */
public final class EngineHolder {
    public final int kind;
    /**
     * volatile, so other threads see api once initialize stores it. null means the engine is not
     * loaded yet or failed to load.
     */
    public volatile Object api;
    public String language;
    public ArrayList queue;

    public EngineHolder(int kind) {
        this.kind = kind;
    }

    public final void initialize() {
        String code = LanguageSettings.lookupCode(language, LanguageSettings.tesseractCodes);
        TessBaseAPI tessApi = new TessBaseAPI();
        if (tessApi.init((String) PrefsCache.read("", "filePath"), code)) {
            api = tessApi;
        } else {
            Log.e("RecognizeText", "Cannot load tessdata for " + language + " (" + code + ")");
            // Frees the native resources of the engine that failed to load. api keeps its previous
            // value, so a failed load never replaces a working engine.
            tessApi.recycle();
        }
    }
}
