/*
 * Stores the auto touch-through toggle under "HAWK_AUTO_TOUCH_THROUGH" through PrefsCache when
 * kind is 25, then posts a SettingChangedEvent on the default EventBus. Other kinds do nothing.
 */
package app.util;

import org.greenrobot.eventbus.EventBus;

import app.core4.PrefsCache;
import app.events.SettingChangedEvent;
import app.floating.SwitchChangeListener;

/**
 * WidgetSwitch listener group; kind 25 is the home screen's auto touch-through switch.
 */
public final class TouchThroughSwitchListener implements SwitchChangeListener {

    public final int kind;

    public TouchThroughSwitchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        switch (kind) {
            // This 25 has nothing to do with SmartLanguageSwitchListener's 25, because each class
            // checks only its own field.
            case 25:
                PrefsCache.write(checked, "HAWK_AUTO_TOUCH_THROUGH");
                EventBus.getDefault().post(new SettingChangedEvent());
                break;
            default:
                break;
        }
    }

    /**
     * SwitchClickListener has already set the switch back; there is nothing else to undo.
     */
    @Override
    public void onReset() {
    }
}
