/*
 * Contract for anything that can be asked to refresh through one call without arguments.
 */
package ads.bridge;

public interface Refreshable {
    void refresh();
}
