/*
 * Runnable whose end action is chosen by kind; run casts owner to the type that kind expects, so
 * the owner must match the kind given to the constructor.
 */
package v3;

import android.view.View;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import app.overlay.ResultClickListener;
import app.overlay.OutsideTouchListener;

/**
 * End actions of the result widget's fade-outs, picked by kind: 3 hides the dictionary panel after
 * an outside touch, 4 hides the faded result widget, 5 hides the dictionary panel after its close
 * button; 0 closes MainActivity's first-run tutorial for good.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object owner;

    public DelayedAction(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((MainActivity) this.owner).dismissTutorial();
                return;
            // Kinds 3 and 5 hide the same dictionary panel but reach it through different listener
            // types, so each needs its own owner class.
            case 3:
                ((OutsideTouchListener) this.owner).owner.dictContainer.setVisibility(View.GONE);
                return;
            case 4:
                ((ResultClickListener) this.owner).owner.setVisibility(View.GONE);
                return;
            // Kind 5 and every other unlisted kind land here, so an unknown kind with a
            // ResultClickListener owner still hides its dictionary panel, and with any other owner
            // throws ClassCastException.
            default:
                ((ResultClickListener) this.owner).owner.dictContainer.setVisibility(View.GONE);
                return;
        }
    }
}
