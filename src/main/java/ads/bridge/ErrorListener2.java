/*
 * Callback that receives a single error message string.
 */
package ads.bridge;

public interface ErrorListener2 {
    void onError(String message);
}
