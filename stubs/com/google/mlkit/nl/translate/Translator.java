// Stand-in for ML Kit's on-device translator (com.google.mlkit:translate), which is not served
// here. Only the members the app calls; the implementation is internal.TranslatorImpl.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.model.DownloadConditions;

import java.io.Closeable;

public interface Translator extends Closeable {

    Task<String> translate(String text);

    Task<Void> downloadModelIfNeeded();

    Task<Void> downloadModelIfNeeded(DownloadConditions conditions);

    @Override
    void close();
}
