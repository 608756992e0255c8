/*
 * Holds what one permission request needs: the wrapped activity, the rationale texts, the callback
 * for a full grant and the launcher. request does nothing while launcher is null, so launcher must
 * be set before the first call.
 */
package components;

import androidx.activity.result.ActivityResultLauncher;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import app.core4.Callback2;
import app.prompts.PromptTexts;
import app.settings.AppAdapter;

/**
 * The runtime-permission request that follows the purchase dialog (POST_NOTIFICATIONS after its
 * first close). DelegatingHandler receives the launcher's result: a denied permission brings up
 * the rationale texts with a way to the app's settings, a full grant runs the callback.
 */
public final class PermissionRequest {
    /** The host MainActivity, wrapped. */
    public final AppAdapter activity;
    /** Runs when every permission is granted; may be null. */
    public final Callback2 onGranted;
    /** Rationale shown when a permission is denied; null shows nothing. */
    public final PromptTexts rationale;
    public ActivityResultLauncher<String[]> launcher;

    public PermissionRequest(MainActivity activity, PromptTexts texts, Callback2 callback) {
        this.activity = new AppAdapter(activity);
        this.onGranted = callback;
        this.rationale = texts;
    }

    public void request(String... permissions) {
        if (launcher != null) {
            // All permissions go out as one array, so a single result covers all of them together.
            launcher.launch(permissions);
        }
    }
}
