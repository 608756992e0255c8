/*
 * Gives several dialog types one shared back-key behaviour, where kind picks the dialog class to
 * cast to and any extra step after closing. Each case acts only on the back key's ACTION_UP event
 * and then returns true, marking the event consumed so the dialog's own key handling does not also
 * process it. Every other key or action returns false and is left to default handling. Depending
 * on kind, the extra step finishes a host activity, fires a callback or notifies the plans host.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.listeners.CallbackHolder;
import app.main.InsetsHelper;
import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;

/** Back-key handler for the app's dialogs. */
public final class KeyDismissListener implements DialogInterface.OnKeyListener {

    /**
     * Values 0 to 6 select a listed case; PlansDialog passes 7, which falls into the default case.
     */
    public final int kind;          // kind of dismiss action to run
    public final Dialog dialog;     // owning dialog

    public KeyDismissListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The cases read the this.dialog field, not the parameter of the same name, and cast it to
        // the concrete dialog type.
        switch (kind) {
            case 0: {
                // ChooseEngineDialog
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // dismissSafely is the dialog's own close method; no extra callback runs for
                    // this kind.
                    ChooseEngineDialog d = (ChooseEngineDialog) this.dialog;
                    d.dismissSafely();
                    return true;
                }
                return false;
            }
            case 1: {
                // VideoDialog
                VideoDialog d = (VideoDialog) this.dialog;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    try {
                        // isShowing is checked first and any exception from dismiss is swallowed,
                        // so a back press on a dialog that is already closing still returns true.
                        if (d.isShowing()) {
                            d.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                // OverlayPermissionDialog
                OverlayPermissionDialog d = (OverlayPermissionDialog) this.dialog;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    d.dismissIfShowing();
                    return true;
                }
                return false;
            }
            case 3: {
                // PermissionDialog
                PermissionDialog d = (PermissionDialog) this.dialog;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    try {
                        if (d.isShowing()) {
                            d.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
            case 4: {
                // PermissionDialog, closing the host activity
                PermissionDialog d = (PermissionDialog) this.dialog;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    d.dismissSafely();
                    // listener must be a CallbackHolder; its target is cast to TransparentActivity
                    // and finished after the dismiss, so back also closes that activity.
                    CallbackHolder holder = (CallbackHolder) d.listener;
                    if (holder != null) {
                        ((TransparentActivity) holder.target).finish();
                    }
                    return true;
                }
                return false;
            }
            case 5: {
                // OverlayPermissionDialog with secondary callback
                OverlayPermissionDialog d = (OverlayPermissionDialog) this.dialog;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    d.dismissIfShowing();
                    // info must be an ActionCallback here, and onSecondary fires only after
                    // dismissIfShowing has run.
                    ActionCallback callback = (ActionCallback) d.info;
                    if (callback != null) {
                        callback.onSecondary();
                    }
                    return true;
                }
                return false;
            }
            case 6: {
                // PermissionDialog with permission callback
                PermissionDialog d = (PermissionDialog) this.dialog;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    try {
                        if (d.isShowing()) {
                            d.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    // Here back counts as cancel: onCancel runs after the dismiss attempt, even if
                    // dismiss threw.
                    PermissionCallback callback = (PermissionCallback) d.listener;
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return true;
                }
                return false;
            }
            default: {
                // PlansDialog
                PlansDialog p = (PlansDialog) this.dialog;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    try {
                        if (p.isShowing()) {
                            p.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    // The host is told the plans were closed even if dismiss threw, because this
                    // code runs outside the try.
                    InsetsHelper host = p.host;
                    if (host != null) {
                        host.onPlansClosed();
                    }
                    return true;
                }
                return false;
            }
        }
    }
}
