/*
 * Runs a language-selection panel. It loads the source and target languages, fills a translation
 * spinner, and either loads a banner or hides the ad area when the "caocap" flag is true. Choosing
 * a source language that is in downloadableLanguages goes through a storage permission request if
 * its data is present, and through LanguageDataDownloader if not. Closing is held back for 2.5
 * seconds unless ads are hidden, and an AdsClosedEvent is posted when the launch type matches
 * requiredType. setupUi and every handler dereference the view fields, so those fields must be
 * assigned before any of them runs.
 */
package com.evvofen.snap_translate.domain.main.transparent_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import b.g.a.a_2;
import b.g.a.e_2;
import b.l.a.g_2;

import com.google.android.gms.ads.AdView;
import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.common.AppUtils;
import com.evvofen.snap_translate.domain.dialog.InfoDialog;
import com.evvofen.snap_translate.domain.dialog.LanguageDialog;
import com.evvofen.snap_translate.domain.language.LanguageChangeHandler;
import com.evvofen.snap_translate.domain.language.LanguageDataDownloader;
import com.evvofen.snap_translate.domain.main.bus.event.AdsClosedEvent;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.new_screen_translate.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.translation.TranslationSpinner;

import java.util.Locale;

import g.b.a.c_2;

@SuppressLint("Registered")
public class AdsActivity extends AppCompatActivity {

    public TextView sourceLanguageView, targetLanguageView;
    public Spinner translationSpinner;
    public AdView bannerAd;
    public FrameLayout adContainer;
    public ImageView closeButton, infoButton, gameModeCheckBox;
    public LinearLayout gameModeLayout;

    /**
     * Shared by all instances; finishWithEvent posts AdsClosedEvent only when this instance's type
     * equals it. Both default to 0, so when neither is set the event is posted.
     */
    public static int requiredType;

    /**
     * Turned true by the delayed runnable in setupUi; until then finishWithEvent ignores close
     * taps while ads are shown.
     */
    public boolean canFinish = false;
    /**
     * Launch type taken from the "type" intent extra; stays 0 if the extra is absent.
     */
    public int type;

