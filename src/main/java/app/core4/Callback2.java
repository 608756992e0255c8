package app.core4;

/** Callback without arguments or result. */

public interface Callback2 {
    /**
     * Takes no arguments, so any data must be held by the implementing object.
     */
    void onResult();
}
