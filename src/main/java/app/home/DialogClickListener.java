/*
 * Drives the engine chooser and the start/stop panels of HomeFragment. A tap on the engine row
 * builds one ChooseEngineDialog whose selection callback is a second instance of this class with
 * kind 4. onSelected then checks trial or premium limits, saves the engine, runs offline setup and
 * posts TranslationChangedEvent so labels reload. Every kind above 1, the panels included, calls
 * checkOverlayPermission.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import app.core4.PrefsCache;
import app.events.TranslationChangedEvent;
import app.translate.TranslateEngines;
import app.tts.AppUtil;
import app.ui.ChooseEngineDialog;
import app.ui.IndexCallback;
import app.ui.OptimizeDialog;

/**
 * HomeFragment clicks. Kind 0: engine row, kind 1: troubleshooting row, kind 2: the off panel
 * (start), kind 3: the on panel (stop). Kind 4 is the engine list's callback.
 */
public final class DialogClickListener implements View.OnClickListener, IndexCallback {

    public final HomeFragment fragment;
    public final int kind;

    public DialogClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Context context = fragment.getContext();
        // A detached fragment has no context, so the click is ignored.
        if (context == null) return;
        switch (kind) {
            case 0:
                // Built once; HomeFragment.onUpdateTranslation keeps its selection current.
                if (fragment.engineDialog == null) {
                    fragment.engineDialog = new ChooseEngineDialog(context, TranslateEngines.getSelectedEngineIndex(), new DialogClickListener(fragment, 4));
                }
                try {
                    if (!fragment.engineDialog.isShowing()) {
                        fragment.engineDialog.show();
                    }
                } catch (Exception ignored) {
                }
                break;
            case 1:
                // A new OptimizeDialog is created on every tap; the fragment keeps no reference to
                // it.
                new OptimizeDialog(context).show();
                break;
            default:
                // checkOverlayPermission stops a running service and otherwise starts the flow.
                fragment.checkOverlayPermission();
                break;
        }
    }

    /**
     * position indexes TranslateEngines.engineOrder. LLM engines need a remaining daily trial and
     * AI engines premium, unless the user is premium; a refused engine is not saved.
     */
    @Override
    public void onSelected(int position) {
        Context context = fragment.getContext();
        if (context == null) return;
        // 50 is only the fallback for an absent key, used for both the daily allowance and the
        // remaining count.
        Integer defaultTrials = 50;
        String engine = (String) TranslateEngines.engineOrder.get(position);
        if (TranslateEngines.llmEngines.contains(engine)) {
            if (!AppUtil.isPremium()) {
                // Shown on every non-premium LLM pick before the limit is checked, so even a
                // refused pick shows the counts.
                Toast.makeText(context, "You have " + PrefsCache.read(defaultTrials, "tryAIDaily") + " trial uses per day.\nRemaining trials: " + PrefsCache.read(defaultTrials, "tryAIDailyRemaining"), Toast.LENGTH_SHORT).show();
                // Example: with 0 remaining, the engine is reset, the event is posted so the list
                // reloads, and the dialog stays open. With 3 remaining, the code falls through and
                // saves.
                if ((Integer) PrefsCache.read(defaultTrials, "tryAIDailyRemaining") <= 0) {
                    TranslateEngines.resetSelectedEngine();
                    EventBus.getDefault().post(new TranslationChangedEvent());
                    return;
                }
            }
        } else if (TranslateEngines.aiEngines.contains(engine) && !AppUtil.isPremium()) {
            Toast.makeText(context, "Premium only", Toast.LENGTH_SHORT).show();
            return;
        }
        PrefsCache.write(engine, "HAWK_TRANSLATION");
        // After the save, since runOfflineTranslate acts only when the selected engine is the
        // offline one.
        AppUtil.runOfflineTranslate(context);
        EventBus.getDefault().post(new TranslationChangedEvent());
        // Dismissed only after a successful save; both refusal paths return earlier and leave the
        // dialog open.
        if (fragment.engineDialog != null) {
            fragment.engineDialog.dismissSafely();
        }
    }
}
