package app.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;

import com.google.android.gms.internal.ads.sk0;

public final class HighlightView extends View {

    public Paint paint;
    public int offsetX;
    public int offsetY;

    public sk0 boundingBox;
    public boolean hidden;

    public HighlightView(Context context) {
        super(context);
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
            // min and max accept corners in either order. For example, a=50, c=10 and offsetX 5
            // give left 5 and right 45. A null boundingBox or paint throws, the exception is
            // ignored, and nothing is drawn.
            float left = Math.min(boundingBox.a, boundingBox.c) - offsetX;
            float top = Math.min(boundingBox.b, boundingBox.d) - offsetY;

            float right = Math.max(boundingBox.a, boundingBox.c) - offsetX;
            float bottom = Math.max(boundingBox.b, boundingBox.d) - offsetY;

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
