package app.core4;

import android.graphics.Rect;

import java.util.concurrent.Callable;

/**
 * {@link Callable} computing one bounding rect into its slot of a shared result array.
 */

public final class RectTask implements Callable {
    public final Rect[] rects;
    public final int index;
    public final com.google.android.gms.internal.consent_sdk.a_2 source;
    public final Rect rect;

    public RectTask(Rect[] rects, int index, com.google.android.gms.internal.consent_sdk.a_2 source, Rect rect) {
        this.rects = rects;
        this.index = index;
        this.source = source;
        this.rect = rect;
    }

    @Override
    public Object call() {
        // Each task writes only its own index, so parallel tasks never share a slot. On any
        // failure that slot keeps its prior value.
        try {
            int estSize = RegionColorDetector.estimateSize(rect);
            rects[index] = RegionColorDetector.findBoundingRect(source, rect, estSize);
        } catch (Throwable ignored) {
        }
        return null;
    }
}
