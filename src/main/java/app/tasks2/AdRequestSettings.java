/*
 * One callback object whose single target is cast to a different type by each method:
 * accessibility dialog callbacks, a result window, a font chooser, an ML Kit translator or a
 * settings fragment. So each instance is built for one role and must only receive the callback
 * that matches its target; the wrong method throws ClassCastException, except in onSelected, which
 * swallows every exception. The callbacks persist a preference first and then update views,
 * adapters or services to match it.
 */
package app.tasks2;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.core.bridge.TaskDispatcher;
import app.core4.PrefsCache;
import app.floating.FontChooserListener;
import app.home.AccessibilityDialogCallbacks;
import app.home.HomeFragment;
import app.home.SettingsFragment;
import app.overlay.ResultWindow;
import app.translate.TranslateEngines;
import app.tts.AppUtil;
import app.ui.ChoiceAdapter;
import app.ui.FontAdapter;
import app.ui.IndexCallback;
import app.ui.LanguageDialog;
import app.ui.LanguageSelectListener;

import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.FloatingIconWidget;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseFont;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.nl.translate.Translator;

import app.events.TranslationChangedEvent;

import listeners.AdListener2;

import org.greenrobot.eventbus.EventBus;

public final class AdRequestSettings
        implements LanguageSelectListener,
        OnSuccessListener<Object>,
        IndexCallback {

    /**
     * Set only by the constructor; every method casts it to the type that its own role needs.
     */
    public Object target;

    /**
     * Saves the chat-mode flag, turns on the fragment's switch, then restarts the accessibility
     * service. Any failure to stop is ignored, so the start call still runs.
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

    @Override
    public void onSelected(int position) {
        Integer defaultTrials = 50;
        ResultWindow window = (ResultWindow) this.target;
        AdListener2 service = window.service;
        TextView view = window.translationText;
        try {
            // The position indexes engineOrder; any exception here or later ends in the outer
            // catch, and nothing after the failing step runs.
            String txn = (String) TranslateEngines.engineOrder.get(position);
            PrefsCache.write(txn, "HAWK_TRANSLATION");
            // LLM engines are gated for non-premium users: they are shown their daily trial
            // status, and the selection is reset when no trials remain.
            if (TranslateEngines.llmEngines.contains(txn)) {
                if (!AppUtil.isPremium()) {
                    String aiStatus = "You have "
                            + PrefsCache.read(defaultTrials, "tryAIDaily")
                            + " trial uses per day.\nRemaining trials: "
                            + PrefsCache.read(defaultTrials, "tryAIDailyRemaining");
                    try {
                        Toast.makeText(window.getContext(), aiStatus, 0).show();
                    } catch (Exception ignored) {
                    }
                    // For example, a remaining count of 0 resets the selection to the default
                    // engine, while 3 keeps the chosen LLM engine.
                    if ((Integer) PrefsCache.read(defaultTrials, "tryAIDailyRemaining") <= 0) {
                        TranslateEngines.resetSelectedEngine();
                        view.setText(TranslateEngines.getEngineCode("Google Translate"));
                    }
                }
            } else if (TranslateEngines.aiEngines.contains(txn)) {
                // Offline AI engines run only for premium users; others get a toast, and the
                // selection is reset.
                if (AppUtil.isPremium()) {
                    AppUtil.runOfflineTranslate(window.getContext());
                } else {
                    try {
                        Toast.makeText(window.getContext(), "Premium only", 0).show();
                    } catch (Exception ignored) {
                    }
                    TranslateEngines.resetSelectedEngine();
                    view.setText(TranslateEngines.getEngineCode("Google Translate"));
                }
            }

            // Shows the code of whatever engine is selected now, so after a reset above it shows
            // the reset engine rather than the tapped one.
            view.setText(TranslateEngines.getEngineCode(TranslateEngines.getSelectedEngine()));
            // In the popup dispatcher, secondary holds the list adapter and primary holds the
            // popup window. The highlight moves to the selected index, then a visible popup is
            // closed.
            TaskDispatcher dispatcher = window.translatePopup;
            if (dispatcher != null) {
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

            EventBus.getDefault().post(new TranslationChangedEvent());
            // Re-translates only while a service is attached and the window is visible; the
            // service's target must be a ScreenTranslateService.
            if (service != null && window.getVisibility() == View.VISIBLE) {
                ScreenTranslateService screenService = (ScreenTranslateService) service.target;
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

    public AdRequestSettings(Object obj) {
        this.target = obj;
    }

    /**
     * A font tapped in the font list. The target must be the FontChooserListener that built the
     * list. A locked font closes the list and goes to the reset callback instead.
     */
    public void onFontSelected(String fontName) {
        FontChooserListener chooser = (FontChooserListener) this.target;
        WidgetChooseFont widget = chooser.widget;
        if (!AppUtil.checkFlag(widget.vipMode)) {
            chooser.callback.onReset();
            widget.chooseDialog.dismissSafely();
            return;
        }
        chooser.callback.onFontSelected(fontName);
        widget.fontPreview.setText("" + fontName);
        widget.fontPreview.setTypeface(AppUtil.loadFont(widget.getContext(), fontName));
        // Marks the chosen font in the list adapter, so the list redraws with it selected.
        FontAdapter adapter = (FontAdapter) widget.chooseDialog.adapter;
        adapter.selectedFont = fontName;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Object obj) {
        String str = (String) obj;
        ((Translator) this.target).close();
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
        AppUtil.setAppLanguage(settingsFragment.getContext(), languageCode);
    }

    /**
     * Leaves target null, so any callback made on this instance fails when it uses the target.
     */
    public AdRequestSettings() {
    }
}
