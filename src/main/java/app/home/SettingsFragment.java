/*
 * Builds the settings tab: each row of fragment_settings gets a click handler that opens a system
 * screen, a store or web page, a share chooser, or one of several dialogs. The capture-mode and
 * app-language dialogs are kept in fields. The language dialog is built once and reused, while the
 * capture-mode dialog is rebuilt on every tap. Consent state comes from MultiTypeWrapper and
 * decides in init whether the privacy row shows, and that row opens the UMP privacy options form.
 * The handlers use requireContext or requireActivity, so they expect the fragment to be attached
 * when they run.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.service.TileQuickSettingService;

import androidx.fragment.app.Fragment;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import ads.bridge.MultiTypeWrapper;
import app.listeners.CallbackHolder;
import app.tasks2.AdRequestSettings;
import app.ui.LanguageDialog;
import app.ui.PermissionDialog;
import app.ui.QuickAddResultConsumer;
import app.ui.SingleAppOptionClickListener;

/**
 * The settings tab: capture mode, quick-settings tile, app language, rate, share, privacy policy,
 * fix-issue help, restart accessibility and the privacy options (consent form).
 */
@SuppressLint({"Registered","NonConstantResourceId"})
public class SettingsFragment extends Fragment {


    // Read from MultiTypeWrapper in init; only its privacy-options status is used.
    public ConsentInformation consentInformation;
    // Created on the first language tap and reused afterwards, so later taps get the same
    // instance.
    public LanguageDialog languageDialog;
    // Replaced on every capture-mode tap; the previous instance is not dismissed here.
    public PermissionDialog captureModeDialog;

