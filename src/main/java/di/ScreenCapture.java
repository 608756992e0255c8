/*
 * Holds one screen-capture session: a media projection, a virtual display feeding an ImageReader,
 * and a reused frame bitmap. startProjection builds a projection from the static permission
 * result. captureFrame reads the newest image into the bitmap, then either crops the selected
 * region or sends the whole frame for translation. release tears everything down and clears the
 * permission result. Delayed steps and projection callbacks run on the main-looper handler, while
 * releases and queued captures run on the queue executor as ScreenCaptureTask or dispatch tasks.
 */
package di;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import android.graphics.Rect;
import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.tts.DisplayConstants;

import app.core4.ThreadPools;

import ocr.DispatchTask;

public final class ScreenCapture {

    /**
     * Looked up from the service context on the first startProjection that needs it, then kept for
     * later sessions.
     */
    public static MediaProjectionManager projectionManager;
    /**
     * release sets resultCode to 0 and resultData to null, so startProjection returns null until
     * new values are assigned.
     */
    public static int resultCode;
    public static Intent resultData;
    /**
     * Selection used by capture mode 1. Its corners may be in either order, and updateCropRegion
     * copies into this same Rect rather than replacing it.
     */
    public Rect cropRegion;
    public ScreenTranslateService context;
    public int densityDpi;
    public Handler mainHandler;
    /**
     * Reused across captures and sized from the first image's row stride; set to null to force a
     * rebuild after a display change or a release.
     */
    public Bitmap frameBitmap;
    public Image latestImage;
    public MediaProjection projection;
    public ProjectionCallback projectionCallback;
    public Handler callbackHandler;
    public ScreenTranslateService service;
    public boolean capturing;
    public ImageReader imageReader;
    /**
     * Set after one empty image so that the next empty image counts as a failure; updateCropRegion
     * clears it.
     */
    public boolean retryPending;
    /**
     * True from a projection stop until 300 ms after the next startProjection.
     */
    public boolean stopping;
    public VirtualDisplay virtualDisplay;

    /**
     * One capture session for the service: frames go to the service, the projection callback and
     * the delayed steps run on the main thread, and cropRegion is the region that capture mode 1
     * translates.
     */
    public ScreenCapture(ScreenTranslateService service) {
        this.context = service;
        this.service = service;
        this.densityDpi = service.getResources().getDisplayMetrics().densityDpi;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callbackHandler = this.mainHandler;
        this.projectionCallback = new ProjectionCallback(this);
        this.cropRegion = new Rect();
    }

    public final void release() {
        this.capturing = false;
        MediaProjection mediaProjection = this.projection;
        if (mediaProjection != null) {
            // The callback is unregistered before stop, so this stop does not reach
            // ProjectionCallback.onStop. Failures are ignored so the display, reader and handler
            // still get cleaned up.
            try {
                ProjectionCallback projectionCallback = this.projectionCallback;
                if (projectionCallback != null) {
                    mediaProjection.unregisterCallback(projectionCallback);
                }
            } catch (Exception ignored) {
            }
            try {
                this.projection.stop();
            } catch (Exception ignored) {
            }
            this.projection = null;
        }
        VirtualDisplay virtualDisplay = this.virtualDisplay;
        if (virtualDisplay != null) {
            virtualDisplay.release();
            this.virtualDisplay = null;
        }
        ImageReader imageReader = this.imageReader;
        if (imageReader != null) {
            imageReader.close();
            this.imageReader = null;
        }
        // After this, startProjection cannot succeed until a new permission result is stored.
        resultData = null;
        resultCode = 0;
        Handler handler = this.mainHandler;
        if (handler != null) {
            // Drops every pending step posted to this handler, such as the 600 ms retry and the
            // 300 ms stopping reset.
            handler.removeCallbacksAndMessages(null);
        }
        this.frameBitmap = null;
    }

    public final MediaProjection startProjection() {
        try {
            // Without a permission result no projection can be made, so null is returned; any
            // exception below also yields null.
            if (resultData == null) {
                return null;
            }
            MediaProjection mediaProjection = this.projection;
            // The old projection is unregistered before it is stopped, so its stop does not reach
            // the callback and trigger a release.
            if (mediaProjection != null) {
                mediaProjection.unregisterCallback(this.projectionCallback);
                mediaProjection.stop();
                this.projection = null;
            }
            if (projectionManager == null) {
                projectionManager = (MediaProjectionManager) this.context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            }
            MediaProjection newProjection = projectionManager.getMediaProjection(resultCode, resultData);
            this.projection = newProjection;
            newProjection.registerCallback(this.projectionCallback, this.callbackHandler);
            // Clears the stopping flag after 300 ms so that later stop notifications are handled
            // again.
            this.mainHandler.postDelayed(new ScreenCaptureTask(this, 5), 300L);
            return this.projection;
        } catch (Exception e) {
            return null;
        }
    }

