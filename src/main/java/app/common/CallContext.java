/*
 * Applies a colour chosen in an AmbilWarna picker when the instance was built with kind 15, using
 * a ColorChooseClickListener target for its widget, picker and swatch drawable; any other kind
 * ignores the callback. An accepted colour is set on the swatch, written to PrefsCache under
 * HAWK_ICON_COLOR, and announced as an IconChangedEvent on the default EventBus, in that order.
 */
package app.common;

import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseColor;

import org.greenrobot.eventbus.EventBus;

import app.colorpicker.ColorPickerCallback;
import app.core4.PrefsCache;
import app.events.IconChangedEvent;
import app.floating.ColorChooseClickListener;
import app.tts.AppUtil;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Colour-picker callbacks; kind 15 is the floating icon colour chosen on the home screen.
 */
public final class CallContext implements ColorPickerCallback {

    public final Object target;
    public final int kind;

    public CallContext(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void update(AmbilWarnaDialog dialog, int color) {
        switch (kind) {
            case 15: {
                ColorChooseClickListener listener = (ColorChooseClickListener) target;
                WidgetChooseColor widget = listener.view;
                // A locked colour is not applied; the home screen's reset opens the premium offer.
                if (!AppUtil.checkFlag(widget.vipMode)) {
                    listener.picker.onReset();
                    return;
                }
                // The swatch drawable is the one HomeFragment set on the widget.
                listener.drawable.setColor(color);
                PrefsCache.write(color, "HAWK_ICON_COLOR");
                EventBus.getDefault().post(new IconChangedEvent());
                return;
            }
            default:
                return;
        }
    }
}
