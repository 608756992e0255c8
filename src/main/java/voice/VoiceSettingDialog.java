/*
 * Dialog whose constructor only passes context and theme to Dialog, leaving the public
 * voiceSelectedListener null until a caller assigns it.
 */
package voice;

import android.app.Dialog;
import android.content.Context;

/**
 * Voice settings dialog. Its voice rows click through LanguageSuggestionClickListener (mode 1),
 * which hands the chosen voice to voiceSelectedListener.
 */
public final class VoiceSettingDialog extends Dialog {
    public VoiceSelectedListener voiceSelectedListener;

    public VoiceSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
