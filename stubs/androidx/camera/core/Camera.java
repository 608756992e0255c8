// Stand-in for CameraX's Camera (androidx.camera is not served here): what bindToLifecycle
// returns. The app uses none of its controls.
package androidx.camera.core;

public interface Camera {
}
