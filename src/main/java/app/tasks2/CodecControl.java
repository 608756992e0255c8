/*
 * Success callback that receives the value a task completed with.
 */
package app.tasks2;

public interface CodecControl {
    void onSuccess(Object obj);
}
