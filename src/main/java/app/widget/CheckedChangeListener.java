/*
 * Saves a check box's state to PrefsCache under "cbDontShowAgain" every time it changes.
 */
package app.widget;

import android.widget.CompoundButton;

import app.core4.PrefsCache;

/** Check box listener; the kind picks the setting it stores. */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CompoundButton button;
    public final int kind;

    public CheckedChangeListener(CompoundButton button, int kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            // Every kind reaches this branch, so kind never changes what is stored. The value
            // written is the isChecked argument, not a fresh read from the button.
            case 2:
            default:
                // "Don't show again" of the screen capture hint (PermissionDialog).
                PrefsCache.write(isChecked, "cbDontShowAgain");
                break;
        }
    }
}
