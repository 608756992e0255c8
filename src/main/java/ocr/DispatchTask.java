/*
 * Runs one of two main-thread follow-ups chosen by kind: reporting a finished language download,
 * or starting screen capture. For a download, the flag carries success, progress is dismissed, a
 * toast is shown and the callback is notified. For capture, a new image reader and mirroring
 * virtual display are created unless capture is already running, in which case a frame is taken
 * directly; the flag decides whether a failure opens the permission flow. Kinds other than 0 and 2
 * do nothing.
 */
package ocr;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.util.Log;
import android.widget.Toast;

import di.ScreenCapture;
import di.ScreenCaptureTask;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.tts.DisplayConstants;

import screen.ServiceAction;

import app.core4.ThreadPools;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public DispatchTask(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        String message;
        boolean success;
        switch (this.kind) {
            case 0:
                LanguageDownloader downloader = (LanguageDownloader) target;
                success = this.flag;
                final DownloadCallback callback = downloader.callback;
                // Progress is dismissed first, so it is gone before the toast appears.
                downloader.dismissProgress();
                // Success passes the language code to the callback and failure calls it with no
                // argument; a null callback is skipped.
                if (success) {
                    message = "Download Success";
                    Toast.makeText(downloader.appContext, message, Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onError(downloader.languageCode);
                    }
                } else {
                    message = "Download Failed";
                    Toast.makeText(downloader.appContext, message, Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
                return;
            case 2:
                ScreenCapture capture = (ScreenCapture) this.target;
                boolean requestPermission = this.flag;

                Log.e("testbitmap", ".........createVirtual ");
                if (!capture.capturing) {
                    // A reader left from an earlier attempt is closed before a new one replaces
                    // it, releasing its image buffers.
                    if (capture.imageReader != null) {
                        capture.imageReader.close();
                        capture.imageReader = null;
                    }
                    // A screen-sized reader holding at most one image.
                    capture.imageReader = ImageReader.newInstance(DisplayConstants.screenWidth, DisplayConstants.screenHeight, PixelFormat.RGBA_8888, 1);

                    try {
                        // The virtual display mirrors the screen at the stored size and density
                        // onto the reader's surface; any exception in this block falls through to
                        // the catch.
                        capture.virtualDisplay = capture.startProjection().createVirtualDisplay("screencap", DisplayConstants.screenWidth, DisplayConstants.screenHeight, capture.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, capture.imageReader.getSurface(), null, null);
                        capture.capturing = true;

                        // The frame grab runs later as ScreenCaptureTask kind 4, 200 ms after
                        // capturing is marked true.
                        capture.mainHandler.postDelayed(new ScreenCaptureTask(capture, 4), 200L);
                        Log.e("testbitmap", ".........createVirtual 2 ");
                    } catch (Exception e) {
                        Log.e("testbitmap", ".........createVirtual catch ");
                        // Without the flag, a failure here is only logged.
                        if (requestPermission) {
                            capture.capturing = false;
                            Context ctx = capture.context;

                            ScreenTranslateService svc = capture.service;
                            // An active service is sent ServiceAction kind 1 on the main handler;
                            // a failure to post is ignored, so the permission screen still opens.
                            if (svc != null && svc.active) {
                                try {
                                    ThreadPools.mainHandler.post(new ServiceAction(svc, 1));
                                } catch (Exception ignored) { }
                            }

                            Log.e("testShot", "requestPermissionScreenshot");
                            Intent shotIntent = new Intent(ctx, TransparentActivity.class);
                            int flgs = TransparentActivity.DEFAULT_FLAG;
                            shotIntent.putExtra("type", 7);
                            // NEW_TASK is required when ctx is not an Activity.
                            shotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            ctx.startActivity(shotIntent);
                        }
                    }
                } else {
                    // Capture is already running, so the existing display is reused and a frame is
                    // grabbed at once.
                    capture.captureFrame();
                }
                return;
        }
    }
}
