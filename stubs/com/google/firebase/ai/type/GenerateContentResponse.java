// Stand-in for Firebase AI Logic's GenerateContentResponse (firebase-ai is not served here): the
// text a model answered with.
package com.google.firebase.ai.type;

public final class GenerateContentResponse {
    private final String text;

    public GenerateContentResponse(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
