/*
 * Abstract SafeTask subtype that adds no members of its own.
 */
package ads.bridge;

public abstract class BaseTask extends SafeTask {

}
