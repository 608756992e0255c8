// Stand-in for Firebase AI Logic's entry point (com.google.firebase:firebase-ai is not served
// here). It builds models bound to a backend; see TemplateGenerativeModel for what they do here.
package com.google.firebase.ai;

import com.google.firebase.ai.type.GenerativeBackend;
import com.google.firebase.ai.type.RequestOptions;

public final class FirebaseAI {
    private final GenerativeBackend backend;

    private FirebaseAI(GenerativeBackend backend) {
        this.backend = backend;
    }

    public static FirebaseAI getInstance(GenerativeBackend backend) {
        return new FirebaseAI(backend);
    }

    public TemplateGenerativeModel templateGenerativeModel(RequestOptions requestOptions) {
        return new TemplateGenerativeModel(backend, requestOptions);
    }
}
