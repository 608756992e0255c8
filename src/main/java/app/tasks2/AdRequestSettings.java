package app.tasks2;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;

import adsupport.CallContext;

import app.colorpicker.ColorPickerCallback;
import app.core.bridge.TaskDispatcher;
import app.core4.PrefsCache;
import app.home.AccessibilityDialogCallbacks;
import app.home.HomeFragment;
import app.home.SettingsFragment;
import app.overlay.ResultWindow;
import app.translate.TranslateEngines;
import app.tts.AppUtil;
import app.ui.ChoiceAdapter;
import app.ui.IndexCallback;
import app.ui.LanguageDialog;
import app.ui.LanguageSelectListener;

import app.codec.j0_2;

import com.google.android.gms.internal.ads.gz;
import com.google.mlkit.nl.translate.internal.TranslatorImpl;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.FloatingIconWidget;

import events.TranslationChangedEvent;

import dispatch.d2_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import readers.ValueReader;

import service.AdListener2;

import ads.bridge.nk_2;
import ads.bridge.s9;

import yuku.ambilwarna.widget.AmbilWarnaPreference;

/**
 * The target field holds a different object for each use, and each method casts it to what it
 * needs. Calling a method meant for another use throws ClassCastException.
 */
public final class AdRequestSettings
        implements LanguageSelectListener,
        CodecControl,
        v5.b_2,
        IndexCallback,
        ValueReader, s9,
        ColorPickerCallback {

    public Object target;

    /**
     * The target must be an AccessibilityDialogCallbacks. A failed stop is ignored, so the start
     * still runs.
     */
    public void restartAccessibilityService() {
        PrefsCache.write(true, "HAWK_CHAT_MODE_NEW");
        HomeFragment fragment = ((AccessibilityDialogCallbacks) this.target).fragment;
        fragment.chatModeSwitch.setValueSpecial(true);
        try {
            fragment.getContext().stopService(new Intent(fragment.getContext(), MyAccessibilityService.class));
        } catch (Exception unused) {
        }
        fragment.getContext().startService(new Intent(fragment.getContext(), MyAccessibilityService.class));
    }

    /**
     * The position indexes TranslateEngines.engineOrder. The choice is saved before it is checked,
     * so a rejected engine is reset afterwards. Any exception is swallowed and skips the remaining
     * steps.
     */
    @Override
    public void onAdded(int position) {
        // This default is used when the trial counters are read.
        Integer defaultTrials = 50;
        ResultWindow window = (ResultWindow) this.target;
        AdListener2 service = window.service;
        TextView view = window.translationText;
        try {
            String txn = (String) TranslateEngines.engineOrder.get(position);
            PrefsCache.write(txn, "HAWK_TRANSLATION");
            if (TranslateEngines.llmEngines.contains(txn)) {
                if (!AppUtil.alwaysTrue()) {
                    String aiStatus = "You have "
                            + PrefsCache.read(defaultTrials, "tryAIDaily")
                            + " trial uses per day.\nRemaining trials: "
                            + PrefsCache.read(defaultTrials, "tryAIDailyRemaining");
                    try {
                        Toast.makeText(window.getContext(), aiStatus, 0).show();
                    } catch (Exception ignored) {
                    }
                    // When no trials remain, the selection is reset and the label shows Google
                    // Translate.
                    if ((Integer) PrefsCache.read(defaultTrials, "tryAIDailyRemaining") <= 0) {
                        TranslateEngines.resetSelectedEngine();
                        view.setText(TranslateEngines.getEngineCode("Google Translate"));
                    }
                }
            } else if (TranslateEngines.aiEngines.contains(txn)) {
                if (AppUtil.alwaysTrue()) {
                    AppUtil.runOfflineTranslate(window.getContext());
                } else {
                    try {
                        Toast.makeText(window.getContext(), "Premium only", 0).show();
                    } catch (Exception ignored) {
                    }
                    // Without premium, the selection falls back the same way as when trials run
                    // out.
                    TranslateEngines.resetSelectedEngine();
                    view.setText(TranslateEngines.getEngineCode("Google Translate"));
                }
            }

            // This overwrites any label set above with the engine that is selected now.
            view.setText(TranslateEngines.getEngineCode(TranslateEngines.getSelectedEngine()));
            TaskDispatcher dispatcher = window.translatePopup;
            if (dispatcher != null) {
                // Keeps the popup list highlight in step with the current selection.
                int selectedIndex = TranslateEngines.getSelectedEngineIndex();
                ChoiceAdapter adapter = (ChoiceAdapter) dispatcher.secondary;
                if (adapter != null) {
                    adapter.selectedPosition = selectedIndex;
                    adapter.notifyDataSetChanged();
                }
                PopupWindow popupWindow = (PopupWindow) dispatcher.primary;
                if (popupWindow != null && popupWindow.isShowing()) {
                    ((PopupWindow) dispatcher.primary).dismiss();
                }
            }

            hn.d_2.b().f(new TranslationChangedEvent());
            // Translates again only when the window is visible and bound to a service.
            if (service != null && window.getVisibility() == View.VISIBLE) {
                ScreenTranslateService screenService = (ScreenTranslateService) service.translateService;
                boolean running = ScreenTranslateService.running;
                screenService.getTranslator().translate(screenService.selectionView.getTexttoTranslate(), false, false);
                FloatingIconWidget wf = screenService.floatingIcon;
                if (wf != null) {
                    wf.refresh();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void c(gz adError) {
        nk_2 adThing = (nk_2) ((CallContext) this.target).adClient;
        String tag = nk_2.r;
        synchronized (adThing) {
            adThing.h = false;
        }
        nk_2 adThing2 = (nk_2) ((CallContext) this.target).adClient;
        adThing2.j(false);
    }

    @Override
    public void f(gz adError, String meth) {
        nk_2 adThing = (nk_2) ((CallContext) this.target).adClient;
        String tag = nk_2.r;
        synchronized (adThing) {
            adThing.h = false;
        }
    }

    /**
     * Case 9 stores an object looked up by class. Any other value stores a new TaskHandle, which
     * is what Completer's constructor expects.
     */
    public AdRequestSettings(int i) {
        switch (i) {
            case 9:
                this.target = (ExtraSupportedSurfaceCombinationsQuirk) w.a_2.a.D(ExtraSupportedSurfaceCombinationsQuirk.class);
                return;
            default:
                this.target = new TaskHandle();
                return;
        }
    }

    public AdRequestSettings(Object obj) {
        this.target = obj;
    }

    /**
     * The target must be a Constructor taking no arguments. Passing null to newInstance means zero
     * arguments. InstantiationException is rethrown. The other two failures go to d2_2.d and
     * return null if that call returns.
     */
    @Override
    public Object construct() {
        Constructor<?> constructor = (Constructor) this.target;
        try {
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            StringBuilder message = new StringBuilder();
            message.append("Failed to invoke constructor '");
            message.append(af.c_2.b(constructor));
            message.append("' with no args");
            throw new RuntimeException(message.toString(), e);
        } catch (InvocationTargetException e) {
            StringBuilder causeMessage = new StringBuilder();
            causeMessage.append("Failed to invoke constructor '");
            causeMessage.append(af.c_2.b(constructor));
            causeMessage.append("' with no args");
            // Passes the constructor's own exception, not the reflective wrapper around it.
            d2_2.d(causeMessage.toString(), e.getCause());
            return null;
        } catch (IllegalAccessException e) {
            j0_2 j0_2 = af.c_2.a;
            d2_2.d("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
            return null;
        }
    }

    @Override
    public void update(androidx.appcompat.app.d_2 dialog, int color) {
        AmbilWarnaPreference ambilWarnaPreference = (AmbilWarnaPreference) this.target;
        if (AmbilWarnaPreference.a(ambilWarnaPreference, color)) {
            ambilWarnaPreference.c = color;
            AmbilWarnaPreference.b(ambilWarnaPreference, color);
            AmbilWarnaPreference.c(ambilWarnaPreference);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        String str = (String) obj;
        ((TranslatorImpl) this.target).close();
    }

    @Override
    public void onLanguageSelected(String languageCode) {
        PrefsCache.write(languageCode, "multiLanguage");
        SettingsFragment settingsFragment = (SettingsFragment) this.target;
        LanguageDialog languageDialog = settingsFragment.languageDialog;
        if (languageDialog != null) {
            languageDialog.loadLanguages();
            settingsFragment.languageDialog.dismissAndClear();
        }
        AppUtil.setAppLanguage(languageCode);
    }

    /**
     * Leaves target null, so every method that reads target needs it set first.
     */
    public AdRequestSettings() {
    }
}
