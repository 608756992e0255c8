/*
 * Receives switch changes from the setting dialogs and applies them according to kind. Every kind,
 * 25 included, is handled as the manga auto-detect switch, so target must be a MangaModeDialog or
 * the cast fails.
 */
package app.task;

import app.core4.PrefsCache;
import app.floating.SwitchChangeListener;
import app.ui.MangaModeDialog;

/** Switch callbacks of the setting dialogs; the kind picks the setting. */
public final class ToggleCallbacks implements SwitchChangeListener {
    public final Object target;
    public final int kind;

    public ToggleCallbacks(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        switch (kind) {
            case 25:
            default: {
                // Auto-detect switch of the manga mode dialog: read by the text recognizer on each
                // capture, and it decides whether the manga options are enabled.
                MangaModeDialog dialog = (MangaModeDialog) target;
                // refreshState is called last, after both the field and the stored preference
                // already hold the new choice.
                dialog.autoDetect = checked;
                PrefsCache.write(checked, "HAWK_AUTO_DETECT_MODE");
                dialog.refreshState();
                break;
            }
        }
    }

    @Override
    public void onReset() {
        // A change that was not allowed: SwitchClickListener has already put the switch back, and
        // nothing was written.
    }
}
