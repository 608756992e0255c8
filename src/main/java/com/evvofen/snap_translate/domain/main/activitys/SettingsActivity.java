package com.evvofen.snap_translate.domain.main.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.base.BaseAppCompatActivity;

import consent.ConsentManager;

@SuppressLint({"Registered","NonConstantResourceId"})
public class SettingsActivity extends BaseAppCompatActivity {


    public ConsentManager consentManager;

    public LinearLayout fragment_setting_ll_privacy_settings;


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
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Tap Translate Screen");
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
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(launchBrowser);
    }

    // Not cancelable: Back and outside taps do not close it, only its two buttons do.
    public void showFixIssueDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getResources().getString(R.string.describe_fix_issue));
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("See Details", (dialog, i) -> {
            Uri uri = Uri.parse("https://dontkillmyapp.com/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
        alertDialogBuilder.setNeutralButton(getResources().getString(R.string.cancel), (dialog, i) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void openAccessibilitySettings() {
        Intent intentopenservicesetting = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NEW_TASK opens the system accessibility screen in its own task rather than on top of
        // this one.
        intentopenservicesetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentopenservicesetting);
    }

    // Same destination as openAccessibilitySettings, but only after the user confirms in a
    // non-cancelable dialog.
    public void showRestartAccessibilityDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getResources().getString(R.string.info_restart_accessibility));
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Settings", (dialog, i) -> {
            Intent intentopenservicesetting = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intentopenservicesetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentopenservicesetting);
        });
        alertDialogBuilder.setNeutralButton(getResources().getString(R.string.cancel), (dialog, i) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void showUpdatePrivacyDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Do you want to update privacy options?");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Update", (dialog, i) -> {
            // The callback gets null when the form finishes without error. A non-null error is
            // shown as a short toast.
            consentManager.showPrivacyOptionsForm(this, (loadAndShowError) -> {
                if (loadAndShowError != null) {
                    Toast.makeText(SettingsActivity.this, loadAndShowError.b(), Toast.LENGTH_SHORT).show();
                }
            });
        });
        alertDialogBuilder.setNeutralButton(getResources().getString(R.string.cancel), (dialog, i) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    // Callers must assign fragment_setting_ll_privacy_settings before calling this, or the
    // visibility calls throw NullPointerException. The privacy row shows only when consent options
    // are required.
    public void init() {
        setTitle("Settings");
        consentManager = ConsentManager.getInstance(getApplicationContext());
        if (consentManager.isPrivacyOptionsRequired()) {
            fragment_setting_ll_privacy_settings.setVisibility(View.VISIBLE);
        } else {
            fragment_setting_ll_privacy_settings.setVisibility(View.GONE);
        }
    }
}
