/*
 * Runs when the dialog appears, reads one colour resource through the activity and applies it to
 * two of the dialog's buttons. The dialog given to the constructor is the one coloured, not the
 * DialogInterface passed to onShow.
 */
package app.core4;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import components.PermissionRequest;

/**
 * Colors the positive and negative buttons of an {@link AlertDialog} once it is shown.
 */

public final class DialogButtonColorListener implements DialogInterface.OnShowListener {
    public final PermissionRequest request;
    public final MainActivity activity;
    public final AlertDialog dialog;

    public DialogButtonColorListener(PermissionRequest request, MainActivity activity, AlertDialog dialog) {
        this.request = request;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Colors are set in onShow because getButton returns null until the dialog is shown.
        int textColor = activity.getColor(R.color.cl_text_word);
        // Context.getColor resolves the colour against the activity's theme.
        AlertDialog alertDialog = this.dialog;
        // The neutral button keeps its default color.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(textColor);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textColor);
    }
}
