/*
 * buildCorner fills slots of cornerPaths and cornerShaders in place, so both arrays must already
 * be allocated with room for index i before it is called. A corner that is skipped leaves its slot
 * as it was, which is null if nothing set it before.
 */
package app.overlay;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * The shapes of one RoundRectShadow, built by its constructor and drawn by
 * ShadowRenderer.drawShapes: the inner rect, the rounded fill inside it, the outer rounded rect
 * used as clip, the four edge bands (left, right, top, bottom) and their gradients, and the four
 * corner pieces and their gradients (a null shader means nothing to draw there).
 */
public final class ShadowPaths {
    public RectF innerRect;
    public Path fillPath;
    public Path clipPath;
    public RectF[] edgeRects;
    public Shader[] edgeShaders;
    public Path[] cornerPaths;
    public Shader[] cornerShaders;

    /**
     * Builds corner i: the quarter ring around (cx, cy) from the inner radii (rx, ry) out to
     * (rx + spreadX, ry + spreadY), starting at startAngle and sweeping 90 degrees, filled with a
     * radial gradient that runs through colors from the inner edge to the outer edge. A corner
     * with no outward spread on either axis stays empty.
     */
    public void buildCorner(int i, float cx, float cy, float rx, float ry, float spreadX, float spreadY, float startAngle, int[] colors, float[] stops) {
        float outerX = rx + spreadX;
        float outerY = ry + spreadY;
        // Example: rx 4, ry 4 and both spreads 0 return here and store nothing. A negative spread
        // that brings an outer radius to 0 or below also returns.
        if (outerX <= 0.0F || outerY <= 0.0F || (spreadX <= 0.0F && spreadY <= 0.0F)) {
            return;
        }
        Path path = new Path();
        // forceMoveTo true starts the path at the outer arc's start point instead of drawing a
        // line from the path origin.
        path.arcTo(new RectF(cx - outerX, cy - outerY, cx + outerX, cy + outerY), startAngle, 90.0F, true);
        if (rx > 0.0F && ry > 0.0F) {
            // The inner arc runs backwards from startAngle + 90 to startAngle, so close joins it
            // to the outer arc's start and the path encloses only the ring between the two arcs.
            path.arcTo(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), startAngle + 90.0F, -90.0F, false);
        } else {
            // With no positive inner radius the piece becomes a pie slice closed through the
            // centre.
            path.lineTo(cx, cy);
        }
        path.close();
        this.cornerPaths[i] = path;
        // The stops are moved into the ring: 0 at the inner radius, 1 at the outer one. The
        // gradient is circular with the x radius and stretched to the y radius.
        float inner = rx / outerX;
        float[] positions = new float[stops.length];
        for (int k = 0; k < stops.length; k++) {
            // Example: rx 4 and spreadX 12 give outerX 16 and inner 0.25, so stops 0, 0.5 and 1
            // become positions 0.25, 0.625 and 1.
            positions[k] = inner + (1.0F - inner) * stops[k];
        }
        RadialGradient gradient = new RadialGradient(cx, cy, outerX, colors, positions, Shader.TileMode.CLAMP);
        // Scaling y by outerY / outerX about the centre turns the circle into an ellipse. For
        // example, outerX 16 and outerY 8 give a y scale of 0.5.
        if (outerY != outerX) {
            Matrix matrix = new Matrix();
            matrix.setScale(1.0F, outerY / outerX, cx, cy);
            gradient.setLocalMatrix(matrix);
        }
        this.cornerShaders[i] = gradient;
    }
}
