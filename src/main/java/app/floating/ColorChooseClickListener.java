/*
 * Click handler that shows a color picker for a WidgetChooseColor. On the first click it builds an
 * AmbilWarnaDialog seeded with the stored color and caches it in the widget's colorDialog field.
 * Later clicks only show that cached dialog again. Failures while building or showing the dialog
 * are recorded to Crashlytics instead of being thrown.
 */
package app.floating;

import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.common.CallContext;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.home.HomeCallbacks;

import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseColor;

import yuku.ambilwarna.AmbilWarnaDialog;

public final class ColorChooseClickListener implements View.OnClickListener {

    public final WidgetChooseColor view;
    public final int color;
    public final GradientDrawable drawable;
    public final HomeCallbacks picker;

    public ColorChooseClickListener(WidgetChooseColor widgetChooseColor, int color, GradientDrawable gradientDrawable, HomeCallbacks callbacks) {
        this.view = widgetChooseColor;
        this.color = color;
        this.drawable = gradientDrawable;
        this.picker = callbacks;
    }

    @Override
    public final void onClick(View view) {
        WidgetChooseColor widgetChooseColor = this.view;
        // The cache lives on the widget, not on this listener, so any listener attached to the
        // same widget reuses the same dialog.
        AmbilWarnaDialog dialogHolder = widgetChooseColor.colorDialog;
        // Reuse the dialog once it has been created
        if (dialogHolder != null) {
            ((AlertDialog) dialogHolder.getDialog()).show();
            return;
        }
        try {
            // Uses the color captured when this listener was created as the initial picker color.
            AmbilWarnaDialog newHolder = new AmbilWarnaDialog(widgetChooseColor.getContext(), this.color, false, new CallContext(this, 15));
            // Cached before show, so the dialog is reused even if showing it throws.
            widgetChooseColor.colorDialog = newHolder;
            ((AlertDialog) newHolder.getDialog()).show();
        } catch (Exception e) {
            // Recording is guarded as well, so a click never propagates an exception even when
            // Crashlytics is unavailable.
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ignored) {
            }
        }
    }
}
