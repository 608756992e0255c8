package ocr;

// Library code that R8 merged into ClickActionListener; it stays out of the build because the relocated colour-picker dialog library and the AdMob SDK are not part of this program.

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

public final class ClickActionListenerLibraryParts implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    /**
     * Only the context is kept, and it is used by the default branch.
     */
    public ClickActionListenerLibraryParts(m8.h_2 source, Context context) {
        kind = 4;
        this.target = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1: {
                androidx.appcompat.app.d_2 baseDialog = (androidx.appcompat.app.d_2) target;
                ((app.colorpicker.ColorPickerCallback) baseDialog.f).update(baseDialog, androidx.appcompat.app.d_2.a(baseDialog));
                return;
            }
            case 2:
                ((AtomicInteger) target).set(which);
                return;
            case 3:
                ((m8.f_2) target).b();
                return;
            default: {
                m8.e0_2 core = h8.j_2.C.c;
                m8.e0_2.t((Context) target, Uri.parse("127.0.0.1"));
                return;
            }
        }
    }
}
