/*
 * Resizes a FrameLayout so its height is a fixed ratio of its current width, with the ratio chosen
 * by kind. The new height is written back through setLayoutParams so the view is laid out again.
 * The width is read when the Runnable runs; before the view has been laid out getWidth is 0, so
 * the height becomes 0.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class AspectRatioRunnable implements Runnable {

    public final FrameLayout layout; // target layout
    public final int kind;           // selects the width-to-height ratio

    public AspectRatioRunnable(FrameLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                int trialWidth = layout.getWidth();
                // The multiply runs before the divide, and integer division truncates: a width of
                // 1080 gives 1080 * 554 / 1280 = 467.
                int trialHeight = trialWidth * 554 / 1280;

                ViewGroup.LayoutParams trialParams = layout.getLayoutParams();
                // The existing params object is changed in place, and setLayoutParams then asks
                // for a new layout.
                trialParams.height = trialHeight;
                layout.setLayoutParams(trialParams);
                break;
            case 1:
                int abTestWidth = layout.getWidth();
                // For example, a width of 888 gives 290, and a width of 1000 gives 326.
                int abTestHeight = abTestWidth * 290 / 888;

                ViewGroup.LayoutParams abTestParams = layout.getLayoutParams();
                abTestParams.height = abTestHeight;
                layout.setLayoutParams(abTestParams);
                break;
            case 2:
                int videoWidth = layout.getWidth();
                // Here the height is greater than the width: 886 wide gives 1000, and 1080 wide
                // gives 1218.
                int videoHeight = videoWidth * 1000 / 886;

                ViewGroup.LayoutParams videoParams = layout.getLayoutParams();
                videoParams.height = videoHeight;
                layout.setLayoutParams(videoParams);
                break;
            default:
                int defaultWidth = layout.getWidth();
                int defaultHeight = defaultWidth * 1000 / 886;

                ViewGroup.LayoutParams defaultParams = layout.getLayoutParams();
                defaultParams.height = defaultHeight;
                layout.setLayoutParams(defaultParams);
                break;
        }
    }
}
