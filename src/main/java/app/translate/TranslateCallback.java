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
    /**
     * A finished translation, for a request made with backup set (translateWithQuota's third
     * argument; TranslateController.deliver).
     */
    void onResult(String translatedText);
    void onComplete();
    /**
     * Also a finished translation: the one of a request made with backup unset,
     * which is every request in this app. TranslateController.deliver and MultiTypeHolder hand the
     * translated text here; failures reach showMessage.
     */
    void onTranslated(String translatedText);

    void onDictionaryResult(WordResult word);
    void onUpdate(SearchResponse response);
    void onSegments(Segments segments);
    void onDictionaryFailed();
    void onFinished();
    void onResults(ArrayList results);

    void showMessage(String text, boolean value);
}
