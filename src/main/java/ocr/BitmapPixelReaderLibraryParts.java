package ocr;

// Library code that R8 merged into BitmapPixelReader; it stays out of the build because the Yandex ads SDK and Material's SearchView insets are not part of this program.

import app.task.y2_2;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.material.search.SearchView;
import yads.d03;
import yads.ge_2;
import yads.ie_2;
import yads.kp;
import yads.nh0;
import yads.qy4;

/**
 * Shared callback holder: what {@code source} and the two ints stand for depends on the callback in use.
 */
public final class BitmapPixelReaderLibraryParts implements a2.f0_2, qy4, d03 {
    public final Object source;
    public final int boundsWidth;
    public final int boundsHeight;

    public BitmapPixelReaderLibraryParts(int boundsWidth, int boundsHeight, Object source) {
        this.source = source;
        this.boundsWidth = boundsWidth;
        this.boundsHeight = boundsHeight;
    }

    public int evaluate(int value) {
        return ((kp) source).a(boundsWidth, boundsHeight, value);
    }

    @Override
    public void invoke(Object value) {
        ge_2 target = (ge_2) source;
        int second = boundsHeight;
        ie_2 event = (ie_2) value;
        nh0.a(target, boundsWidth, second, event);
    }

    @Override
    public y2_2 y(View view, y2_2 insets) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) source;
        int ignored = SearchView.H;
        // 647 is the inset type mask queried from the window insets
        s1.b_2 typeInsets = insets.a.h(647);
        int left = typeInsets.a;
        // The two stored ints act as base margins that the insets are added to. For example, a
        // base of 16 and a left inset of 24 give a leftMargin of 40.
        params.leftMargin = boundsWidth + left;
        int right = typeInsets.c;
        params.rightMargin = boundsHeight + right;
        return insets;
    }
}