    // Bound in onViewCreated and shown or hidden by init according to consent.
    public LinearLayout privacySettingsRow;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    // Binds the rows and their click handlers once the view exists
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Found before any listener is set, so the privacy-row lambda and init both see the bound
        // view.
        privacySettingsRow = view.findViewById(R.id.fragment_setting_ll_privacy_settings);
        view.findViewById(R.id.fragment_setting_ll_capture_mode).setOnClickListener(v -> showCaptureModeDialog());
        view.findViewById(R.id.fragment_setting_ll_quick_tile).setOnClickListener(v -> addQuickSettingsTile());
        view.findViewById(R.id.fragment_setting_ll_app_language).setOnClickListener(v -> showAppLanguageDialog());
        view.findViewById(R.id.fragment_setting_ll_rate_app).setOnClickListener(v -> rateApp());
        view.findViewById(R.id.fragment_setting_ll_share).setOnClickListener(v -> shareApp());
        view.findViewById(R.id.fragment_setting_ll_policy).setOnClickListener(v -> openPrivacyPolicy());
        view.findViewById(R.id.fragment_setting_ll_fix_issue).setOnClickListener(v -> showFixIssueDialog());
        view.findViewById(R.id.fragment_setting_ll_restart_accessibility).setOnClickListener(v -> openAccessibilitySettings());
        // The restart row opens accessibility settings at once, while this info icon next to it
        // asks first.
        view.findViewById(R.id.fragment_setting_iv_info_restart).setOnClickListener(v -> showRestartAccessibilityDialog());
        privacySettingsRow.setOnClickListener(v -> showUpdatePrivacyDialog());
        // init runs last because it dereferences privacySettingsRow, which is
        // assigned above.
        init();
    }

    // Entire screen or single app: SingleAppOptionClickListener stores the choice and tells this
    // fragment through the dialog's CallbackHolder listener.
    public void showCaptureModeDialog() {
        // Each tap builds a fresh dialog from dialog_capture_mode and overwrites the field.
        captureModeDialog = new PermissionDialog(requireContext(), R.style.AppFullScreenDialog);
        captureModeDialog.setContentView(R.layout.dialog_capture_mode);
        // Set before show, so the holder is in place before any option can be tapped.
        captureModeDialog.listener = new CallbackHolder(this);
        // Each option gets the same dialog with its own index: 0 for entire screen, 1 for single
        // app and 2 for cancel.
        captureModeDialog.findViewById(R.id.dialog_capture_mode_tv_entire_screen).setOnClickListener(new SingleAppOptionClickListener(captureModeDialog, 0));
        captureModeDialog.findViewById(R.id.dialog_capture_mode_tv_single_app).setOnClickListener(new SingleAppOptionClickListener(captureModeDialog, 1));
        captureModeDialog.findViewById(R.id.dialog_capture_mode_tv_cancel).setOnClickListener(new SingleAppOptionClickListener(captureModeDialog, 2));
        captureModeDialog.show();
    }

    public void addQuickSettingsTile() {
        // Tile requests through StatusBarManager need API 33. Older versions only get the
        // add_shortcut_fail message.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // The dialog only informs the user; its OK button has no listener, so tapping it just
            // closes the dialog.
            new AlertDialog.Builder(requireContext()).setTitle(R.string.add_shortcut).setMessage(R.string.add_shortcut_fail).setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        try {
            // requestAddTileService reports its outcome asynchronously on the main executor to
            // QuickAddResultConsumer kind 1.
            StatusBarManager statusBarManager = requireContext().getSystemService(StatusBarManager.class);
            // The tile label is app_name and its icon ic_quick_start, both taken from this app's
            // resources.
            statusBarManager.requestAddTileService(new ComponentName(requireContext(), TileQuickSettingService.class), getString(R.string.app_name), Icon.createWithResource(requireContext(), R.drawable.ic_quick_start), requireContext().getMainExecutor(), new QuickAddResultConsumer(this, 1));
        } catch (Exception e) {
            // Any exception from the service lookup or the request lands here and shows a toast
            // instead of crashing.
            Toast.makeText(requireContext(), "Unable to add icon to Quick Access", Toast.LENGTH_SHORT).show();
        }
    }

    // AdRequestSettings stores the chosen language, reloads and closes this dialog and applies it.
    public void showAppLanguageDialog() {
        if (languageDialog == null) {
            AdRequestSettings languageListener = new AdRequestSettings();
            languageListener.target = this;
            languageDialog = new LanguageDialog(requireContext(), 2, languageListener);
        }
        // showAndLoad runs on every tap, including when the cached dialog is reused.
        languageDialog.showAndLoad();
    }

    public void rateApp() {
        // The market scheme opens the store app directly. If no app handles it,
        // ActivityNotFoundException sends the user to the web page instead.
        Uri uri = Uri.parse("market://details?id=" + getResources().getString(R.string.package_name));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack once the user leaves it. NEW_DOCUMENT
        // with MULTIPLE_TASK opens it in a separate task each time.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // This fallback has no try, so an ActivityNotFoundException thrown here reaches the
            // click handler.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getResources().getString(R.string.package_name))));
        }
    }

    public void shareApp() {
        // Any exception from building or starting the share chooser is dropped, so the tap then
        // has no visible effect.
        try {
            // ACTION_SEND with text/plain lets any app that accepts text appear in the chooser.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Tap Translate Screen");
            // The message is a fixed line, a newline, then the store web page for package_name.
            String shareMessage = "One Tap to translate all text in screen" +
                    "\n" + "https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.package_name);
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // The chooser makes the app picker appear on every share, even if the user set a
            // default.
            startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {
        }
    }

    public void openPrivacyPolicy() {
        Uri uri = Uri.parse("https://developer.example/privacypolicy/ezscreentranslator.html");
        // A plain VIEW intent on a web URI, so whichever browser the system picks handles it.
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(launchBrowser);
    }

    // Not cancelable: Back and outside taps do not close it, only its two buttons do.
    public void showFixIssueDialog() {
        // Built fresh on every tap; no field keeps it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
        alertDialogBuilder.setMessage(getResources().getString(R.string.describe_fix_issue));
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setCancelable(false);
        // See Details starts a VIEW intent straight from the button callback, and the dialog
        // closes after either button.
        alertDialogBuilder.setPositiveButton("See Details", (dialog, i) -> {
            Uri uri = Uri.parse("https://dontkillmyapp.com/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
        alertDialogBuilder.setNeutralButton(getResources().getString(R.string.cancel), (dialog, i) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void openAccessibilitySettings() {
        Intent accessibilitySettings = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NEW_TASK opens the system accessibility screen in its own task rather than on top of
        // this one.
        accessibilitySettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started from the fragment, so the fragment must be attached to its host.
        startActivity(accessibilitySettings);
    }

    // Same destination as openAccessibilitySettings, but only after the user confirms in a
    // non-cancelable dialog.
    public void showRestartAccessibilityDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
        alertDialogBuilder.setMessage(getResources().getString(R.string.info_restart_accessibility));
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setCancelable(false);
        // Builds the same intent and flag as openAccessibilitySettings rather than calling it.
        alertDialogBuilder.setPositiveButton("Settings", (dialog, i) -> {
            Intent accessibilitySettings = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            accessibilitySettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(accessibilitySettings);
        });
        alertDialogBuilder.setNeutralButton(getResources().getString(R.string.cancel), (dialog, i) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    // Asks for confirmation before opening the consent form; the row that calls this is shown only
    // when init found privacy options required.
    public void showUpdatePrivacyDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
        alertDialogBuilder.setMessage("Do you want to update privacy options?");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setCancelable(false);
        // Update opens the UMP privacy options form over the host activity.
        alertDialogBuilder.setPositiveButton("Update", (dialog, i) -> {
            // The callback gets null when the form finishes without error. A non-null error is
            // shown as a short toast.
            UserMessagingPlatform.showPrivacyOptionsForm(requireActivity(), (loadAndShowError) -> {
                if (loadAndShowError != null) {
                    Toast.makeText(requireContext(), loadAndShowError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        });
        alertDialogBuilder.setNeutralButton(getResources().getString(R.string.cancel), (dialog, i) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    // Callers must assign privacySettingsRow before calling this, or the
    // visibility calls throw NullPointerException. The privacy row shows only when consent options
    // are required.
    public void init() {
        // The wrapper's value is cast to ConsentInformation; a value of another type would throw
        // ClassCastException.
        consentInformation = (ConsentInformation) MultiTypeWrapper.getInstance(requireContext().getApplicationContext()).value;
        // Any status other than REQUIRED, including an undetermined one, hides the row.
        if (consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            privacySettingsRow.setVisibility(View.VISIBLE);
        } else {
            privacySettingsRow.setVisibility(View.GONE);
        }
    }
}
