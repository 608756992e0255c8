/*
 * Stores the background-stroke toggle under "HAWK_BG_STROKE" through PrefsCache and posts a
 * SettingChangedEvent on the default EventBus. Any kind other than 24 does nothing.
 */
package app.util;

import org.greenrobot.eventbus.EventBus;

import app.core4.PrefsCache;
import app.events.SettingChangedEvent;
import app.floating.SwitchChangeListener;

/**
 * WidgetSwitch listener group; kind 24 is the home screen's background stroke switch.
 */
public final class BackgroundStrokeSwitchListener implements SwitchChangeListener {

    public final int kind;

    public BackgroundStrokeSwitchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        switch (kind) {
            case 24:
                PrefsCache.write(checked, "HAWK_BG_STROKE");
                // The event carries no value, so subscribers must read the stored setting
                // themselves. It is posted only after the write call has returned.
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
