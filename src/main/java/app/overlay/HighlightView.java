package app.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;

import android.graphics.Rect;

public final class HighlightView extends View {

    public Paint paint;
    public int offsetX;
    public int offsetY;

    public Rect boundingBox;
    public boolean hidden;

    public HighlightView(Context context) {
        super(context);
        // The selection is drawn as a frame, 2dp wide.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(context.getColor(com.evvofen.snap_translate.R.color.service_highlight));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clearing rather than returning early wipes any previously drawn box.
        if (hidden) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            return;
        }

        try {
            // min and max accept corners in either order. For example, left=50, right=10 and offsetX 5
            // give left 5 and right 45. A null boundingBox or paint throws, the exception is
            // ignored, and nothing is drawn.
            float left = Math.min(boundingBox.left, boundingBox.right) - offsetX;
            float top = Math.min(boundingBox.top, boundingBox.bottom) - offsetY;

            float right = Math.max(boundingBox.left, boundingBox.right) - offsetX;
            float bottom = Math.max(boundingBox.top, boundingBox.bottom) - offsetY;

            canvas.drawRect(
                left,
                top,
                right,
                bottom,
                paint
            );

        } catch (Exception ignored) {}
    }
}
