// Stand-in for yuku.ambilwarna.AmbilWarnaDialog (AmbilWarna colour picker, not on Maven Central):
// an AlertDialog with a hue bar, a saturation/value square and an optional alpha bar, built in code.
// The touch and layout handling are the app's app.colorpicker classes; OK hands the colour to the
// ColorPickerCallback, Cancel closes the dialog.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.colorpicker.ColorPickerCallback;
import app.colorpicker.ColorPickerTouchListener;
import app.colorpicker.EmptyCancelListener;
import app.colorpicker.PickerLayoutListener;

public class AmbilWarnaDialog {

    public final boolean supportsAlpha;
    public final ColorPickerCallback listener;
    private final AlertDialog dialog;
    public final View hueView;
    public final AmbilWarnaSquare satValView;
    private final View hueCursor;
    private final View target;
    public final ImageView alphaView;
    public final View alphaOverlay;
    private final View alphaCursor;
    private final View oldColorView;
    public final View newColorView;
    public final float[] hsv = new float[3];
    public int alpha;

    public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha, ColorPickerCallback listener) {
        this.supportsAlpha = supportsAlpha;
        this.listener = listener;
        if (!supportsAlpha) {
            color |= 0xff000000;
        }
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);

        float density = context.getResources().getDisplayMetrics().density;
        int square = (int) (200 * density);
        int bar = (int) (30 * density);
        int gap = (int) (8 * density);
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(pickers);

        FrameLayout squareFrame = new FrameLayout(context);
        satValView = new AmbilWarnaSquare(context);
        satValView.setHue(hsv[0]);
        squareFrame.addView(satValView, new FrameLayout.LayoutParams(square, square));
        target = marker(context, (int) (12 * density), (int) (12 * density), true);
        squareFrame.addView(target);
        pickers.addView(squareFrame);

        FrameLayout hueFrame = new FrameLayout(context);
        hueView = new View(context);
        hueView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED}));
        hueFrame.addView(hueView, new FrameLayout.LayoutParams(bar, square));
        hueCursor = marker(context, bar, (int) (4 * density), false);
        hueFrame.addView(hueCursor);
        LinearLayout.LayoutParams hueParams = new LinearLayout.LayoutParams(bar, square);
        hueParams.leftMargin = gap;
        pickers.addView(hueFrame, hueParams);

        FrameLayout alphaFrame = new FrameLayout(context);
        alphaView = new ImageView(context);
        alphaView.setBackgroundColor(Color.LTGRAY);
        alphaFrame.addView(alphaView, new FrameLayout.LayoutParams(bar, square));
        alphaOverlay = new View(context);
        alphaFrame.addView(alphaOverlay, new FrameLayout.LayoutParams(bar, square));
        alphaCursor = marker(context, bar, (int) (4 * density), false);
        alphaFrame.addView(alphaCursor);
        LinearLayout.LayoutParams alphaParams = new LinearLayout.LayoutParams(bar, square);
        alphaParams.leftMargin = gap;
        pickers.addView(alphaFrame, alphaParams);
        alphaFrame.setVisibility(supportsAlpha ? View.VISIBLE : View.GONE);

        LinearLayout colors = new LinearLayout(context);
        colors.setOrientation(LinearLayout.HORIZONTAL);
        oldColorView = new View(context);
        oldColorView.setBackgroundColor(color);
        newColorView = new View(context);
        newColorView.setBackgroundColor(color);
        colors.addView(oldColorView, new LinearLayout.LayoutParams(0, bar, 1f));
        colors.addView(newColorView, new LinearLayout.LayoutParams(0, bar, 1f));
        LinearLayout.LayoutParams colorsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bar);
        colorsParams.topMargin = gap;
        root.addView(colors, colorsParams);

        hueView.setOnTouchListener(new ColorPickerTouchListener(this, 0));
        alphaView.setOnTouchListener(new ColorPickerTouchListener(this, 1));
        satValView.setOnTouchListener(new ColorPickerTouchListener(this, 2));
        root.getViewTreeObserver().addOnGlobalLayoutListener(new PickerLayoutListener(this, root));

        // Cancel here only dismisses the dialog and tells the listener nothing, while AmbilWarna's
        // Cancel button calls the listener's onCancel.
        dialog = new AlertDialog.Builder(context)
                .setView(root)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // OK passes the colour to the app's ColorPickerCallback.update, while
                    // AmbilWarna passes it to OnAmbilWarnaListener.onOk.
                    if (this.listener != null) {
                        this.listener.update(this, getColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss())
                .setOnCancelListener(new EmptyCancelListener())
                .create();
    }

    private static View marker(Context context, int width, int height, boolean round) {
        View view = new View(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(Math.max(2, height / 4), Color.BLACK);
        view.setBackground(drawable);
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        return view;
    }

    public int getColor() {
        return (alpha << 24) | (Color.HSVToColor(hsv) & 0x00ffffff);
    }

    /** Places the hue cursor: hue 360 at the top, 0 at the bottom. */
    public void moveHueCursor() {
        float y = hueView.getMeasuredHeight() - hsv[0] * hueView.getMeasuredHeight() / 360f;
        if (y == hueView.getMeasuredHeight()) y = 0f;
        hueCursor.setTranslationY(y - hueCursor.getHeight() / 2f);
    }

    /** Places the target on the square: saturation along x, value from the bottom. */
    public void moveTarget() {
        float x = hsv[1] * satValView.getMeasuredWidth();
        float y = (1f - hsv[2]) * satValView.getMeasuredHeight();
        target.setTranslationX(x - target.getWidth() / 2f);
        target.setTranslationY(y - target.getHeight() / 2f);
    }

    /** Places the alpha cursor: opaque at the top, transparent at the bottom. */
    public void moveAlphaCursor() {
        float y = alphaView.getMeasuredHeight() - alpha * alphaView.getMeasuredHeight() / 255f;
        alphaCursor.setTranslationY(y - alphaCursor.getHeight() / 2f);
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
