/*
 * Builds a full-screen dialog that lists device-setting options: battery settings, manufacturer
 * auto-start, app locking and a Quick Settings tile, with tutorial rows for the first three. The
 * constructor styles the window, finds every view, uses Build.MANUFACTURER to decide which option
 * rows are visible, fills the detail texts and wires the clicks. Option rows send a code to
 * OptimizeActionClickListener. Tutorial rows send one to OptimizeFixClickListener, which calls
 * back into showFixTutorial. That method builds and shows a separate VideoDialog, styled much like
 * this dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.tts.AppUtil;

import com.evvofen.snap_translate.R;

import dispatch.ClickListener;
import dispatch.DispatchDismissListener3;

import java.util.Arrays;
import java.util.List;

public final class OptimizeDialog extends Dialog {
    /**
     * All ten view fields are looked up once in the constructor and never reassigned.
     */
    public final ImageView closeButton;
    public final LinearLayout batteryOption;
    public final LinearLayout autostartOption;
    public final LinearLayout lockappOption;
    public final TextView lockappDetail;
    public final TextView autostartDetail;
    public final LinearLayout batteryTutorial;
    public final LinearLayout autostartTutorial;
    public final LinearLayout lockappTutorial;
    public final LinearLayout quickStart;

    public OptimizeDialog(Context context) {
        super(context, R.style.AppFullScreenDialog);
        // Must precede setContentView, after which window features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_optimize);
        try {
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Uses the DialogAnimationSlideRight style and a 0.5 dim, where ChooseEngineDialog
                // uses 0.6.
                attributes.windowAnimations = R.style.DialogAnimationSlideRight;
                attributes.dimAmount = 0.5f;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
                // From here the content is laid out under the system bars.
                WindowCompat.setDecorFitsSystemWindows(window, false);
                // Light bars, which draw dark icons, are requested only outside night mode.
                boolean isNightMode = (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                View decorView = window.getDecorView();
                WindowInsetsControllerCompat systemBars = new WindowInsetsControllerCompat(window, decorView);
                systemBars.setAppearanceLightStatusBars(!isNightMode);
                systemBars.setAppearanceLightNavigationBars(!isNightMode);
            }
        } catch (Exception e) {
        }
        // Sits outside the try, so it runs even if window styling failed.
        AppUtil.applyNavBarPadding(findViewById(R.id.rootView));
        this.closeButton = findViewById(R.id.dialog_setting_auto_iv_close);
        this.batteryOption = findViewById(R.id.dialog_optimize_battery);
        this.autostartOption = findViewById(R.id.dialog_optimize_autostart);
        this.lockappOption = findViewById(R.id.dialog_optimize_lockapp);
        this.lockappDetail = findViewById(R.id.dialog_optimize_tv_lockapp_detail);
        this.autostartDetail = findViewById(R.id.dialog_optimize_tv_autostart_detail);
        this.batteryTutorial = findViewById(R.id.dialog_optimize_ll_battery_tutorial);
        this.autostartTutorial = findViewById(R.id.dialog_optimize_ll_autostart_tutorial);
        this.lockappTutorial = findViewById(R.id.dialog_optimize_ll_lockapp_tutorial);
        this.quickStart = findViewById(R.id.dialog_optimize_quickstart);
        // The codes match OptimizeActionClickListener's switch: 0 close, 1 app details, 2
        // auto-start, 3 lock-app toast, 4 tile request.
        this.closeButton.setOnClickListener(new OptimizeActionClickListener(this, 0));
        this.batteryOption.setOnClickListener(new OptimizeActionClickListener(this, 1));
        String lowerCase = Build.MANUFACTURER.toLowerCase();
        // These five lowercase manufacturer names always hide the auto-start row, whatever the
        // package manager reports.
        if (lowerCase.equals("samsung") || lowerCase.equals("google") || lowerCase.equals("motorola") || lowerCase.equals("nokia") || lowerCase.equals("sony")) {
            this.autostartOption.setVisibility(View.GONE);
        } else {
            // The auto-start option is shown only when the vendor's settings screen exists
            Intent intent = new Intent();
            boolean hasAutostartScreen = true;
            // This table is the same one used in OptimizeActionClickListener case 2. If one
            // changes and the other does not, the row can appear for a screen the click cannot
            // open.
            switch (lowerCase) {
                case "poco":
                case "xiaomi":
                case "redmi":
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    break;
                case "asus":
                    intent.setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"));
                    break;
                case "iqoo":
                case "vivo":
                    intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                    break;
                case "huawei":
                case "honor":
                    intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                    break;
                case "realme":
                case "oppo":
                    intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                    break;
                default:
                    hasAutostartScreen = false;
                    break;
            }
            if (!hasAutostartScreen) {
                this.autostartOption.setVisibility(View.GONE);
            } else {
                try {
                    // The row is shown only when at least one activity resolves the explicit
                    // component. A null or empty result, or an exception, hides it.
                    List<ResolveInfo> queryIntentActivities = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                        this.autostartOption.setVisibility(View.VISIBLE);
                    } else {
                        this.autostartOption.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.autostartOption.setVisibility(View.GONE);
                }
            }
        }
        // The listener is attached even when the row is hidden.
        this.autostartOption.setOnClickListener(new OptimizeActionClickListener(this, 2));
        String manufacturer = Build.MANUFACTURER;
        // The row is hidden for three lowercase names in the list and, separately, for one more
        // name below. Every other manufacturer sees it.
        boolean showLockapp = !Arrays.asList("google", "hmd global", "motorola_old").contains(manufacturer.toLowerCase());
        if (manufacturer.toLowerCase().equals("huawei")) {
            showLockapp = false;
        }
        if (showLockapp) {
            this.lockappOption.setVisibility(View.VISIBLE);
        } else {
            this.lockappOption.setVisibility(View.GONE);
        }
        this.lockappOption.setOnClickListener(new OptimizeActionClickListener(this, 3));
        TextView textView = this.lockappDetail;
        Context dialogContext = getContext();
        String manufacturerLower = manufacturer.toLowerCase();
        // This one fixed name fills the placeholder in every detail string below.
        String appName = "Tap Translate Screen";
        // Picks a manufacturer-specific lock-app detail for one three-name group or one single
        // name. Every other manufacturer gets lockapp_detail_default.
        switch (manufacturerLower) {
            case "xiaomi":
            case "poco":
            case "redmi":
                textView.setText(dialogContext.getString(R.string.lockapp_detail_xiaomi, appName));
                break;
            case "samsung":
                textView.setText(dialogContext.getString(R.string.lockapp_detail_samsung, appName));
                break;
            default:
                textView.setText(dialogContext.getString(R.string.lockapp_detail_default, appName));
                break;
        }
        this.autostartDetail.setText(getContext().getString(R.string.autostart_detail, appName));
        this.quickStart.setOnClickListener(new OptimizeActionClickListener(this, 4));
        // Codes 0, 1 and 2 select the battery, auto-start and lock-app tutorials in
        // OptimizeFixClickListener.
        this.batteryTutorial.setOnClickListener(new OptimizeFixClickListener(this, 0));
        this.autostartTutorial.setOnClickListener(new OptimizeFixClickListener(this, 1));
        this.lockappTutorial.setOnClickListener(new OptimizeFixClickListener(this, 2));
    }

    /**
     * Shows the tutorial sub-dialog.
     * @param videoResId   The raw resource ID for the tutorial video.
     */
    public final void showFixTutorial(int pendingState, int videoResId) {
        // A new VideoDialog is built on each call, so repeated taps can stack dialogs if one is
        // already open.
        VideoDialog videoDialog = new VideoDialog(getContext(), R.style.AppFullScreenDialog);
        // Features and content are set here from outside, so the same rule applies: the feature
        // request comes before setContentView.
        videoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        videoDialog.setContentView(R.layout.dialog_fix_tutorial);
        try {
            Window window = videoDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.dimAmount = 0.6f;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
                WindowCompat.setDecorFitsSystemWindows(window, false);
            }
        } catch (Exception e) {
        }
        // Both values are stored on the video dialog before show and initPlayer run.
        videoDialog.pendingState = pendingState;
        videoDialog.videoResId = videoResId;
        ImageView imageView = videoDialog.findViewById(R.id.dialog_tutorial_iv_close);
        videoDialog.playerView = videoDialog.findViewById(R.id.dialog_info_playerView);
        FrameLayout frameLayout = videoDialog.findViewById(R.id.dialog_info_container_video);
        // post queues the runnable on the UI thread, so it runs after this method returns and the
        // dialog has been shown.
        frameLayout.post(new AspectRatioRunnable(frameLayout, 2));
        videoDialog.setOnDismissListener(new DispatchDismissListener3(videoDialog, 3));
        videoDialog.setOnKeyListener(new KeyDismissListener(videoDialog, 1));
        imageView.setOnClickListener(new ClickListener(videoDialog, 3));
        try {
            // initPlayer runs even when the dialog was already showing. Exceptions from show or
            // initPlayer are dropped.
            if (!videoDialog.isShowing()) {
                videoDialog.show();
            }
            videoDialog.initPlayer();
        } catch (Exception e) {
        }
    }
}