    public final void captureFrame() {
        Rect region = this.cropRegion;
        Log.e("testbitmap", ".........startCapture ");
        try {
            // acquireLatestImage returns the newest frame and drops older ones, or null when none
            // is ready. A null reader throws here and ends in the error-1004 path.
            Image image = this.imageReader.acquireLatestImage();
            this.latestImage = image;
            if (image != null) {
                int pixelStride = image.getPlanes()[0].getPixelStride();
                // This value is the padding bytes at the end of each row, not the full stride. For
                // example, width 1080, pixel stride 4 and row stride 4352 leave 32 bytes, so the
                // bitmap is 1080 + 8 = 1088 pixels wide and the buffer copies row for row.
                int rowStride = this.latestImage.getPlanes()[0].getRowStride() - (pixelStride * DisplayConstants.screenWidth);
                if (this.frameBitmap == null) {
                    this.frameBitmap = Bitmap.createBitmap((rowStride / pixelStride) + DisplayConstants.screenWidth, DisplayConstants.screenHeight, Bitmap.Config.ARGB_8888);
                }
                this.frameBitmap.copyPixelsFromBuffer(this.latestImage.getPlanes()[0].getBuffer());
                // Mode 1 translates only the selected region, clamped to the frame.
                if (ScreenTranslateService.captureMode == 1) {
                    // The corners may come in either order. For example, left=900 and right=100 give left
                    // 100 and right 900. Each edge is clamped to the bitmap, which includes the
                    // padding columns.
                    int left = Math.max(0, Math.min(Math.min(region.left, region.right), this.frameBitmap.getWidth()));
                    int top = Math.max(0, Math.min(Math.min(region.top, region.bottom), this.frameBitmap.getHeight()));
                    int right = Math.max(left, Math.min(Math.max(region.left, region.right), this.frameBitmap.getWidth()));
                    int bottom = Math.max(top, Math.min(Math.max(region.top, region.bottom), this.frameBitmap.getHeight()));
                    int width = right - left;
                    int height;
                    // A width or height under 8 pixels after clamping shows the region-too-small
                    // message instead of translating. Height is only computed once the width
                    // passes.
                    if (width < 8 || (height = bottom - top) < 8) {
                        String string = this.context.getString(R.string.region_too_small);
                        ThreadPools.mainHandler.post(new MultiTask(0, this, string));
                        return;
                    }
                    Bitmap croppedBitmap = Bitmap.createBitmap(this.frameBitmap, left, top, width, height);
                    ThreadPools.mainHandler.post(new MultiTask(1, this, croppedBitmap));
                } else {
                    // Any mode other than 1 sends the whole frameBitmap, padding columns included,
                    // to translation through task 6.
                    ThreadPools.mainHandler.post(new ScreenCaptureTask(this, 6));
                }
                Log.e("testbitmap", "OK....");
            } else if (!this.retryPending) {
                Log.e("testbitmap", "Ko Ok...Image = null... ReCall");
                this.retryPending = true;
                this.mainHandler.postDelayed(new ScreenCaptureTask(this, 7), 600L);
            } else {
                // Second empty image in a row: error 1003 is shown, the session is released, and a
                // dispatch task is queued for this capture.
                ThreadPools.mainHandler.post(new ScreenCaptureTask(this, 8));
                release();
                ThreadPools.getQueueExecutor().execute(new DispatchTask(2, this, true));
                Log.e("testShot", ".........1003 ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("testbitmap", "Exception ImageReader = null.");
            // Any exception, including a missing reader, shows error 1004.
            ThreadPools.mainHandler.post(new ScreenCaptureTask(this, 1));
        } finally {
            Log.e("enn", "finally ");
            // The image is closed on every path, early returns included, so the reader can hand
            // out the next frame.
            if (this.latestImage != null) {
                this.latestImage.close();
                this.latestImage = null;
            }
        }
    }

    public final void updateCropRegion(Rect newRegion) {
        // Clearing the flag gives the next capture its own retry. A null region keeps the previous
        // selection.
        this.retryPending = false;
        if (newRegion != null) {
            Rect region = this.cropRegion;
            region.left = newRegion.left;
            region.top = newRegion.top;
            region.right = newRegion.right;
            region.bottom = newRegion.bottom;
        }
        ThreadPools.getQueueExecutor().execute(new DispatchTask(2, this, true));
    }
}
