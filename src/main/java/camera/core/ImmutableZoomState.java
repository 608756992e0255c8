/*
 * Holds four zoom values as an immutable value object that also exposes them through the
 * EdgeValues getters. The mapping is fixed: getBottom is zoomRatio, getLeft is maxZoomRatio,
 * getRight is minZoomRatio and getTop is linearZoom. copyOf reads values back through the same
 * mapping, so copying any EdgeValues keeps each value in its slot. equals, hashCode and toString
 * cover all four fields.
 */
package camera.core;

import app.EdgeValues;

public final class ImmutableZoomState implements EdgeValues {
    public final float zoomRatio;
    public final float maxZoomRatio;
    public final float minZoomRatio;
    public final float linearZoom;

    public ImmutableZoomState(float zoomRatio, float maxZoomRatio, float minZoomRatio, float linearZoom) {
        this.zoomRatio = zoomRatio;
        this.maxZoomRatio = maxZoomRatio;
        this.minZoomRatio = minZoomRatio;
        this.linearZoom = linearZoom;
    }

    /**
     * Reads getBottom, getLeft, getRight and getTop in constructor order, so copying a state gives
     * one equal to it by equals.
     */
    public static ImmutableZoomState copyOf(EdgeValues edgeValues) {
        return new ImmutableZoomState(edgeValues.getBottom(), edgeValues.getLeft(), edgeValues.getRight(), edgeValues.getTop());
    }

    @Override
    public final float getLeft() {
        return this.maxZoomRatio;
    }

    @Override
    public final float getTop() {
        return this.linearZoom;
    }

    @Override
    public final float getRight() {
        return this.minZoomRatio;
    }

    @Override
    public final float getBottom() {
        return this.zoomRatio;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImmutableZoomState)) {
            return false;
        }
        ImmutableZoomState immutableZoomState = (ImmutableZoomState) obj;
        // Comparing floatToIntBits instead of using == makes NaN equal to NaN and tells 0.0f apart
        // from -0.0f, consistent with hashCode.
        return Float.floatToIntBits(this.zoomRatio) == Float.floatToIntBits(immutableZoomState.zoomRatio) && Float.floatToIntBits(this.maxZoomRatio) == Float.floatToIntBits(immutableZoomState.maxZoomRatio) && Float.floatToIntBits(this.minZoomRatio) == Float.floatToIntBits(immutableZoomState.minZoomRatio) && Float.floatToIntBits(this.linearZoom) == Float.floatToIntBits(immutableZoomState.linearZoom);
    }

    @Override
    public final int hashCode() {
        // Seeds with zoomRatio's bits xor 1000003, then for each further field multiplies by
        // 1000003 and xors in its bits, so objects equal by equals hash alike.
        return ((((((Float.floatToIntBits(this.zoomRatio) ^ 1000003) * 1000003) ^ Float.floatToIntBits(this.maxZoomRatio)) * 1000003) ^ Float.floatToIntBits(this.minZoomRatio)) * 1000003) ^ Float.floatToIntBits(this.linearZoom);
    }

    @Override
    public final String toString() {
        return "ImmutableZoomState{zoomRatio=" + this.zoomRatio + ", maxZoomRatio=" + this.maxZoomRatio + ", minZoomRatio=" + this.minZoomRatio + ", linearZoom=" + this.linearZoom + "}";
    }
}
