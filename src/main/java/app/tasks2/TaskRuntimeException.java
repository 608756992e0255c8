/*
 * Unchecked exception that carries a checked cause through code that cannot declare it.
 */
package app.tasks2;

public final class TaskRuntimeException extends RuntimeException {
    public TaskRuntimeException(Throwable cause) {
        super(cause);
    }
}
