/*
 * Single-method callback that asks an implementer to refresh itself.
 */
package app.core4;

public interface Refreshable {
    void refresh();
}
