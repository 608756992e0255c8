/*
 * Runnable whose work is picked by an int kind fixed at construction; run casts target to the type
 * that kind needs, so kind 21 with a target that is not a FloatingTutorialView throws
 * ClassCastException.
 */
package runnables;

import tutorial.FloatingTutorialView;

/** Runnables posted to a view's animation timing; the kind picks what runs. */
public final class AnimationRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public AnimationRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 21:
                // First frame after the tutorial overlay is attached: place the spotlight.
                ((FloatingTutorialView) this.target).updateHighlights();
                return;
            // Every kind other than 21 returns without touching target.
            default:
                return;
        }
    }
}
