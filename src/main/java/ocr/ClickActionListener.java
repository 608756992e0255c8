package ocr;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Dialog button handler whose kind decides how target is cast.
 */
public final class ClickActionListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickActionListener(Object target, int i) {
        kind = i;
        this.target = target;
    }

    /**
     * Only the context is kept, and it is used by the default branch.
     */
    public ClickActionListener(m8.h_2 source, Context context) {
        kind = 4;
        this.target = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                LanguageDownloader downloader = (LanguageDownloader) target;
                Context context = (Context) downloader.contextRef.get();
                // If the context is gone, only task 0 is posted. Otherwise a UI step goes to the
                // main thread and the download goes to the single background executor.
                if (context == null) {
                    LanguageDownloader.MAIN_HANDLER.post(new TessdataDownloadTask(downloader, 0));
                } else {
                    LanguageDownloader.MAIN_HANDLER.post(new app.TaskRunnable(7, downloader, context));
                    LanguageDownloader.EXECUTOR.execute(new TessdataDownloadTask(downloader, 1));
                }
                return;
            }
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
