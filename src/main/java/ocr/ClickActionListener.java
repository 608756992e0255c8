/*
 * Handles the two buttons of the download confirmation dialog that `LanguageDownloader` builds.
 * Kind 0 handles Download: it starts the download on the downloader's executor, or reports a
 * non-start if the dialog's context is gone. Kind 1 handles Cancel.
 */
package ocr;

import android.content.Context;
import android.content.DialogInterface;

public final class ClickActionListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                LanguageDownloader downloader = (LanguageDownloader) target;
                Context context = (Context) downloader.contextRef.get();
                // The context is weakly held. If it has been collected, the result is handled like
                // Cancel, with no download started.
                if (context == null) {
                    LanguageDownloader.MAIN_HANDLER.post(new TessdataDownloadTask(downloader, 0));
                } else {
                    LanguageDownloader.MAIN_HANDLER.post(new app.TaskRunnable(7, downloader, context));
                    // The download runs on the single-thread executor, so downloads run one at a
                    // time in the order they were submitted.
                    LanguageDownloader.EXECUTOR.execute(new TessdataDownloadTask(downloader, 1));
                }
                return;
            }
            case 1:
                // Cancel: the callback learns that no download starts (task 0), so a screen opened
                // only for the download closes too.
                LanguageDownloader.MAIN_HANDLER.post(new TessdataDownloadTask((LanguageDownloader) target, 0));
                return;
        }
    }
}
