// Stand-in for ML Kit's on-device translator implementation (com.google.mlkit:translate is not
// served here). This host has no translation models and no way to download them, so every
// translation fails with "model files not found" and every download fails; after close() the
// translator refuses work, as the real one does.
package com.google.mlkit.nl.translate.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.nl.translate.Translator;
import com.google.mlkit.nl.translate.TranslatorOptions;

public class TranslatorImpl implements Translator {
    private final TranslatorOptions options;
    private boolean closed;

    public TranslatorImpl(TranslatorOptions options) {
        this.options = options;
    }

    @Override
    public Task<String> translate(String text) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("Translator has been closed"));
        }
        return Tasks.forException(new Exception("Translation model files not found for "
                + options.getSourceLanguage() + " -> " + options.getTargetLanguage()));
    }

    @Override
    public Task<Void> downloadModelIfNeeded() {
        return downloadModelIfNeeded(new DownloadConditions.Builder().build());
    }

    @Override
    public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
        // The conditions are ignored and the task always fails at once, whereas ML Kit's
        // translator downloads the model when those conditions are met.
        return Tasks.forException(new Exception("Translation models cannot be downloaded on this host"));
    }

    @Override
    public void close() {
        closed = true;
    }
}
