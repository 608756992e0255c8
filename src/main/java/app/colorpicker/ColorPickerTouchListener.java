/*
 * Handles touches on the picker dialog's hue bar, alpha bar and saturation/value square, picking
 * the control by the mode fixed at construction. Each handled touch clamps the pointer to the
 * control's measured size and turns the position into a value. That value is written into the
 * dialog's shared hsv array or alpha field, the matching cursor or target is moved, and
 * newColorView is repainted with the resulting colour. Touching the hue bar also rebuilds
 * alphaOverlay, because that gradient is made from the current hsv. Sizes come from
 * getMeasuredWidth and getMeasuredHeight on every touch, so results depend on the views having
 * been laid out.
 */
package app.colorpicker;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaSquare;

public final class ColorPickerTouchListener implements android.view.View.OnTouchListener {
    public final AmbilWarnaDialog dialog;
    /**
     * Fixed at construction, so a listener always drives the same control of its dialog.
     */
    public final int mode;

    public ColorPickerTouchListener(AmbilWarnaDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    // Mode 0 drives the hue bar, mode 1 the alpha bar, any other mode the saturation/value square.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The default label sits between cases 1 and 0 but only catches modes other than 0 and 1,
        // since label order does not change dispatch.
        switch (this.mode) {
            case 1: {
                AmbilWarnaDialog dialog = this.dialog;
                ImageView imageView = dialog.alphaView;
                boolean handled = false;
                // Down, move and up all update the colour; any other
                // action, such as cancel, returns false and is left unhandled.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    handled = true;
                    float y = motionEvent.getY();
                    if (y < 0.0f) {
                        y = 0.0f;
                    }
                    // Clamping keeps y inside the bar; with height 200 and y 50, alpha = round(255
                    // - 1.275 * 50) = 191, and the top edge gives 255.
                    if (y > (float) imageView.getMeasuredHeight()) {
                        y = imageView.getMeasuredHeight() - 0.001f;
                    }
                    int alpha = Math.round(255.0f - 255.0f / (float) imageView.getMeasuredHeight() * y);
                    dialog.alpha = alpha;
                    dialog.moveAlphaCursor();
                    // Masking with 16777215 keeps only the RGB bits of getColor, and the new alpha
                    // is shifted into the top byte, so the preview shows the chosen transparency.
                    dialog.newColorView.setBackgroundColor(dialog.getColor() & 16777215 | (alpha << 24));
                }
                return handled;
            }
            default: {
                AmbilWarnaDialog dialog = this.dialog;
                float[] hsv = dialog.hsv;
                AmbilWarnaSquare ambilWarnaSquare = dialog.satValView;
                boolean handled = false;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    handled = true;
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    if (x < 0.0f) {
                        x = 0.0f;
                    }
                    if (x > (float) ambilWarnaSquare.getMeasuredWidth()) {
                        x = (float) ambilWarnaSquare.getMeasuredWidth();
                    }
                    if (y < 0.0f) {
                        y = 0.0f;
                    }
                    if (y > (float) ambilWarnaSquare.getMeasuredHeight()) {
                        y = (float) ambilWarnaSquare.getMeasuredHeight();
                    }
                    // Saturation grows left to right as x / width; with width 100 and x 25,
                    // saturation is 0.25.
                    hsv[1] = (1.0f / ((float) ambilWarnaSquare.getMeasuredWidth())) * x;
                    // Value is inverted so the top edge is 1 and the bottom is 0; with height 200
                    // and y 50, value is 0.75.
                    hsv[2] = 1.0f - ((1.0f / ((float) ambilWarnaSquare.getMeasuredHeight())) * y);
                    dialog.moveTarget();
                    dialog.newColorView.setBackgroundColor(dialog.getColor());
                }
                return handled;
            }
            case 0: {
                AmbilWarnaDialog dialog = this.dialog;
                float[] hsv = dialog.hsv;
                View hueView = dialog.hueView;
                boolean handled = false;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    handled = true;
                    float y = motionEvent.getY();
                    if (y < 0.0f) {
                        y = 0.0f;
                    }
                    // Clamping to just under the height keeps the bottom edge from reaching
                    // exactly 0 through the formula, and it yields a tiny positive hue instead.
                    if (y > (float) hueView.getMeasuredHeight()) {
                        y = hueView.getMeasuredHeight() - 0.001f;
                    }
                    // Hue runs from 360 at the top down to near 0 at the bottom; with height 360
                    // and y 90, hue is 270.
                    float hue = 360.0f - (360.0f / ((float) hueView.getMeasuredHeight()) * y);
                    // The top edge gives 360, which is the same hue as 0, so it is folded to 0 to
                    // keep hue in [0, 360).
                    if (hue == 360.0f) {
                        hue = 0.0f;
                    }
                    hsv[0] = hue;
                    dialog.satValView.setHue(hue);
                    dialog.moveHueCursor();
                    dialog.newColorView.setBackgroundColor(dialog.getColor());
                    // The alpha bar's overlay becomes a top-to-bottom gradient from the opaque
                    // current colour to 0, so it follows the new hue.
                    dialog.alphaOverlay.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.HSVToColor(hsv), 0}));
                }
                return handled;
            }
        }
    }
}
