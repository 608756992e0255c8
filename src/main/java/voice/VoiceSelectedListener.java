/*
 * Single-method callback that receives the clicked view, the language and the voice code.
 */
package voice;

import android.view.View;

/** Told which voice was picked in a VoiceSettingDialog. */
public interface VoiceSelectedListener {
    void onVoiceSelected(View view, String language, String voiceCode);
}
