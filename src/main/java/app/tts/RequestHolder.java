/*
 * Holds static request objects for the translate and dictionary calls. Only the hub request has a
 * builder method in this class.
 */
package app.tts;

import app.dictionary.LanguageText;
import app.dictionary.TextRequest;
import app.dictionary.TextRequestWithProvider;
import app.dictionary.WordRequest;

/**
 * One shared request object per endpoint, created on first use and then updated in place by the
 * callers, so each call overwrites the fields of the previous one.
 */
public abstract class RequestHolder {
    public static LanguageText request;
    public static WordRequest wordRequest;
    public static TextRequestWithProvider textRequest;
    public static TextRequest hubRequest;

    public static TextRequest createHubRequest(String from, String to, String text) {
        // The first call creates the request. Later calls overwrite from, to and text on that same
        // object and return it, so a caller still holding an earlier result sees the new values.
        if (hubRequest == null) {
            hubRequest = new TextRequest(from, to, text);
        } else {
            hubRequest.setFrom(from);
            hubRequest.setTo(to);
            hubRequest.setText(text);
        }
        return hubRequest;
    }
}
