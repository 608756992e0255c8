/*
 * Completion callback that releases or detaches a surface once a result arrives. The kind field
 * decides what owner and resource are and how they are cleaned up. Kind 0 releases a Surface
 * together with a SurfaceTexture. Kind 1 and every other kind close a ThresholdConfig and drop the
 * surface mapped to it from a SurfaceProcessor or EffectSurfaceProcessor. When such a surface
 * exists, it is also removed from that processor's renderer.
 */
package camera.core;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.SurfaceOutputEvent;
import app.SurfaceResult;

import checks.Checks;

import effects.EffectSurfaceProcessor;

import processing.SurfaceProcessor;
import processing.SurfaceRenderer;
import processing.ThresholdConfig;

import util.Completer;

public final class SurfaceCleanupCallback implements Completer {
    public final Object owner;
    public final Object resource;
    /**
     * Selects the cleanup branch and fixes the runtime types that owner, resource and the result
     * must have; a mismatch fails with ClassCastException in accept.
     */
    public final int kind;

    public SurfaceCleanupCallback(int kind, Object owner, Object resource) {
        this.kind = kind;
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public final void accept(Object result) {
        switch (this.kind) {
            case 0:
                Surface ownerSurface = (Surface) this.owner;
                SurfaceTexture texture = (SurfaceTexture) this.resource;
                SurfaceResult surfaceResult = (SurfaceResult) result;
                ownerSurface.release();
                // The Surface is released before the texture.
                texture.release();
                return;
            case 1:
                SurfaceProcessor processor = (SurfaceProcessor) this.owner;
                ThresholdConfig thresholdConfig = (ThresholdConfig) this.resource;
                SurfaceOutputEvent event = (SurfaceOutputEvent) result;
                // The config is closed first and then its surface is taken out of outputSurfaces,
                // so the map no longer holds it whether or not a renderer removal follows.
                thresholdConfig.close();
                android.view.Surface surface = (android.view.Surface) processor.outputSurfaces.remove(thresholdConfig);
                // Null means no surface was mapped to this config, so there is nothing to remove
                // from the renderer.
                if (surface != null) {
                    SurfaceRenderer renderer = processor.renderer;
                    // The renderer's initialized flag and thread are checked before removeSurface
                    // is called with true.
                    Checks.checkInitialized(true, renderer.initialized);
                    Checks.checkThread(renderer.thread);
                    renderer.removeSurface(surface, true);
                    return;
                }
                return;
            default:
                EffectSurfaceProcessor effectProcessor = (EffectSurfaceProcessor) this.owner;
                ThresholdConfig otherConfig = (ThresholdConfig) this.resource;
                SurfaceOutputEvent closeEvent = (SurfaceOutputEvent) result;
                // Same steps as kind 1, applied to the EffectSurfaceProcessor's own outputSurfaces
                // map and renderer.
                otherConfig.close();
                android.view.Surface removedSurface = (android.view.Surface) effectProcessor.outputSurfaces.remove(otherConfig);
                if (removedSurface != null) {
                    SurfaceRenderer renderer = effectProcessor.renderer;
                    Checks.checkInitialized(true, renderer.initialized);
                    Checks.checkThread(renderer.thread);
                    renderer.removeSurface(removedSurface, true);
                    return;
                }
        }
    }
}
