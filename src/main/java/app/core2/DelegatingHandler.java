/*
 * Forwards a result-list item action, a manga-mode switch, a permission-request result and a task
 * completion to one stored target, cast to the type each method needs. Only the permission path
 * has logic: it checks the granted flags, then runs the holder's grant callback or shows its
 * rationale dialog.
 */
package app.core2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Lifecycle;

import app.core4.DialogButtonColorListener;
import app.core4.Callback2;
import app.dialogs.PositiveClickListener;
import app.overlay.ResultWidget;
import app.shared.CopyTextAction;
import app.ui.MangaModeListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;
import com.evvofen.snap_translate.domain.main.activitys.SettingsServiceActivity;
import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;

import components.PermissionRequest;

import java.util.Iterator;
import java.util.Map;

/**
 * One object stands in for several unrelated callback interfaces; every method casts target to
 * one fixed type, so a target of any other type fails with ClassCastException. The library roles
 * of this merged class are in DelegatingHandlerLibraryParts.
 */
public final class DelegatingHandler implements MangaModeListener, ActivityResultCallback, OnCompleteListener {
    // Selects which of the merged callbacks a shared method runs.
    public final int typeId;
    /**
     * Receives every forwarded call; it is neither null-checked nor type-checked before the casts.
     */
    public final Object target;

    public DelegatingHandler(Object target, int typeId) {
        this.typeId = typeId;
        this.target = target;
    }

    // Dictionary item action of the result widget's list (ResultAdapter).
    public void logViewEvent(View view, String key, String value) {
        CopyTextAction.handle(key, value, view, ((ResultWidget) this.target).getContext());
    }

    @Override
    public void setMangaMode(boolean enabled) {
        ((SettingsServiceActivity) this.target).mangaModeController.applyChecked(enabled);
    }

    @Override
    public void onActivityResult(Object result) {
        PermissionRequest holder = (PermissionRequest) this.target;
        // The result is read as a map of granted flags, and its keys are ignored.
        Iterator it = ((Map) result).values().iterator();
        while (it.hasNext()) {
            Boolean granted = (Boolean) it.next();
            // The first null or false flag ends the method, so the grant callback below never runs
            // for a partly denied request.
            if (granted == null || !granted.booleanValue()) {
                MainActivity mainActivity = (MainActivity) holder.activity.wrapped;
                // Without rationale text, or once the activity is finishing or destroyed, a denial
                // is dropped with no feedback.
                if (holder.rationale == null || mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return;
                }
                // The dialog is shown only in STARTED or RESUMED; in CREATED or earlier the denial
                // is dropped.
                if (mainActivity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                    try {
                        AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).setTitle(holder.rationale.title).setMessage(holder.rationale.message).setNegativeButton(holder.rationale.negativeText, null).setPositiveButton(holder.rationale.positiveText, new PositiveClickListener(holder, mainActivity)).create();
                        alertDialog.setOnShowListener(new DialogButtonColorListener(holder, mainActivity, alertDialog));
                        alertDialog.show();
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                return;
            }
        }
        // Reached only when every flag is true, which includes an empty result map.
        Callback2 callback2 = holder.onGranted;
        if (callback2 != null) {
            callback2.onResult();
        }
    }

    @Override
    public void onComplete(Task task) {
        TransparentActivity transparentActivity = (TransparentActivity) this.target;
        try {
            // Toast errors are ignored so finish still runs; the task's success is never checked,
            // so the same message appears either way.
            Toast.makeText(transparentActivity, "Done", Toast.LENGTH_SHORT).show();
        } catch (Exception unused) {
        }
        transparentActivity.finish();
    }
}
