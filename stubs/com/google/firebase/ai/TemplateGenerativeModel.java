// Stand-in for Firebase AI Logic's TemplateGenerativeModel (firebase-ai is not served here): a
// model driven by a server-side prompt template and its input variables. This host has no Firebase
// project or network model, so every request fails; nothing is answered.
package com.google.firebase.ai;

import com.google.firebase.ai.type.GenerateContentResponse;
import com.google.firebase.ai.type.GenerativeBackend;
import com.google.firebase.ai.type.RequestOptions;

import java.util.Map;

public final class TemplateGenerativeModel {
    private final GenerativeBackend backend;
    private final RequestOptions requestOptions;

    TemplateGenerativeModel(GenerativeBackend backend, RequestOptions requestOptions) {
        this.backend = backend;
        this.requestOptions = requestOptions;
    }

    public GenerateContentResponse generateContent(String templateId, Map<String, Object> inputs) throws Exception {
        throw new Exception("Firebase AI (" + backend.getLocation() + ") is not available on this host");
    }
}
