/*
 * Maps a tutorial row code to a pending-state number and a raw video resource, then hands both to
 * OptimizeDialog.showFixTutorial.
 */
package app.ui;

import android.os.Build;
import android.view.View;

import com.evvofen.snap_translate.R;

/**
 * Opens the tutorial video for an optimization item of the OptimizeDialog.
 */
public final class OptimizeFixClickListener implements View.OnClickListener {
    public final int option;
    public final OptimizeDialog dialog;

    public OptimizeFixClickListener(OptimizeDialog dialog, int option) {
        this.option = option;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.option) {
            case 0:
                // The first argument is passed through unchanged and stored as the video dialog's
                // pendingState.
                this.dialog.showFixTutorial(1096, R.raw.fix_battery);
                break;
            case 1:
                this.dialog.showFixTutorial(480, R.raw.fix_autostart);
                break;
            // Code 2 and any other value pick the lock-app video by lowercase manufacturer. There
            // is one video for a three-name group, one for a single name, and a default for the
            // rest.
            default:
                String manufacturer = Build.MANUFACTURER.toLowerCase();
                switch (manufacturer) {
                    case "poco":
                    case "xiaomi":
                    case "redmi":
                        this.dialog.showFixTutorial(1120, R.raw.fix_lockapp_xiaomi);
                        return;
                    case "samsung":
                        this.dialog.showFixTutorial(1040, R.raw.fix_lockapp_samsung);
                        return;
                    default:
                        this.dialog.showFixTutorial(1448, R.raw.fix_lockapp_default);
                        return;
                }
        }
    }
}
