package app.core4;

import app.task.f0_2;
import app.task.y2_2;

import s1.b_2;

import android.view.View;

import app.tts.TextNormalizer;

/**
 * The base paddings are stored once and the insets are added to them on every dispatch, so
 * repeated dispatches never stack padding.
 */
public final class PaddingInsetsListener implements f0_2 {
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public final int mode;

    public PaddingInsetsListener(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int mode) {
        this.mode = mode;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public final y2_2 y(View view, y2_2 insets) {
        // Mode 0 pads all four sides. Any other mode keeps the bottom at its base value and does
        // nothing while TextNormalizer.skipInsetsPadding is set.
        switch (mode) {
            case 0: {
                b_2 systemBars = insets.a.h(647);
                int left = paddingLeft + systemBars.a;
                int top = paddingTop + systemBars.b;
                int right = paddingRight + systemBars.c;
                int bottom = paddingBottom + systemBars.d;
                view.setPadding(left, top, right, bottom);
                break;
            }
            default:
                if (!TextNormalizer.skipInsetsPadding) {
                    b_2 systemBars = insets.a.h(647);
                    int left = paddingLeft + systemBars.a;
                    int top = paddingTop + systemBars.b;
                    int right = paddingRight + systemBars.c;
                    view.setPadding(left, top, right, paddingBottom);
                }
                break;
        }

        // The insets are returned unchanged, so child views still receive them.
        return insets;
    }
}
