/*
 * Starts background work for a value and returns the TaskHandle that tracks it.
 */
package app.tasks2;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public interface Listener {
    TaskHandle runBackgroundTask(Object obj) throws InterruptedException, ExecutionException, JSONException;
}
