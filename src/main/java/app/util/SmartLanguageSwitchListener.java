/*
 * Stores the smart-language toggle under "HAWK_SMART_LANGUAGE" through PrefsCache when kind is 25
 * and ignores every other kind.
 */
package app.util;

import app.core4.PrefsCache;
import app.floating.SwitchChangeListener;

/**
 * WidgetSwitch listener group; kind 25 is the home screen's smart language switch.
 */
public final class SmartLanguageSwitchListener implements SwitchChangeListener {

    public final int kind;

    public SmartLanguageSwitchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        switch (kind) {
            case 25:
                PrefsCache.write(checked, "HAWK_SMART_LANGUAGE");
                // Unlike the stroke and touch-through listeners, no SettingChangedEvent is posted,
                // so readers see the new value only on their next read.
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
