/*
 * Supplies one value on demand through a no-argument get.
 */
package ads.bridge;

public interface ValueProvider {
    Object get();
}
