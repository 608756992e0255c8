package ocr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public final class LanguageGuessRunnable implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object request;
    public final int attempt;
    public final Object onDone;

    /**
     * The argument order is owner, request, onDone, attempt, kind. For kind 0, request holds text
     * blocks and onDone holds a language hint string.
     */
    public LanguageGuessRunnable(Object obj, Object obj2, Object obj3, int i, int i2) {
        kind = i2;
        owner = obj;
        request = obj2;
        onDone = obj3;
        attempt = i;
    }

    public LanguageGuessRunnable(com.google.android.gms.internal.consent_sdk.d_2 owner, r7.i request, int attempt, Runnable onDone) {
        kind = 2;
        this.owner = owner;
        this.request = request;
        this.attempt = attempt;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                OcrResultSink owner = (OcrResultSink) this.owner;
                ArrayList request = (ArrayList) this.request;
                String languageHint = (String) onDone;
                int attempt = this.attempt;
                try {
                    // Each block is counted by script and also split into lines. For example,
                    // "a\nb" adds two entries.
                    ScriptCounter counter = new ScriptCounter();
                    ArrayList list = new ArrayList();
                    int size = request.size();
                    int index = 0;
                    while (index < size) {
                        Object item = request.get(index);
                        index++;
                        String text = (String) item;
                        counter.countScripts(text);
                        Collections.addAll(list, text.split("\n"));
                    }
                    Script fallback = Script.NONE;
                    Script detected = LanguageDetector.guessLanguage(counter, fallback, LanguageDetector.languageOf(languageHint));
                    // Only a real detection leads to a suggestion; NONE leaves things unchanged.
                    // Errors are logged and dropped.
                    if (detected != fallback) {
                        owner.resolveLanguageSuggestion(detected, counter, false, list, attempt);
                    }
                } catch (Throwable error) {
                    Log.e("RecognizeText", "Language guess failed", error);
                }
                return;
            }
            case 1:
                com.mbridge.msdk.config.component.pipeline.a_2.a((com.mbridge.msdk.config.component.pipeline.a_2) owner,
                        (Map) this.request, (com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2) onDone, attempt);
                return;
            default: {
                com.google.android.gms.internal.consent_sdk.d_2 owner = (com.google.android.gms.internal.consent_sdk.d_2) this.owner;
                r7.i request = (r7.i) this.request;
                int attempt = this.attempt;
                Runnable onDone = (Runnable) this.onDone;
                y7.f_2 eventQueue = (y7.f_2) owner.f;
                try {
                    y7.f_2 client = (y7.f_2) owner.c;
                    Objects.requireNonNull(client);
                    eventQueue.k(new x7.d_2(client, 1));
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) owner.a).getSystemService("connectivity")).getActiveNetworkInfo();
                    // Without a connected network, the request is queued again with the same
                    // attempt. Otherwise it is sent now.
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        eventQueue.k(new h3.m_2(owner, request, attempt, 3));
                    } else {
                        owner.c(request, attempt);
                    }
                } catch (z7.a_2 error) {
                    oj.c_2 taskHolder = (oj.c_2) owner.d;
                    // The request is handed back with the attempt raised by one, so 2 becomes 3.
                    attempt++;
                    taskHolder.m(request, attempt, false);
                } finally {
                    // This runs on every path, including exceptions not caught above.
                    onDone.run();
                }
                return;
            }
        }
    }
}
