/*
 * Full-screen dialog asking the user to continue or cancel, with a "don't show again" checkbox
 * that starts checked. The constructor stores the PermissionCallback in listener and wires both
 * buttons to PermissionButtonListener. showSafely and dismissSafely wrap show and dismiss in
 * isShowing checks and swallow errors. showSafely also writes the checkbox state to PrefsCache
 * right after showing.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import app.core4.PrefsCache;
import app.widget.CheckedChangeListener;

import com.evvofen.snap_translate.R;

public final class PermissionDialog extends Dialog {
    /**
     * Static, so it is shared by every instance; dismissSafely resets it to false.
     */
    public static boolean isShown = false;
    /**
     * Typed Object: PermissionButtonListener casts it to PermissionCallback, while
     * PermissionClickListener casts it to CallbackHolder.
     */
    public Object listener;

    public PermissionDialog(Context context, PermissionCallback permissionCallback) {
        super(context, R.style.AppFullScreenDialog);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_screen_capture_permission);
        try {
            Window window = getWindow();
            if (window != null) {
                // A transparent window background leaves all drawing to the layout.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.dimAmount = 0.6f;
                // The layout fills the screen over a dim of 0.6.
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
                // With decor fitting off, the content can extend under the system bars.
                WindowCompat.setDecorFitsSystemWindows(window, false);
            }
        } catch (Exception ignored) {
        }
        this.listener = permissionCallback;
        TextView continueButton = findViewById(R.id.dialog_permisstion_tv_ok);
        TextView cancelButton = findViewById(R.id.dialog_permisstion_tv_cancel);
        CheckBox checkBox = findViewById(R.id.dialog_permisstion_cb_dontshowagain);
        // Checked by default, so a dialog shown right after construction stores true.
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(checkBox, 2));
        continueButton.setOnClickListener(new PermissionButtonListener(this, 0));
        cancelButton.setOnClickListener(new PermissionButtonListener(this, 1));
        setOnKeyListener(new KeyDismissListener(this, 6));
    }

    public void dismissSafely() {
        try {
            if (isShowing()) {
                dismiss();
            }
            isShown = false;
        } catch (Exception ignored) {
        }
    }

    public void showSafely() {
        try {
            if (isShowing()) {
                return;
            }
            show();
            // The write happens only on an actual show, since an already showing dialog returns
            // early. On a later show after the user unticked the box, false is stored.
            PrefsCache.write(((CheckBox) findViewById(R.id.dialog_permisstion_cb_dontshowagain)).isChecked(), "cbDontShowAgain");
        } catch (Exception ignored) {
        }
    }

    /**
     * Bare constructor: no layout, no window setup, and listener stays null.
     */
    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
