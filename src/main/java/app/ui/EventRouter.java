/*
 * Routes two unrelated callbacks through one class, and each callback casts the stored objects to
 * a different role. A manga-mode switch change stores the new flag, persists it and posts a
 * settings event. It then redraws the dialog and notifies the optional listener. A translator
 * failure reporting missing model files shows a download prompt. When the context is not an
 * Activity, that prompt is raised as an overlay window.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.mlkit.nl.translate.internal.TranslatorImpl;
import com.evvofen.snap_translate.R;

import org.greenrobot.eventbus.EventBus;

import app.core4.PrefsCache;
import app.core4.TranslatorDialogListener;
import app.floating.SwitchChangeListener;

import app.events.SettingChangedEvent;


public class EventRouter implements SwitchChangeListener, OnFailureListener {
    /**
     * Holds a MangaModeListener, which may be null, for switch changes, and a Context for
     * translation failures.
     */
    public Object state;
    /**
     * Holds the MangaModeDialog for switch changes and the TranslatorImpl for failures.
     */
    public final Object delegate;

    /**
     * Takes state before delegate, while the other constructor takes delegate first.
     */
    public EventRouter(Object state, Object delegate, boolean stateFirst) {
        this.state = state;
        this.delegate = delegate;
    }

    public EventRouter(Object delegate, Object state) {
        this.delegate = delegate;
        this.state = state;
    }

    @Override
    public void onSwitchChanged(boolean enabled) {
        MangaModeDialog mangaModeDialog = (MangaModeDialog) this.delegate;
        // The field is set before refreshState runs below, because refreshState reads mangaMode to
        // decide what to enable.
        mangaModeDialog.mangaMode = enabled;
        PrefsCache.write(enabled, "HAWK_MANGA_MODE");
        EventBus.getDefault().post(new SettingChangedEvent());
        mangaModeDialog.refreshState();
        // No listener call is made when the dialog was built with a null listener.
        if (this.state != null) {
            ((MangaModeListener) this.state).setMangaMode(enabled);
        }
    }

    @Override
    public void onReset() {
        // A change that was not allowed: SwitchClickListener has already put the switch back, and
        // HAWK_MANGA_MODE was not written.
    }

    @Override
    public void onFailure(Exception exc) {
        TranslatorImpl translatorImpl = (TranslatorImpl) this.delegate;
        Context context = (Context) this.state;
        // Only failures whose message contains this text get a dialog; any other failure is
        // ignored here.
        if (exc.getMessage() != null && exc.getMessage().contains("Translation model files not found")) {
            // Offer to download the missing offline translation model
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getResources().getString(R.string.app_name));
            builder.setMessage("Need to download language translation model");
            builder.setCancelable(false);
            builder.setPositiveButton("Download", new TranslatorDialogListener(this, translatorImpl));
            builder.setNeutralButton("Later", new TranslatorDialogListener(translatorImpl));
            try {
                Dialog dialog = builder.create();
                // A dialog built from a non-Activity context has no activity window to attach to,
                // so it needs a system window type: TYPE_APPLICATION_OVERLAY from API 26,
                // TYPE_PHONE before.
                if (!(context instanceof Activity) && dialog.getWindow() != null) {
                    dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
                }
                dialog.show();
            } catch (Exception e) {
                // Errors from creating or showing the dialog are logged and not rethrown to the
                // task.
                Log.e("AppUtil", "Offline model dialog failed", e);
            }
        }
    }
}
