/*
 * Precomputes the geometry of one soft shadow drawn around a rectangle: a solid rounded fill, four
 * gradient edge strips and four gradient corner pieces, all clipped to a rounded outer rectangle.
 * Each side's spread sets how far the shadow reaches past the box. When wholeBitmap is true no
 * geometry is built, and the object only carries the colour and the region. ShadowRenderer creates
 * these objects and draws them.
 */
package app.overlay;

import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;



import app.core4.Region;

public final class RoundRectShadow {
   public final ShadowPaths shadowPaths;
   public final int color;
   /**
    * Region given by the caller; the renderer draws its attached bitmap in place of the paths when
    * one is present.
    */
   public final Region sourceBitmap;
   public final boolean useBitmap;

   public RoundRectShadow(float left, float top, float right, float bottom, float offset, int color, float leftSpread, float rightSpread, float horizontalSpread, Region bitmapRect, boolean wholeBitmap) {
      this.color = color;
      this.sourceBitmap = bitmapRect;
      this.useBitmap = wholeBitmap;
      if(wholeBitmap) {
         this.shadowPaths = null;
      } else {
         ShadowPaths shadowPaths = new ShadowPaths();
         this.shadowPaths = shadowPaths;
         shadowPaths.fillPath = new Path();
         shadowPaths.clipPath = new Path();
         shadowPaths.edgeRects = new RectF[4];
         shadowPaths.edgeShaders = new Shader[4];
         shadowPaths.cornerPaths = new Path[4];
         shadowPaths.cornerShaders = new Shader[4];
         shadowPaths.innerRect = new RectF(left + 0.0F, top + 0.0F, right - 0.0F, bottom - 0.0F);
         float outerLeft = left - Math.max(0.0F, leftSpread);
         float outerTop = top - Math.max(0.0F, horizontalSpread);
         float outerRight = right + Math.max(0.0F, rightSpread);
         float outerBottom = bottom + Math.max(0.0F, horizontalSpread);
         RectF outerRectF = new RectF(outerLeft, outerTop, outerRight, outerBottom);
         // Corner radius of the clip outline: the offset, capped at half the smaller side of the
         // outer box. With an offset of 9 and an outer box of 10 by 40, the radius is 5.
         float radius = Math.max(0.0F, Math.min(offset, Math.min(outerRectF.width(), outerRectF.height()) / 2.0F));
         shadowPaths.clipPath.addRoundRect(outerRectF, radius, radius, Path.Direction.CW);
         // The inner and outer gradients keep the colour's RGB and vary only the alpha byte.
         // innerColors starts with the alpha cleared and ends with it forced on, and outerColors
         // is the same list in reverse.
         int alpha1 = color & 16777215 | 184549376;
         int alpha2 = color & 16777215 | 671088640;
         int alpha3 = color & 16777215 | -2147483648;
         int alpha4 = color & 16777215 | -687865856;
         int alpha5 = color & 16777215 | -201326592;
         int alpha6 = color | -16777216;
         int[] innerColors = new int[]{color & 16777215, alpha1, alpha2, alpha3, alpha4, alpha5, alpha6};
         int[] outerColors = new int[]{alpha6, alpha5, alpha4, alpha3, alpha2, alpha1, color & 16777215};
         float[] stops = new float[]{0.0F, 0.125F, 0.25F, 0.5F, 0.75F, 0.875F, 1.0F};
         // The vertical corner radius is non-zero only when all three spreads are positive, and it
         // never exceeds half the smaller side of the inner box.
         float cornerRadius = leftSpread > 0.0F && rightSpread > 0.0F && horizontalSpread > 0.0F ? Math.min(radius, Math.min(shadowPaths.innerRect.width(), shadowPaths.innerRect.height()) / 2.0F) : 0.0F;
         // The horizontal corner radii scale with each side's spread relative to the vertical
         // spread. With a left spread of 2, a vertical spread of 6 and a corner radius of 5,
         // topLeftRadius is about 1.67.
         float topLeftRadius = horizontalSpread > 0.0F ? Math.max(0.0F, leftSpread) * cornerRadius / horizontalSpread : 0.0F;
         float topRightRadius = horizontalSpread > 0.0F ? Math.max(0.0F, rightSpread) * cornerRadius / horizontalSpread : 0.0F;
         float topRadiusSum = topLeftRadius + topRightRadius;
         float fitScale;
         // If the two horizontal radii would not fit across the box, all three radii shrink by one
         // factor. With an inner width of 3 and a sum of 4, each radius is multiplied by 0.75.
         if(topRadiusSum > shadowPaths.innerRect.width()) {
            fitScale = shadowPaths.innerRect.width() / topRadiusSum;
            cornerRadius *= fitScale;
            topLeftRadius *= fitScale;
            topRightRadius *= fitScale;
         }

         // The eight values are x and y radius pairs for the top-left, top-right, bottom-right and
         // bottom-left corners. The left corners use topLeftRadius, the right corners
         // topRightRadius, and every corner uses cornerRadius vertically.
         shadowPaths.fillPath.addRoundRect(shadowPaths.innerRect, new float[]{topLeftRadius, cornerRadius, topRightRadius, cornerRadius, topRightRadius, cornerRadius, topLeftRadius, cornerRadius}, Path.Direction.CW);
         float innerTop = top + cornerRadius;
         float innerBottom = bottom - cornerRadius;
         // The side strips span only the straight part between the corners, so they do not overlap
         // the corner pieces.
         shadowPaths.edgeRects[0] = new RectF(outerLeft, innerTop, left, innerBottom);
         shadowPaths.edgeRects[1] = new RectF(right, innerTop, outerRight, innerBottom);
         shadowPaths.edgeRects[2] = new RectF(left + topLeftRadius, outerTop, right - topRightRadius, top);
         shadowPaths.edgeRects[3] = new RectF(left + topLeftRadius, bottom, right - topRightRadius, outerBottom);
         if(leftSpread > 0.0F) {
            // Each edge shader is made only when its spread is positive; a null shader makes the
            // renderer skip that strip. The left and top strips fade in toward the box, and the
            // right and bottom strips fade out away from it.
            shadowPaths.edgeShaders[0] = new LinearGradient(outerLeft, 0.0F, left, 0.0F, innerColors, stops, Shader.TileMode.CLAMP);
         }

         if(rightSpread > 0.0F) {
            shadowPaths.edgeShaders[1] = new LinearGradient(right, 0.0F, outerRight, 0.0F, outerColors, stops, Shader.TileMode.CLAMP);
         }

         if(horizontalSpread > 0.0F) {
            shadowPaths.edgeShaders[2] = new LinearGradient(0.0F, outerTop, 0.0F, top, innerColors, stops, Shader.TileMode.CLAMP);
            shadowPaths.edgeShaders[3] = new LinearGradient(0.0F, bottom, 0.0F, outerBottom, outerColors, stops, Shader.TileMode.CLAMP);
         }

         // Corners are indexed top-left, top-right, bottom-right and bottom-left, each centred
         // where its edge strips end, with the angle argument stepping from 180 in 90-degree
         // turns.
         shadowPaths.buildCorner(0, left + topLeftRadius, innerTop, topLeftRadius, cornerRadius, Math.max(0.0F, leftSpread), Math.max(0.0F, horizontalSpread), 180.0F, outerColors, stops);
         shadowPaths.buildCorner(1, right - topRightRadius, innerTop, topRightRadius, cornerRadius, Math.max(0.0F, rightSpread), Math.max(0.0F, horizontalSpread), 270.0F, outerColors, stops);
         shadowPaths.buildCorner(2, right - topRightRadius, innerBottom, topRightRadius, cornerRadius, Math.max(0.0F, rightSpread), Math.max(0.0F, horizontalSpread), 0.0F, outerColors, stops);
         shadowPaths.buildCorner(3, left + topLeftRadius, innerBottom, topLeftRadius, cornerRadius, Math.max(0.0F, leftSpread), Math.max(0.0F, horizontalSpread), 90.0F, outerColors, stops);
      }

   }
}
