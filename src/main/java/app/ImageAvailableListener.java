/*
 * Bridges ImageReader's image-available callback to frame processing by submitting a
 * TaskRunnableLibraryParts of kind 0 for the processor to the executor. Nothing is submitted while
 * the processor's flag is set.
 */
package app;

import android.media.ImageReader;

import impl.ResultCallback;

import java.util.concurrent.Executor;

public final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    public final Executor executor;
    public final CameraFrameProcessor session;
    public final ResultCallback callback;

    public ImageAvailableListener(CameraFrameProcessor cameraFrameProcessor, Executor executor, ResultCallback resultCallback) {
        this.session = cameraFrameProcessor;
        this.executor = executor;
        this.callback = resultCallback;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        CameraFrameProcessor cameraFrameProcessor = this.session;
        Executor executor = this.executor;
        ResultCallback resultCallback = this.callback;
        // The flag check and the submission both happen under the processor's lock, so code that
        // changes the flag under that lock cannot interleave between them.
        synchronized (cameraFrameProcessor.lock) {
            if (!cameraFrameProcessor.flag) {
                executor.execute(new TaskRunnableLibraryParts(0, cameraFrameProcessor, resultCallback));
            }
        }
    }
}
