/*
 * Runs a hook before each draw of the observed view tree. Only kind 3 has work: it refreshes the
 * highlights of a FloatingTutorialView.
 */
package listeners;

import android.view.ViewTreeObserver;

import tutorial.FloatingTutorialView;

/** Pre-draw listeners; the kind picks what runs. */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final Object target;

    public PreDrawListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.kind) {
            case 3:
                // Targets can move between frames (scrolling, layout): follow them before drawing.
                ((FloatingTutorialView) this.target).updateHighlights();
                // Returning true lets the current frame draw. Returning false would cancel that
                // frame.
                return true;
            default:
                return true;
        }
    }
}
