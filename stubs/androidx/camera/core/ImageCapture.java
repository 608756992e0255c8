// Stand-in for CameraX's ImageCapture use case (androidx.camera is not served here). This host has
// no camera device, so a capture never yields an image: the callback gets ERROR_CAMERA_CLOSED.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int ERROR_CAMERA_CLOSED = 3;

    /** Receives the outcome of takePicture. */
    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    private ImageCapture() {
    }

    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        executor.execute(() -> callback.onError(
                new ImageCaptureException(ERROR_CAMERA_CLOSED, "No camera device on this host", null)));
    }

    public static final class Builder {
        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
