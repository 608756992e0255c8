/*
 * Holds one stateless static function. The private constructor prevents any instance from being
 * made.
 */
package geometry;

/**
 * Margin helper of RegionColorDetector.segmentRegion.
 */
public final class MarginCalculator {
    private MarginCalculator() {
    }

    /**
     * The larger of reach + reachPad and inner + outer + outerPad: the margin a window needs to
     * hold everything that lies up to either distance beyond a box. Example: 3, 1, 5, 2, 4 gives
     * max(4, 11) = 11.
     */
    public static int computeMargin(int reach, int reachPad, int inner, int outer, int outerPad) {
        // No clamping is done, so the sums wrap around only for arguments near Integer.MAX_VALUE.
        return Math.max(reach + reachPad, inner + outer + outerPad);
    }
}
