/*
 * Wraps one RegionColorDetector.processGroup call so that a group of items can run on an executor
 * next to other groups. The list and arrays are passed on as they are, so they stay shared with
 * the caller. call always returns null and catches any Throwable, so a failing group ends silently
 * and its future still completes normally.
 */
package app.core4;

import android.graphics.Rect;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * {@link Callable} that runs {@code RegionColorDetector.processGroup()} over a group of items.
 */

public final class RectBatchTask implements Callable {
    public final BitmapSnapshot source;
    public final List items;
    public final Rect[] clipped;
    public final Rect[] expanded;
    public final Rect[] cores;
    public final Region[] regions;
    public final boolean isFinal;

    public RectBatchTask(BitmapSnapshot source, List items,
                         Rect[] clipped, Rect[] expanded, Rect[] cores, Region[] regions, boolean isFinal) {
        this.source = source;
        this.items = items;
        this.clipped = clipped;
        this.expanded = expanded;
        this.cores = cores;
        this.regions = regions;
        this.isFinal = isFinal;
    }

    @Override
    public Object call() {
        try {
            RegionColorDetector.processGroup(source, items,
                    clipped, expanded, cores, regions, isFinal);
        } catch (Throwable ignored) {
        }
        return null;
    }
}
