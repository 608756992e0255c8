/*
 * Applies system-bar insets as view padding, with one listener type serving both edges. The
 * constructor fixes the kind, and each dispatch reads fresh insets. Each dispatch overwrites one
 * side's padding with the current bar size.
 */
package app.insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets listener of AppUtil's padding helpers; the kind picks what it pads. Kind 14 sets
 * the top padding to the status bar height, kind 16 the bottom padding to the navigation bar
 * height; the other sides keep their padding. The insets are returned unchanged.
 */
public final class DispatchingListener implements OnApplyWindowInsetsListener {
    /**
     * Only 14 and 16 do anything; any other value makes the listener pass insets through without
     * touching the view.
     */
    public final int kind;

    public DispatchingListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (this.kind) {
            case 14: {
                Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                // The top padding is replaced, not added to, so repeated dispatches do not pile
                // up. For example, a 24-pixel status bar gives a top padding of 24 on every pass.
                view.setPadding(view.getPaddingLeft(), statusBars.top, view.getPaddingRight(), view.getPaddingBottom());
                // The same insets object goes back unconsumed, so the rest of the dispatch still
                // sees every inset.
                return insets;
            }
            case 16: {
                Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // Works like the top case, but only the bottom edge is overwritten with the
                // navigation bar height.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), navigationBars.bottom);
                return insets;
            }
            default:
                return insets;
        }
    }
}
