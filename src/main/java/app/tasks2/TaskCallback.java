/*
 * Receives a task so the implementer can act on it.
 */
package app.tasks2;

import com.google.android.gms.tasks.Task;

public interface TaskCallback {
    void dispatch(Task task);
}
