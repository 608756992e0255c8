package loader;

import android.app.Activity;
import android.os.Handler;

import app.core4.LanguageSettings;
import app.core4.Refreshable;

import com.mbridge.msdk.config.component.load.DispatchTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Builds the language pickers' lists off the main thread: every supported language as a source,
 * the same without the "Auto" entries as a target, and the app languages. They are published on
 * the handler's thread (DispatchTask opcode 15), which then calls the callback; the executor that
 * runs this task is shut down afterwards.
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
        ArrayList sources = new ArrayList(LanguageSettings.supportedLanguages);
        ArrayList targets = new ArrayList();
        for (Object name : sources) {
            if (!((String) name).startsWith("Auto")) {
                targets.add(name);
            }
        }
        ArrayList appLanguages = new ArrayList(LanguageSettings.appLanguages);
        handler.post(new DispatchTask(sources, targets, appLanguages, callback, 15));
        executor.shutdown();
    }
}
