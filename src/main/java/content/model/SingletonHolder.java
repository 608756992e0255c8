/*
 * Class with no state; its one shared instance is the INSTANCE field.
 */
package content.model;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}
