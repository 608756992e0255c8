/*
 * Performs a click on the stored view when the kind is 4. Every other kind returns without
 * touching the view.
 */
package app.task;

import android.view.View;

/** Posted view actions; the kind picks what runs. */
public final class ClickRunnable implements Runnable {
    public final int kind;
    public final View view;

    public ClickRunnable(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                // A tap that went through the tutorial overlay reaches the view under it.
                view.performClick();
                return;
            default:
                return;
        }
    }
}
