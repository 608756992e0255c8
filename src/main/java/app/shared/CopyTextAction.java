/*
 * Copies non-empty text to the clipboard under the given label, using "copy" when the label is
 * null, then shows a toast. Null or empty text is ignored. When no clipboard service is returned,
 * nothing is copied and no toast appears.
 */
package app.shared;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * The action of a row of the result panel's dictionary list (ResultAdapter, through
 * DelegatingHandler.logViewEvent), also used by the copy button of the result window: the text is
 * copied.
 */
public final class CopyTextAction {

    public static void handle(String label, String text, View view, Context context) {
        if (text == null || text.isEmpty()) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label == null ? "copy" : label, text));
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }
}
