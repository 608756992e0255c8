/*
 * Mutable holder for a position, a size, a rect array and three untyped slots.
 */
package app.core4;

import android.graphics.Rect;

public final class Region {
    public int x, y, width, height;
    public Rect[] rects;
    public Object extra;
    public Object payload;
    public Object tag;
}
