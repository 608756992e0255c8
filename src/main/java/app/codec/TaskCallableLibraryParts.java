/*
 * Runs one fixed action, chosen at construction, each time call() is invoked. kind decides how the
 * single target is cast and used: its data is submitted to the shared TaskRunner executor, it is
 * run directly, it is resolved as a Uri, a measurement object is built from an event's package
 * name, client checks are run, or view signals are read. Both fields are final, so an instance
 * takes the same branch on every call. Beyond the target, the only state touched is the static
 * executor and the registries the branches read.
 */
package app.codec;

// Library code that R8 merged into TaskCallable; it stays out of the build because ML Kit model tasks, Play services measurement, the links/signals SDK code and their executors are not part of this program.

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.measurement.internal.zzbh;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.shared.SharedTask;

import core.ServiceRegistry;

import jobs.JobTask;

import links.UriHandler;
import links.UriOptions;

import measurement.ClientHolder;
import measurement.ComponentChecks;
import measurement.LocalStore;
import measurement.SessionEvent;

import screen.ScreenNode;

import signals.SignalSource;

import tasks.TaskRunner;

import tts.TtsTask;

import webbridge.DelegatingAdapter;

import work.WorkTask;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * kind selects both the branch and the cast applied to target. A target of the wrong type throws
 * ClassCastException.
 */
public final class TaskCallableLibraryParts implements Callable {
    public final int kind;
    public final Object target;

    public TaskCallableLibraryParts(Object target, int kind) {
        // Any int is accepted here; values outside 0 to 8 are not rejected but lead to the
        // SignalSource branch in call().
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind to 8 with clientHolder as the target, so call() always ends in
     * IllegalStateException.
     */
    public TaskCallableLibraryParts(ClientHolder clientHolder, zzbh event, String str) {
        this.kind = 8;
        this.target = clientHolder;
    }

    // Runs the work selected by kind on the wrapped target.
    @Override
    public final Object call() {
        int i = this.kind;
        if (i == 0) {
            ModelTask modelTask = (ModelTask) this.target;
            // Kinds 0 to 4 only hand data to the shared executor and return what submit returns,
            // without waiting.
            return TaskRunner.executor.submit(modelTask.data);
        } else if (i == 1) {
            TtsTask ttsTask = (TtsTask) this.target;
            return TaskRunner.executor.submit(ttsTask.data);
        } else if (i == 2) {
            SharedTask sharedTask = (SharedTask) this.target;
            return TaskRunner.executor.submit(sharedTask.data);
        } else if (i == 3) {
            WorkTask workTask = (WorkTask) this.target;
            return TaskRunner.executor.submit(workTask.data);
        } else if (i == 4) {
            JobTask jobTask = (JobTask) this.target;
            return TaskRunner.executor.submit(jobTask.data);
        } else if (i == 5) {
            ((Runnable) this.target).run();
            return null;
        } else if (i == 6) {
            UriOptions defaultOptions = UriHandler.defaultOptions;
            UriHandler handler = ServiceRegistry.instance.uriHandler;
            return UriHandler.handle((Uri) this.target);
        } else if (i == 7) {
            SessionEvent sessionEvent = (SessionEvent) this.target;
            // Kind 7 reads only the event's package name and builds a new object on every call.
            return new com.google.android.gms.internal.measurement.p9_2(sessionEvent.packageName);
        } else if (i == 8) {
            ClientHolder clientHolder = (ClientHolder) this.target;
            // prepare runs before the checks, so its effects happen even though this branch never
            // returns a value.
            clientHolder.client.prepare();
            LocalStore store = clientHolder.client.store;
            ComponentChecks.requireInitialized(store);
            store.checkWorkerThread();
            // Reached only after prepare and the initialization and worker-thread checks, so any
            // exception from those checks surfaces first.
            throw new IllegalStateException("Unexpected call on client side");
        } else {
            // Kinds 9 and up, and negative kinds, all reach this branch and need a SignalSource
            // target.
            return ((SignalSource) this.target).getViewSignals();
        }
    }
}
