/*
 * Window-insets listener that sets a view's padding to fixed base values plus the current system
 * bar and display cutout insets, then returns the insets unconsumed.
 */
package app.core4;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import androidx.core.graphics.Insets;

import android.view.View;

import app.tts.AppUtil;

public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Base padding in pixels; each pass adds insets to these stored values, not to the view's
     * current padding, so repeated dispatches do not accumulate.
     */
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    /**
     * Selects the behavior in onApplyWindowInsets; only 0 is treated separately.
     */
    public final int mode;

    public PaddingInsetsListener(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int mode) {
        this.mode = mode;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Mode 0 pads all four sides. Any other mode keeps the bottom at its base value and does
        // nothing while AppUtil.skipInsetsPadding is set.
        switch (mode) {
            case 0: {
                // Asking for both types at once yields, per side, the larger of the bar and cutout
                // insets.
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                int left = paddingLeft + systemBars.left;
                int top = paddingTop + systemBars.top;
                int right = paddingRight + systemBars.right;
                int bottom = paddingBottom + systemBars.bottom;
                view.setPadding(left, top, right, bottom);
                break;
            }
            default:
                if (!AppUtil.skipInsetsPadding) {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                    int left = paddingLeft + systemBars.left;
                    int top = paddingTop + systemBars.top;
                    int right = paddingRight + systemBars.right;
                    view.setPadding(left, top, right, paddingBottom);
                }
                break;
        }

        // Returning the insets as received leaves them available to child views.
        return insets;
    }
}
