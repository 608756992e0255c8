/*
 * Reports the outcome of a value control: reset, or confirmed int value.
 */
package app.floating;

public interface ValueChangeCallback {
    void onReset();

    void onValueConfirmed(int value);
}
