/*
 * Forwards the plans-dialog close event to the held activity only when it is a MainActivity; for
 * any other activity onPlansClosed does nothing.
 */
package app.main;

import android.app.Activity;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

/** Host of the plans dialog: the activity that bills, and whom to tell when the dialog closes. */
public final class InsetsHelper {
    public final Activity activity;

    public InsetsHelper(Activity activity) {
        this.activity = activity;
    }

    public void onPlansClosed() {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).onPlansClosed();
        }
    }
}
