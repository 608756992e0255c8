/*
 * Hands the language lists that LanguageSettings prepared to the handler's thread, wrapped in a
 * DispatchTask with opcode 15. The callback therefore runs on that thread and not on the
 * executor's. Each executor serves one load.
 */
package loader;

import android.app.Activity;
import android.os.Handler;

import app.core4.LanguageSettings;
import app.core4.Refreshable;

import com.mbridge.msdk.config.component.load.DispatchTask;

import java.util.concurrent.ExecutorService;

/**
 * Publishes the language pickers' lists (sources, targets without the "Auto" entries, app
 * languages), which LanguageSettings builds once from its table, on the handler's thread
 * (DispatchTask opcode 15), which then calls the callback; the executor that runs this task is
 * shut down afterwards.
 */
public final class LanguageDataTask implements Runnable {
    public final Activity activity;
    public final Handler handler;
    public final Refreshable callback;
    public final ExecutorService executor;

    public LanguageDataTask(Activity activity, Handler handler, Refreshable callback, ExecutorService executor) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public final void run() {
        // The three static lists are passed by reference together with the callback. The post only
        // queues the work; it returns before the callback runs.
        handler.post(new DispatchTask(LanguageSettings.sourceLanguages, LanguageSettings.targetLanguages,
                LanguageSettings.appLanguages, callback, 15));
        // shutdown lets this running task finish but stops the executor from accepting new tasks.
        executor.shutdown();
    }
}
