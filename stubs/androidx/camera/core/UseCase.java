// Stand-in for CameraX (androidx.camera, not served here): the base of the use cases that are bound
// to a camera. This host has no camera device.
package androidx.camera.core;

public abstract class UseCase {
}
