/*
 * Cancel listener whose onCancel body is empty, so cancelling triggers nothing here.
 */
package app.colorpicker;

import android.content.DialogInterface;

public final class EmptyCancelListener implements android.content.DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }
}
