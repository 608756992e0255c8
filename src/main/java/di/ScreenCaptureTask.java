/*
 * Runs one step of a ScreenCapture session, picked by its action number. The steps are teardown,
 * frame capture, display rebuild after a size change, flag reset, error messages, and sending the
 * whole frame to translation. The thread is set by whoever posts the task: ScreenCapture posts
 * results and retries to handlers, and releases and queued captures go to the queue executor.
 */
package di;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;

import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.tts.DisplayConstants;

import app.core4.LanguageSettings;
import app.core4.ThreadPools;

import ocr.DispatchTask;

public final class ScreenCaptureTask implements Runnable {

    public final int action;

    public final ScreenCapture capture;

    public ScreenCaptureTask(ScreenCapture screenCapture, int action) {
        this.action = action;
        this.capture = screenCapture;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                this.capture.release();
                break;
            case 1:
                ScreenTranslateService screenTranslateService = this.capture.service;
                if (screenTranslateService != null) {
                    screenTranslateService.showMessage("Screenshot failed, Please try again or restart app (errorCode: 1004)");
                    break;
                }
                break;
            case 2:
                this.capture.captureFrame();
                break;
            case 3:
                // Recreate the reader and resize the virtual display after a display change.
                ScreenCapture screenCapture = this.capture;
                ScreenTranslateService context = screenCapture.context;
                screenCapture.densityDpi = context.getResources().getDisplayMetrics().densityDpi;
                // Without a virtual display, only the density is refreshed.
                if (screenCapture.virtualDisplay != null) {
                    ImageReader oldReader = screenCapture.imageReader;
                    // The new reader is sized to the current screen in RGBA_8888, matching the
                    // ARGB_8888 bitmap copy. It holds one image at a time, which is why
                    // captureFrame closes each image.
                    ImageReader newReader = ImageReader.newInstance(DisplayConstants.screenWidth, DisplayConstants.screenHeight, PixelFormat.RGBA_8888, 1);
                    screenCapture.imageReader = newReader;
                    VirtualDisplay virtualDisplay = screenCapture.virtualDisplay;
                    // The surface is detached before the resize and the new reader's surface
                    // attached after, so the display stops drawing into the old reader before it
                    // is closed.
                    virtualDisplay.setSurface(null);
                    virtualDisplay.resize(DisplayConstants.screenWidth, DisplayConstants.screenHeight, screenCapture.densityDpi);
                    virtualDisplay.setSurface(newReader.getSurface());
                    if (oldReader != null) {
                        oldReader.close();
                    }
                    // Dropping frameBitmap makes the next capture rebuild it with the new width,
                    // height and padding.
                    screenCapture.frameBitmap = null;
                    break;
                }
                break;
            case 4:
                // Moves the capture off the calling thread onto the queue executor.
                ThreadPools.getQueueExecutor().execute(new ScreenCaptureTask(this.capture, 2));
                break;
            case 5:
                this.capture.stopping = false;
                break;
            case 6:
                ScreenTranslateService screenTranslateService2 = this.capture.service;
                if (screenTranslateService2 != null) {
                    Bitmap bitmap = this.capture.frameBitmap;
                    // Skips when no frame has been built or it was recycled. The bitmap sent is
                    // the shared frameBitmap, not a crop.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        Bitmap bitmap2 = this.capture.frameBitmap;
                        // Same reset as MultiTask action 1: the previous result, shown flag and
                        // pending request are cleared and language settings are reset before
                        // translating.
                        if (screenTranslateService2.translationEnabled) {
                            screenTranslateService2.lastResult = null;
                            screenTranslateService2.resultShown = false;
                            screenTranslateService2.pendingRequest = null;
                            LanguageSettings.reset();
                            if (bitmap2 != null) {
                                screenTranslateService2.getTranslator().translateBitmap(bitmap2);
                                break;
                            }
                        }
                    }
                }
                break;
            case 7:
                ThreadPools.getQueueExecutor().execute(new DispatchTask(2, this.capture, true));
                break;
            default:
                // Covers action 8, which captureFrame posts after a second empty image.
                ScreenTranslateService screenTranslateService3 = this.capture.service;
                if (screenTranslateService3 != null) {
                    screenTranslateService3.showMessage("Screenshot failed, Please try again (errorCode: 1003)");
                    break;
                }
                break;
        }
    }
}
