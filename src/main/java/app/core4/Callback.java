/*
 * Single-method completion hook that takes no arguments and returns nothing.
 */
package app.core4;

public interface Callback {
    void onComplete();
}
