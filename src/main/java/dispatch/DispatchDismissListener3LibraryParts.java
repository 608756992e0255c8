// Library code that R8 merged into DispatchDismissListener3; it stays out of the build because the Yandex ads and Vungle SDKs are not part of this program.
package dispatch;

import android.content.DialogInterface;

import yads.mm0;
import yads.nm0;
import yads.x81;

public final class DispatchDismissListener3LibraryParts implements DialogInterface.OnDismissListener {
    /**
     * Picks the handler for a dismissed dialog. Only 0, 1, 2 and 9 have one; any other kind makes
     * a dismiss do nothing.
     */
    public final int kind;
    /**
     * Cast to the type the kind needs: dl.a_2 for 0, nm0 for 1, x81 for 2 and w_2 for 9. A
     * mismatch fails only when the dialog is dismissed.
     */
    public final Object holder;

    public DispatchDismissListener3LibraryParts(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        switch (kind) {
            case 0: {
                mm0.a((dl.a_2) holder, d);
                break;
            }
            case 1: {
                nm0.a((nm0) holder, d);
                break;
            }
            case 2: {
                x81.a((x81) holder, d);
                break;
            }
            case 9: {
                com.vungle.ads.internal.presenter.w_2.a((com.vungle.ads.internal.presenter.w_2) holder, d);
                break;
            }
        }
    }
}
