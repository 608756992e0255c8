/*
 * Applies a colour picked in an AmbilWarna dialog to the target widget: update stores it on the
 * widget and through the static setter, then refreshes the views and restyles, so both of those
 * steps see the new colour.
 */
package ads;

import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseStyleNew;

import app.colorpicker.ColorPickerCallback;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Colour-picker callback whose target is a WidgetChooseStyleNew; the chosen colour becomes the
 * widget's custom background.
 */
public final class BackgroundColorListener implements ColorPickerCallback {

    public final Object target;

    public BackgroundColorListener(Object target) {
        this.target = target;
    }

    @Override
    public void update(AmbilWarnaDialog dialog, int color) {
        // The field is typed Object, so this cast throws ClassCastException if the listener was
        // built with any other target.
        WidgetChooseStyleNew widget = (WidgetChooseStyleNew) this.target;
        widget.backgroundColor = color;
        WidgetChooseStyleNew.setCustomBackgroundColor(color);
        widget.refreshViews();
        widget.updateStyle();
    }
}
