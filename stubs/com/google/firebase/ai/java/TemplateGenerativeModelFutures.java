// Stand-in for Firebase AI Logic's Java futures wrapper (firebase-ai is not served here): runs a
// TemplateGenerativeModel request and hands its outcome back as a ListenableFuture.
package com.google.firebase.ai.java;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.ai.TemplateGenerativeModel;
import com.google.firebase.ai.type.GenerateContentResponse;

import java.util.Map;

public final class TemplateGenerativeModelFutures {
    private final TemplateGenerativeModel model;

    private TemplateGenerativeModelFutures(TemplateGenerativeModel model) {
        this.model = model;
    }

    public static TemplateGenerativeModelFutures from(TemplateGenerativeModel model) {
        return new TemplateGenerativeModelFutures(model);
    }

    /**
     * Runs on the caller's thread, returning a finished future; the SDK's future completes after
     * its network call.
     */
    public ListenableFuture<GenerateContentResponse> generateContent(String templateId, Map<String, Object> inputs) {
        try {
            return Futures.immediateFuture(model.generateContent(templateId, inputs));
        } catch (Exception e) {
            return Futures.immediateFailedFuture(e);
        }
    }
}
