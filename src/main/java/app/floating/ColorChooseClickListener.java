package app.floating;

import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.common.CallContext;
import app.crash.CrashReporter;
import app.home.HomeCallbacks;

import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseColor;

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
        androidx.appcompat.app.d_2 dialogHolder = widgetChooseColor.colorDialog;
        // Reuse the dialog once it has been created
        if (dialogHolder != null) {
            ((AlertDialog) dialogHolder.e).show();
            return;
        }
        try {
            androidx.appcompat.app.d_2 newHolder = new androidx.appcompat.app.d_2(widgetChooseColor.getContext(), this.color, false, new CallContext(this, 15));
            widgetChooseColor.colorDialog = newHolder;
            ((AlertDialog) newHolder.e).show();
        } catch (Exception e) {
            try {
                CrashReporter.getInstance().recordException(e);
            } catch (Exception ignored) {
            }
        }
    }
}
