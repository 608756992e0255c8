/*
 * Routes HomeFragment's switch and font callbacks by kind: kind 0 stores the active-region flag,
 * the other switch kinds build and show the chat-mode dialog, and font selection stores the name.
 * Each value is written to PrefsCache before SettingChangedEvent is posted, so subscribers that
 * re-read settings see the new value. The chat-mode dialog lives in the fragment's secondaryDialog
 * field and is reused across taps. onReset hands control to MainActivity.onChooserAction.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import org.greenrobot.eventbus.EventBus;

import app.core4.PrefsCache;
import app.events.SettingChangedEvent;
import app.floating.SwitchChangeListener;
import app.tasks2.AdRequestSettings;
import app.ui.ChatModeClickListener;
import app.ui.OverlayPermissionDialog;

/**
 * HomeFragment callbacks. Kind 0: active-region switch. Kind 1: chat mode row, which opens the
 * chat-mode dialog (its buttons go to ChatModeClickListener). Kind 2: font chosen in the font list.
 */
public final class AccessibilityDialogCallbacks implements SwitchChangeListener {

    public final HomeFragment fragment;
    /**
     * Picks the branch in onSwitchChanged; any value other than 0 opens the chat-mode dialog.
     */
    public final int kind;

    public AccessibilityDialogCallbacks(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        switch (kind) {
            case 0:
                PrefsCache.write(checked, "HAWK_AUTO_ACTIVE_REGION_MODE");
                EventBus.getDefault().post(new SettingChangedEvent());
                break;
            default:
                Context context = fragment.getContext();
                // A detached fragment has no context, so nothing is built or shown then.
                if (context == null || !fragment.isAdded()) return;
                // Built once and kept in secondaryDialog, which onStop hides and onDestroy
                // releases.
                if (fragment.secondaryDialog == null) {
                    OverlayPermissionDialog dialog = new OverlayPermissionDialog(context, R.style.AppFullScreenDialog, 0);
                    // Must precede setContentView.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_chat_mode);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    }
                    // ChatModeClickListener reads this callback holder back from info.
                    dialog.info = new AdRequestSettings(this);
                    dialog.findViewById(R.id.dialog_chat_mode_tv_off).setOnClickListener(new ChatModeClickListener(dialog, 0));
                    dialog.findViewById(R.id.dialog_chat_mode_tv_accept).setOnClickListener(new ChatModeClickListener(dialog, 1));
                    fragment.secondaryDialog = dialog;
                }
                // Any exception from show is swallowed, so a failed show leaves the dialog built
                // but hidden until the next tap.
                try {
                    // The isShowing check keeps a second tap from calling show on a dialog that is
                    // already visible.
                    if (!fragment.secondaryDialog.isShowing()) {
                        fragment.secondaryDialog.show();
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /**
     * Kind 2: stores the font before posting, so the overlay reads the new name.
     */
    public void onFontSelected(String fontName) {
        PrefsCache.write(fontName, "HAWK_FONT_FULL");
        EventBus.getDefault().post(new SettingChangedEvent());
    }

    @Override
    public void onReset() {
        // If the host is null or not a MainActivity, the exception is swallowed and onReset then
        // has no effect.
        try {
            ((MainActivity) fragment.getActivity()).onChooserAction();
        } catch (Exception ignored) {
        }
    }
}
