/*
 * Handles a click on a dialog button for the gesture menu. It compares the shared counter, which
 * holds the current selection, with the value the selection started at. If the selection changed,
 * it sets the gesture manager to shake, flick or none. It then closes the menu.
 */
package app.core;

import android.content.DialogInterface;

import com.google.android.gms.internal.ads.je0;
import com.google.android.gms.internal.ads.me0;

import java.util.concurrent.atomic.AtomicInteger;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final DebugGestureMenu owner;
    /**
     * Read at click time rather than when the listener is built, so selections made after
     * construction are seen.
     */
    public final AtomicInteger counter;
    public final int baseValue;
    public final int shakeValue;
    public final int flickValue;

    public ChoiceClickListener(DebugGestureMenu owner, AtomicInteger counter, int baseValue, int shakeValue, int flickValue) {
        this.owner = owner;
        this.counter = counter;
        this.baseValue = baseValue;
        this.shakeValue = shakeValue;
        this.flickValue = flickValue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DebugGestureMenu owner = this.owner;
        je0 noGesture = je0.NONE;
        me0 gestureManager = owner.gestureManager;
        AtomicInteger atomicInteger = this.counter;
        int base = baseValue;
        // Only a changed selection updates the gesture.
        if (atomicInteger.get() != base) {
            if (atomicInteger.get() == shakeValue) {
                gestureManager.h(je0.SHAKE, true);
            } else if (atomicInteger.get() == flickValue) {
                gestureManager.h(je0.FLICK, true);
            } else {
                // Any changed value that matches neither the shake nor the flick value maps to no
                // gesture.
                gestureManager.h(noGesture, true);
            }
        }
        // The menu closes on every click, including when the selection did not change.
        owner.close();
    }
}
