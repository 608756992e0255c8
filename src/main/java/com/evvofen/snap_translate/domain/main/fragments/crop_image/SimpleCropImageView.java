/*
 * A view that shows a bitmap scaled to fit and centred, lets the user drag a crop rectangle over
 * it, and cuts that region out of the original bitmap. fitBitmapToView builds imageMatrix from
 * bitmap pixels to view coordinates, records where the image lands in imageRect and places the
 * starting cropRect. It runs from setBitmap if the view already has a size, otherwise from
 * onSizeChanged. The ready flag holds off drawing, touch and cropping until that has happened. A
 * touch picks a drag mode on down and reshapes cropRect on each move, clamped to imageRect and a
 * minimum size, and getCroppedBitmap maps cropRect back through the inverse matrix.
 */
package com.evvofen.snap_translate.domain.main.fragments.crop_image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class SimpleCropImageView extends View {

    /**
     * Drag modes chosen on ACTION_DOWN: four edges, four corners, moving the whole rectangle, or
     * none, in which case later moves change nothing.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_LEFT = 1;
    private static final int MODE_TOP = 2;
    private static final int MODE_RIGHT = 3;
    private static final int MODE_BOTTOM = 4;
    private static final int MODE_TOP_LEFT = 5;
    private static final int MODE_TOP_RIGHT = 6;
    private static final int MODE_BOTTOM_LEFT = 7;
    private static final int MODE_BOTTOM_RIGHT = 8;
    private static final int MODE_MOVE = 9;

    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Full-resolution source that crops are cut from; it is only drawn scaled through imageMatrix.
     */
    public Bitmap bitmap;
    /**
     * Maps bitmap pixel coordinates to view coordinates by scaling first and then translating.
     */
    public final Matrix imageMatrix = new Matrix();

    /**
     * On-screen bounds of the scaled image in view coordinates; every edge drag and move keeps
     * cropRect inside it.
     */
    public final RectF imageRect = new RectF();
    public final RectF cropRect = new RectF();

    /**
     * These three sizes are in pixels, converted from dp once in init.
     */
    public float touchTolerance;
    public float minCropSize;
    public float cornerLength;

    /**
     * Per-gesture drag state; lastX and lastY hold the previous event position so each move
     * applies only the change since the last event.
     */
    public int dragMode = MODE_NONE;
    public float lastX;
    public float lastY;

    /**
     * True only after fitBitmapToView has set the matrix and both rectangles; setBitmap clears it.
     */
    public boolean ready = false;

    public SimpleCropImageView(Context context) {
        super(context);
        init();
    }

    public SimpleCropImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleCropImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts dp to pixels by the screen density, e.g. dp(30) at density 2.75 gives 82.5 px.
     */
    public final float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public final void init() {
        setBackgroundColor(Color.BLACK);

        touchTolerance = dp(30f);
        minCropSize = dp(60f);
        cornerLength = dp(22f);

        // Semi-transparent black that dims the image outside the crop area.
        overlayPaint.setColor(0x99000000);
        overlayPaint.setStyle(Paint.Style.FILL);

        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1.5f));

        gridPaint.setColor(0x99FFFFFF);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(dp(0.8f));

        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(dp(3f));

        setClickable(true);
    }

    /**
     * ready is cleared first so a new bitmap is not drawn or cropped with the old matrix. If the
     * view has no size yet, onSizeChanged fits it later. A null bitmap just redraws, and onDraw
     * then shows only the background.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.ready = false;

        if (bitmap == null) {
            invalidate();
            return;
        }

        if (getWidth() > 0 && getHeight() > 0) {
            fitBitmapToView();
        }

        invalidate();
    }

    /**
     * Returns a copy, so callers cannot change the live rectangle.
     */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    /**
     * Example: bitmap 2000x1000 shown at scale 0.5 with dy 550, crop (5,690,995,910). The inverse
     * matrix gives source (10,280,1990,720), so the result is a 1980x440 region of the original.
     */
    @Nullable  public Bitmap getCroppedBitmap() {
        if (bitmap == null || !ready) return null;

        Matrix inverse = new Matrix();

        if (!imageMatrix.invert(inverse)) return null;

        RectF sourceRect = new RectF(cropRect);

        inverse.mapRect(sourceRect);

        // Rounding and float error can push edges slightly past the bitmap, so each edge is
        // clamped to its bounds.
        int left = Math.max(0, Math.round(sourceRect.left));
        int top = Math.max(0, Math.round(sourceRect.top));
        int right = Math.min(bitmap.getWidth(), Math.round(sourceRect.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(sourceRect.bottom));

        int width = right - left;
        int height = bottom - top;

        // An empty or inverted region after clamping yields null, not a bitmap.
        if (width <= 0 || height <= 0) return null;

        // Any exception thrown by createBitmap yields null.
        try {
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Example at density 1: bitmap 2000x1000 in a 1000x1600 view gives scale min(0.5,1.6)=0.5, a
     * 1000x500 image, dx 0, dy 550, and imageRect (0,550,1000,1050).
     */
    public final void fitBitmapToView() {
        if (bitmap == null) return;

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        if (viewWidth <= 0 || viewHeight <= 0) return;

        // Reset so repeated calls on resize do not compound the earlier scale and shift.
        imageMatrix.reset();

        // The smaller ratio makes the whole image fit, with letterbox bands on the other axis.
        float scale = Math.min(
                viewWidth / (float) bitmap.getWidth(),
                viewHeight / (float) bitmap.getHeight()
        );

        float scaledWidth = bitmap.getWidth() * scale;
        float scaledHeight = bitmap.getHeight() * scale;

        float dx = (viewWidth - scaledWidth) / 2f;
        float dy = (viewHeight - scaledHeight) / 2f;

        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(dx, dy);

        if (bitmap != null) {
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(imageRect);
        }

        float initialSide = dp(220f);
        float padding = dp(5f);

        // Initial crop: nearly full image width, height capped at initialSide
        float cropWidth = Math.min(Math.max(minCropSize, imageRect.width() - padding * 2f), imageRect.width());
        float cropHeight = Math.min(initialSide, imageRect.height());

        // Continuing the example, the width is min(max(60,990),1000)=990 and the height
        // min(220,500)=220, centred at (500,800), giving crop (5,690,995,910).
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();

        cropRect.set(
                cx - cropWidth / 2f,
                cy - cropHeight / 2f,
                cx + cropWidth / 2f,
                cy + cropHeight / 2f
        );

        ready = true;
        invalidate();
    }

    /**
     * Refits on every size change, which also resets the crop rectangle to its starting placement.
     */
    @Override public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null && w > 0 && h > 0) {
            fitBitmapToView();
        }
    }

    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap == null || !ready) return;

        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);

        // Top and bottom bands span the full width, while the side bands cover only the crop
        // rectangle's height, so no area is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, overlayPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), overlayPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, overlayPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, overlayPaint);

        canvas.drawRect(cropRect, borderPaint);

        // Thirds grid: two vertical and two horizontal lines inside the crop rectangle.
        float thirdWidth = cropRect.width() / 3f;
        float thirdHeight = cropRect.height() / 3f;

        canvas.drawLine(cropRect.left + thirdWidth, cropRect.top, cropRect.left + thirdWidth, cropRect.bottom, gridPaint);
        canvas.drawLine(cropRect.left + thirdWidth * 2f, cropRect.top, cropRect.left + thirdWidth * 2f, cropRect.bottom, gridPaint);

        canvas.drawLine(cropRect.left, cropRect.top + thirdHeight, cropRect.right, cropRect.top + thirdHeight, gridPaint);
        canvas.drawLine(cropRect.left, cropRect.top + thirdHeight * 2f, cropRect.right, cropRect.top + thirdHeight * 2f, gridPaint);

        // Corner brackets: each corner gets two strokes of cornerLength running along its two
        // edges.
        float left = cropRect.left;
        float top = cropRect.top;
        float right = cropRect.right;
        float bottom = cropRect.bottom;

        canvas.drawLine(left, top, left + cornerLength, top, cornerPaint);
        canvas.drawLine(left, top, left, top + cornerLength, cornerPaint);

        canvas.drawLine(right - cornerLength, top, right, top, cornerPaint);
        canvas.drawLine(right, top, right, top + cornerLength, cornerPaint);

        canvas.drawLine(left, bottom, left + cornerLength, bottom, cornerPaint);
        canvas.drawLine(left, bottom - cornerLength, left, bottom, cornerPaint);

        canvas.drawLine(right - cornerLength, bottom, right, bottom, cornerPaint);
        canvas.drawLine(right, bottom - cornerLength, right, bottom, cornerPaint);
    }

    /**
     * Returns true whatever the parent's result is.
     */
    @Override public final boolean performClick() {
        super.performClick();
        return true;
    }

    @Override public final boolean onTouchEvent(MotionEvent event) {
        // Returning false before fitting lets touches go to other views.
        if (bitmap == null || !ready) return false;

        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Asks parent views not to intercept the rest of this gesture while the crop is
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Checked in priority order: corners, then edges, then inside, so a corner wins
                // where zones overlap. With tolerance 30 and crop (100,100,400,300), a touch at
                // (110,200) selects MODE_LEFT, (250,200) selects MODE_MOVE, and a touch far
                // outside selects MODE_NONE.
                int mode = MODE_NONE;
                if (isNearPoint(x, y, cropRect.left, cropRect.top)) {
                    mode = MODE_TOP_LEFT;
                } else if (isNearPoint(x, y, cropRect.right, cropRect.top)) {
                    mode = MODE_TOP_RIGHT;
                } else if (isNearPoint(x, y, cropRect.left, cropRect.bottom)) {
                    mode = MODE_BOTTOM_LEFT;
                } else if (isNearPoint(x, y, cropRect.right, cropRect.bottom)) {
                    mode = MODE_BOTTOM_RIGHT;
                } else if (Math.abs(x - cropRect.left) <= touchTolerance && y >= cropRect.top && y <= cropRect.bottom) {
                    mode = MODE_LEFT;
                } else if (Math.abs(x - cropRect.right) <= touchTolerance && y >= cropRect.top && y <= cropRect.bottom) {
                    mode = MODE_RIGHT;
                } else if (Math.abs(y - cropRect.top) <= touchTolerance && x >= cropRect.left && x <= cropRect.right) {
                    mode = MODE_TOP;
                } else if (Math.abs(y - cropRect.bottom) <= touchTolerance && x >= cropRect.left && x <= cropRect.right) {
                    mode = MODE_BOTTOM;
                } else if (cropRect.contains(x, y)) {
                    mode = MODE_MOVE;
                }
                dragMode = mode;
                lastX = x;
                lastY = y;
                return true;

            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;

                switch (dragMode) {
                    case MODE_LEFT:
                        moveLeftEdge(dx);
                        break;
                    case MODE_TOP:
                        moveTopEdge(dy);
                        break;
                    case MODE_RIGHT:
                        moveRightEdge(dx);
                        break;
                    case MODE_BOTTOM:
                        moveBottomEdge(dy);
                        break;
                    // A corner combines two edge moves, each clamped on its own.
                    case MODE_TOP_LEFT:
                        moveLeftEdge(dx);
                        moveTopEdge(dy);
                        break;
                    case MODE_TOP_RIGHT:
                        moveRightEdge(dx);
                        moveTopEdge(dy);
                        break;
                    case MODE_BOTTOM_LEFT:
                        moveLeftEdge(dx);
                        moveBottomEdge(dy);
                        break;
                    case MODE_BOTTOM_RIGHT:
                        moveRightEdge(dx);
                        moveBottomEdge(dy);
                        break;
                    case MODE_MOVE:
                        // The delta is clamped so the whole rectangle stays inside imageRect
                        // without resizing; with left 5, image left 0 and dx -20, dx becomes -5.
                        if (cropRect.left + dx < imageRect.left) dx = imageRect.left - cropRect.left;
                        if (cropRect.right + dx > imageRect.right) dx = imageRect.right - cropRect.right;
                        if (cropRect.top + dy < imageRect.top) dy = imageRect.top - cropRect.top;
                        if (cropRect.bottom + dy > imageRect.bottom) dy = imageRect.bottom - cropRect.bottom;
                        cropRect.offset(dx, dy);
                        break;
                }

                // Updated even when clamped, so movement past a bound is not stored up and
                // reversing moves the crop at once.
                lastX = x;
                lastY = y;
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                dragMode = MODE_NONE;
                // Reports a click at the end of every gesture, whether or not anything was
                // dragged.
                super.performClick();
                return true;

            // Same reset as ACTION_UP, but no click is reported.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                dragMode = MODE_NONE;
                return true;
        }

        // Other actions, such as extra pointers, are consumed without effect.
        return true;
    }

    /**
     * Tests a square of side twice touchTolerance around the point, not a circle.
     */
    public final boolean isNearPoint(float x, float y, float px, float py) {
        return Math.abs(x - px) <= touchTolerance && Math.abs(y - py) <= touchTolerance;
    }

    /**
     * Clamps to the image's left edge first, then keeps at least minCropSize from the right edge;
     * the size rule is applied last, so it wins. Example: left 100, right 200, min 60, dx +80
     * gives 180, then min(180,140)=140.
     */
    public final void moveLeftEdge(float dx) {
        float newLeft = Math.max(imageRect.left, cropRect.left + dx);
        newLeft = Math.min(newLeft, cropRect.right - minCropSize);
        cropRect.left = newLeft;
    }

    /**
     * Mirror of moveLeftEdge: clamps to the image's right edge, then keeps at least minCropSize
     * from the left edge.
     */
    public final void moveRightEdge(float dx) {
        float newRight = Math.min(imageRect.right, cropRect.right + dx);
        newRight = Math.max(newRight, cropRect.left + minCropSize);
        cropRect.right = newRight;
    }

    /**
     * Same rule vertically: bounded by the image top, then kept at least minCropSize above the
     * bottom edge.
     */
    public final void moveTopEdge(float dy) {
        float newTop = Math.max(imageRect.top, cropRect.top + dy);
        newTop = Math.min(newTop, cropRect.bottom - minCropSize);
        cropRect.top = newTop;
    }

    /**
     * Bounded by the image bottom, then kept at least minCropSize below the top edge.
     */
    public final void moveBottomEdge(float dy) {
        float newBottom = Math.min(imageRect.bottom, cropRect.bottom + dy);
        newBottom = Math.max(newBottom, cropRect.top + minCropSize);
        cropRect.bottom = newBottom;
    }
}
