/*
 * Builds a full-screen, dimmed overlay dialog that shows a suggested source and target language
 * pair for a detected language. The constructor fills the message, names and flags from the
 * LanguageSuggestion. It wires the change button to LanguageSuggestionClickListener mode 0, the
 * other button to a ClickListener, and closing to LanguageSuggestionDismissListener. The public
 * dismissed and keepLanguage flags are the state those listeners share to decide what closing
 * means.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvofen.snap_translate.R;

import app.core4.LanguageSettings;
import app.listeners.CallbackHolder;
import dispatch.ClickListener;
import ocr.LanguageSuggestion;

import java.util.Locale;

public final class LanguageSuggestionDialog extends Dialog {

    /**
     * Set true by whichever path handles the close first; the dismiss listener skips its work when
     * it is already true.
     */
    public boolean dismissed;
    /**
     * Read by the dismiss listener; when true it records a temporary decline of this pair and
     * translates again with the current languages. Nothing in this class sets it.
     */
    public boolean keepLanguage;

    public LanguageSuggestionDialog(Context context, LanguageSuggestion suggestion, CallbackHolder serviceHolder) {
        super(context, R.style.AppFullScreenDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_language_suggestion);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Shown over other apps, so it needs an overlay window type.
            window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Together with FLAG_DIM_BEHIND, darkens what lies behind the dialog by 0.45 on the 0
            // (none) to 1 (black) scale.
            lp.dimAmount = 0.45f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        String detected = formatLanguageName(suggestion.detectedLanguage);
        String target = suggestion.targetLanguage;
        String source = suggestion.sourceLanguage;
        Locale appLocale = context.getResources().getConfiguration().locale;
        // For a Vietnamese app locale the detected name's first letter is lowered, e.g. "English"
        // becomes "english"; the isEmpty check keeps charAt(0) from failing on an empty name.
        if (!detected.isEmpty() && appLocale != null && "vi".equals(appLocale.getLanguage())) {
            detected = Character.toLowerCase(detected.charAt(0)) + detected.substring(1);
        }
        String sourceName = formatLanguageName(source);
        String targetName = formatLanguageName(target);
        // Suggestion type 3 uses the swap message and every other type uses the general one; both
        // take the detected, source and target names in that order.
        String message = suggestion.type == 3
                ? context.getString(R.string.lang_suggest_swap_message, detected, sourceName, targetName)
                : context.getString(R.string.lang_suggest_message, detected, sourceName, targetName);
        ((TextView) findViewById(R.id.lang_suggest_message)).setText(message);
        ((TextView) findViewById(R.id.lang_suggest_source)).setText(sourceName);
        ((TextView) findViewById(R.id.lang_suggest_target)).setText(targetName);
        ((ImageView) findViewById(R.id.lang_suggest_flag_source)).setImageResource(LanguageSettings.getFlagResId(source));
        ((ImageView) findViewById(R.id.lang_suggest_flag_target)).setImageResource(LanguageSettings.getFlagResId(target));

        findViewById(R.id.lang_suggest_change).setOnClickListener(
                new LanguageSuggestionClickListener(0, this, serviceHolder, suggestion));
        findViewById(R.id.lang_suggest_keep).setOnClickListener(new ClickListener(this, 5));
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        // The dismiss listener handles the outcome when the dialog closes without a language change.
        setOnDismissListener(new LanguageSuggestionDismissListener(this, serviceHolder, suggestion));
    }

    /**
     * Turns a language code into a display name. A null code gives "", and a failed or empty
     * lookup returns the code unchanged. A code starting with "Chinese" gets the name plus a
     * script suffix chosen by whether the code ends in "Traditional". Any other name has its first
     * letter capitalized, e.g. "french" becomes "French".
     */
    public static String formatLanguageName(String code) {
        if (code == null) {
            return "";
        }
        try {
            String name = LanguageSettings.getDisplayName(code);
            if (name != null && !name.isEmpty()) {
                if (code.startsWith("Chinese")) {
                    return name + (code.endsWith("Traditional") ? " (繁體)" : " (简体)");
                }
                return Character.toUpperCase(name.charAt(0)) + name.substring(1);
            }
        } catch (Exception ignored) {
        }
        return code;
    }
}
