// Stand-in for CameraX's Preview use case (androidx.camera is not served here). It hands frames to
// a SurfaceProvider; this host has no camera, so it never asks for a surface and nothing is shown.
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Receives the surface requests of a preview (PreviewView provides one). */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
