// Stand-in for CameraX's ImageInfo (androidx.camera is not served here): how a captured image must
// be turned to stand upright.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
