/*
 * Continuation that turns a finished task into a value and may throw ModelException.
 */
package app.tasks2;

import com.google.android.gms.tasks.Task;

import errors.ModelException;

public interface Callback {
    Object handleUpdateTask(Task task) throws ModelException;
}
