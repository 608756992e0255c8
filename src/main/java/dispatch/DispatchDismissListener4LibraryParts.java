// Library code that R8 merged into DispatchDismissListener4; it stays out of the build because the Yandex ads SDK is not part of this program.
package dispatch;

import android.content.DialogInterface;

import yads.o81;

public final class DispatchDismissListener4LibraryParts implements DialogInterface.OnDismissListener {
    /**
     * Only kind 0 acts, passing the dismissed dialog to o81.a; any other kind ignores the dismiss.
     */
    public final int kind;

    /**
     * No target is held, so the handler receives only the dialog.
     */
    public DispatchDismissListener4LibraryParts(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        switch (kind) {
            case 0:
                o81.a(d);
                break;
        }
    }
}