    /**
     * Each g_2.a(key, fallback) result for the two language keys is pushed into AppUtils and shown
     * in the matching label, with "English" as the fallback.
     */
    public void setupUi() {
        AppUtils.setSourceLanguage(g_2.a("languageSource", "English"));
        sourceLanguageView.setText(AppUtils.getSourceLanguage());
        AppUtils.setTargetLanguage(g_2.a("languageTarget", "English"));
        targetLanguageView.setText(AppUtils.getTargetLanguage());
        // While the "first" flag is true, the target fallback becomes the device display language,
        // named in English, if AppUtils.targetLanguages contains it, else English; for a French
        // locale local is "French" and is used only if that list holds it.
        if (g_2.a("first", true)) {
            String local = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
            String tar = "English";
            if (AppUtils.targetLanguages.contains(local)) {
                tar = local;
            }
            Log.e("first", "local" + local);
            AppUtils.setTargetLanguage(g_2.a("languageTarget", tar));
            targetLanguageView.setText(AppUtils.getTargetLanguage());
            g_2.b("first", true);
        }
        new TranslationSpinner(this, translationSpinner, true, position -> {
        }).setup();
        // With "caocap" true the ad area is hidden and no banner is requested, and finishWithEvent
        // then closes at once.
        if (g_2.a("caocap", true)) {
            adContainer.setVisibility(View.GONE);
            bannerAd.setVisibility(View.GONE);
        } else {
            AppUtils.loadBanner(bannerAd);
        }
        AppUtils.applyAlpha(closeButton, 0.7f);
        // The close button only works after a short delay while ads are shown
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canFinish = true;
            }
        }, 2500L);

        if (g_2.a("gameMode", true)) {
            gameModeCheckBox.setImageResource(R.drawable.ic_checked);
        } else {
            gameModeCheckBox.setImageResource(R.drawable.ic_check);
        }
        AppUtils.applyAlpha(infoButton, 0.5f);
    }

    /**
     * Closes at once when ads are hidden, otherwise only once canFinish is true, so taps before
     * the delay do nothing. The event is posted after finish() is requested, and only for a
     * matching type.
     */
    public void finishWithEvent() {
        if (g_2.a("caocap", true)) {
            finish();
            if (type == requiredType) {
                c_2.d().a(new AdsClosedEvent());
            }
        } else if (canFinish) {
            finish();
            if (type == requiredType) {
                c_2.d().a(new AdsClosedEvent());
            }
        }
    }

    /**
     * Flips the "gameMode" flag, redraws the checkbox from the new value, then reruns the
     * accessibility check, which can prompt only when game mode is now off.
     */
    public void toggleGameMode() {
        g_2.b("gameMode", !g_2.a("gameMode", false));
        if (g_2.a("gameMode", false)) {
            gameModeCheckBox.setImageResource(R.drawable.ic_checked);
        } else {
            gameModeCheckBox.setImageResource(R.drawable.ic_check);
        }
        checkAccessibilityPermission();
    }

    /**
     * Three cases. A language outside downloadableLanguages is applied directly. One whose data is
     * present is handed to SourcePermissionListener behind a storage permission request. Otherwise
     * a LanguageDataDownloader gets a callback that applies the returned name on success, or
     * rewrites the current source on failure so that the label matches it again.
     */
    public void setSourceLanguage(String source) {
        if (!AppUtils.downloadableLanguages.contains(source)) {
            sourceLanguageView.setText(source);
            AppUtils.setSourceLanguage(source);
        } else {
            if (AppUtils.isLanguageDataDownloaded(source)) {
                SourcePermissionListener permissionListener = new SourcePermissionListener(this, source);
                a_2 _builder = e_2.c(this);
                _builder.a(permissionListener);
                _builder.a(getResources().getString(R.string.warning_permisstion));
                _builder.a(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                });
                ((e_2.b_2) _builder).b();

            } else {
                LanguageDataDownloader _sourceHandler = new LanguageDataDownloader(this, source, new LanguageDataDownloader.Callback() {
                    @Override
                    public void onSuccess(String s) {
                        sourceLanguageView.setText(s);
                        AppUtils.setSourceLanguage(s);
                    }

                    @Override
                    public void onFailure() {
                        String s = AppUtils.getSourceLanguage();
                        AppUtils.setSourceLanguage(s);
                        sourceLanguageView.setText(s);
                    }
                });
            }
        }
    }

    /**
     * Applied directly, with no data check for target languages.
     */
    public void setTargetLanguage(String target) {
        targetLanguageView.setText(target);
        AppUtils.setTargetLanguage(target);
    }

    /**
     * The true flag marks the dialog as the source picker, and the chosen name goes to
     * setSourceLanguage.
     */
    public void showSourcePicker() {
        LanguageDialog
                .newInstance(this, AppUtils.getSourceLanguageList(), AppUtils.getSourceLanguage(), true,
                        this::setSourceLanguage)
                .show(getSupportFragmentManager(), "");
    }

    public void showTargetPicker() {
        LanguageDialog
                .newInstance(this, AppUtils.getTargetLanguageList(), AppUtils.getTargetLanguage(), false,
                        this::setTargetLanguage)
                .show(getSupportFragmentManager(), "");
    }

    /**
     * Swaps only when each language is valid in the other role: source Japanese and target Spanish
     * swap only if targetLanguages holds Japanese and sourceLanguages holds Spanish. The target
     * changes at once, while the new source may wait on a download, and LanguageChangeHandler is
     * told only for downloadable languages.
     */
    public void swapLanguages() {
        if (!AppUtils.targetLanguages.contains(AppUtils.getSourceLanguage())) {
            Toast.makeText(this, "Target language don't support " + AppUtils.getSourceLanguage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppUtils.sourceLanguages.contains(AppUtils.getTargetLanguage())) {
            Toast.makeText(this, "Source language don't support " + AppUtils.getTargetLanguage(), Toast.LENGTH_SHORT).show();
            return;
        }
        String s = AppUtils.getTargetLanguage();
        AppUtils.setTargetLanguage(AppUtils.getSourceLanguage());
        targetLanguageView.setText(AppUtils.getSourceLanguage());
        String target = s;
        if (!AppUtils.downloadableLanguages.contains(target)) {
            sourceLanguageView.setText(target);
            AppUtils.setSourceLanguage(target);
        } else {
            if (AppUtils.isLanguageDataDownloaded(target)) {
                sourceLanguageView.setText(target);
                AppUtils.setSourceLanguage(target);
                LanguageChangeHandler.onSourceLanguageChanged(AdsActivity.this);
            } else {
                LanguageDataDownloader.Callback _sourceChangeRunnable = new LanguageDataDownloader.Callback() {
                    @Override
                    public void onSuccess(String s) {
                        sourceLanguageView.setText(s);
                        AppUtils.setSourceLanguage(s);
                        LanguageChangeHandler.onSourceLanguageChanged(AdsActivity.this);
                    }

                    @Override
                    public void onFailure() {

                    }
                };
                LanguageDataDownloader _sourceHandler = new LanguageDataDownloader(AdsActivity.this, target, _sourceChangeRunnable);
            }
        }
    }

    /**
     * Prompts only when the source is downloadable, game mode is off and accessibility is
     * disabled; the dialog cannot be cancelled by back or an outside tap. If accessibility is
     * already enabled and ScreenTranslateService is running, MyAccessibilityService is started.
     */
    public final void checkAccessibilityPermission() {
        if (AppUtils.downloadableLanguages.contains(AppUtils.getSourceLanguage())) {
            if (!g_2.a("gameMode", false)) {
                if (!AppUtils.isAccessibilityEnabled(this)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Accessibility permission");
                    builder.setMessage(getResources().getString(R.string.accessibility_permission));
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setCancelable(false);
                    builder.setPositiveButton(getResources().getString(R.string.settings), new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent myIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            startActivity(myIntent);
                        }
                    });
                    builder.setNeutralButton(getResources().getString(R.string.cancel), new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    if (ScreenTranslateService.isRunning) {
                        Intent intent = new Intent(this, MyAccessibilityService.class);
                        startService(intent);
                    }
                }
            }
        }
    }

    /**
     * Shows InfoDialog with an empty callback.
     */
    public void showPrompt() {
        InfoDialog _infoHandler = new InfoDialog(this, () -> {
        });
        _infoHandler.showInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
