/*
 * Positions the colour picker's cursors once its views have measured sizes, because the touch
 * handling divides by those sizes. It then unregisters itself from the view's tree observer.
 */
package app.colorpicker;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Waits for a layout pass so that measured sizes exist, then runs moveHueCursor, moveAlphaCursor
 * only when supportsAlpha is set, and moveTarget.
 */
public final class PickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AmbilWarnaDialog dialog;
    public final View view;

    public PickerLayoutListener(AmbilWarnaDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        AmbilWarnaDialog dialog = this.dialog;
        dialog.moveHueCursor();
        boolean hasAlpha = dialog.supportsAlpha;
        if (hasAlpha) {
            dialog.moveAlphaCursor();
        }
        dialog.moveTarget();
        if (hasAlpha) {
            // The overlay is painted only when alpha is supported, as a gradient from the opaque
            // current hsv colour to transparent.
            dialog.alphaOverlay.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.HSVToColor(dialog.hsv), 0}));
        }
        // Unregistering here means later layout passes do not move the cursors again.
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
