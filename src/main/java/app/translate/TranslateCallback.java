package app.translate;

import app.dictionary.SearchResponse;
import app.dictionary.Segments;
import app.dictionary.WordResult;

import java.util.ArrayList;

/**
 * Receives progress, results and errors from TranslateController; showMessage reports that offline
 * fallback is unavailable.
 */
public interface TranslateCallback {
    void onStart();
    void onResult(String translatedText);
    void onComplete();
    void onError(String errorMessage);

    void onState(WordResult word);
    void onUpdate(SearchResponse response);
    void onModelStatus(Segments status);
    void onReset();
    void onFinished();
    void onResults(ArrayList results);

    void showMessage(String text, boolean value);
}
