package app.colorpicker;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.d_2;

/**
 * Waits for a layout pass so that measured sizes exist, then runs c, b only when a is set, and d.
 */
public final class PickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final d_2 dialog;
    public final View view;

    public PickerLayoutListener(d_2 dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        d_2 dialog = this.dialog;
        dialog.c();
        boolean hasAlpha = dialog.a;
        if (hasAlpha) {
            dialog.b();
        }
        dialog.d();
        if (hasAlpha) {
            ((View) dialog.k).setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.HSVToColor((float[]) dialog.o), 0}));
        }
        // Removing itself makes this setup run once, not on every later layout.
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
