/*
 * Listener notified with the finished task, whatever its outcome.
 */
package app.tasks2;

import com.google.android.gms.tasks.Task;

public interface CompleteListener {
    void onComplete(Task task);
}
