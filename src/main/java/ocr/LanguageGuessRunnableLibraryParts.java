/*
 * Runs one attempt to handle a request for owner: it queues a task built from the client, then
 * checks connectivity before acting and always runs the completion callback. The only constructor
 * sets kind to 2, so run() takes the default branch. The kind-1 branch would instead read request
 * as a Map and onDone as a pipeline wrapper.
 */
package ocr;

// Library code that R8 merged into LanguageGuessRunnable; it stays out of the build because the Mintegral SDK and Google's DataTransport uploader are not part of this program.

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;
import java.util.Objects;

public final class LanguageGuessRunnableLibraryParts implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object request;
    public final int attempt;
    public final Object onDone;

    public LanguageGuessRunnableLibraryParts(com.google.android.gms.internal.consent_sdk.d_2 owner, r7.i request, int attempt, Runnable onDone) {
        kind = 2;
        this.owner = owner;
        this.request = request;
        this.attempt = attempt;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        switch (kind) {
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
                    // Connectivity decides the path: with no active network, or one that is not
                    // connected, a task carrying the same request and attempt is queued instead of
                    // calling owner.c(request, attempt) right away.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) owner.a).getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        eventQueue.k(new h3.m_2(owner, request, attempt, 3));
                    } else {
                        owner.c(request, attempt);
                    }
                } catch (z7.a_2 error) {
                    oj.c_2 taskHolder = (oj.c_2) owner.d;
                    attempt++;
                    taskHolder.m(request, attempt, false);
                } finally {
                    onDone.run();
                }
                return;
            }
        }
    }
}
