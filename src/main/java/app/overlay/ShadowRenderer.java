/*
 * Collects shadow shapes for recognised text and draws them under the text overlay. rebuild clears
 * the lists and turns each block's word regions, or the whole block when no word yields a shape,
 * into RoundRectShadow objects through addShadow and addShape. drawShapes then paints them shifted
 * by the display origin, drawing either a region's bitmap or the gradient paths. drawnBitmaps
 * records which bitmaps already have a shape during one rebuild, so each bitmap is drawn only
 * once.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.StaticLayout;
import android.text.TextPaint;



import app.core4.Region;

import app.tts.DisplayConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import model.TextBlock;
import model.TextRegion;

public final class ShadowRenderer {
   /**
    * Scales with display density and caps the corner radius of every shape.
    */
   public final float offset;
   /**
    * Caps the spread of shadows made for whole blocks.
    */
   public final float maxRadius;
   public final ArrayList<RoundRectShadow> shapes = new ArrayList();
   public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
   public final RectF bounds = new RectF();
   /**
    * Identity-based, so two distinct bitmap objects count as separate even if their pixels match.
    */
   public final Set<Bitmap> drawnBitmaps = Collections.newSetFromMap(new IdentityHashMap());

   public ShadowRenderer(float density) {
      this.offset = 3.0F * density;
      this.maxRadius = 10.0F * density;
   }

   /**
    * Draws the layout twice: first as a stroked outline in the given colour with alpha forced on,
    * at a tenth of the text size but at least 1 pixel wide, then as normal fill. The finally block
    * restores the paint's colour, style, join and width before the fill pass, even if the first
    * draw throws.
    */
   public static void drawStroke(Canvas canvas, StaticLayout layout, TextPaint textPaint, int color) {
      int fillColor = textPaint.getColor();
      Paint.Style fillStyle = textPaint.getStyle();
      Paint.Join strokeJoin = textPaint.getStrokeJoin();
      float strokeWidth = textPaint.getStrokeWidth();

      try {
         textPaint.setColor(color | -16777216);
         textPaint.setStyle(Paint.Style.STROKE);
         textPaint.setStrokeJoin(Paint.Join.ROUND);
         textPaint.setStrokeWidth(Math.max(1.0F, textPaint.getTextSize() * 0.1F));
         layout.draw(canvas);
      } finally {
         textPaint.setColor(fillColor);
         textPaint.setStyle(fillStyle);
         textPaint.setStrokeJoin(strokeJoin);
         textPaint.setStrokeWidth(strokeWidth);
      }

      layout.draw(canvas);
   }

   /**
    * Spread is based on the text's thickness, which is the width for vertical text and the height
    * otherwise. For a horizontal word 20 high, it is 4 when compact and 5.6 otherwise. Empty or
    * inverted boxes add nothing.
    */
   public final void addShadow(float left, float top, float right, float bottom, int color, boolean compact, boolean wholeBlock, boolean vertical, Region entry) {
      float height = bottom - top;
      if(right > left && height > 0.0F) {
         float tailLength = vertical ? right - left : height;
         float radius = wholeBlock ? Math.min(this.maxRadius, tailLength * 0.2F) : tailLength * (compact ? 0.2F : 0.28F);
         // Word boxes that are not compact grow by 5% in each dimension, split across both sides
         // and rounded. A box from 100 to 200 wide becomes 98 to 203.
         if(!compact && !wholeBlock) {
            float horizontalSpacing = (right - left) * 0.05F;
            float verticalSpacing = 0.05F * height;
            left = (float)Math.round(left - horizontalSpacing / 2.0F);
            right = (float)Math.round(right + horizontalSpacing / 2.0F);
            top = (float)Math.round(top - verticalSpacing / 2.0F);
            bottom = (float)Math.round(bottom + verticalSpacing / 2.0F);
         }

         if(entry != null) {
            Bitmap bitmap=(Bitmap)entry.tag;
            // A bitmap seen before gets a placeholder shape, which drawShapes skips. The first
            // region with that bitmap falls through with a null clip and no rects, so its shape
            // draws the bitmap.
            if(bitmap!=null && !this.drawnBitmaps.add(bitmap)) {
               RoundRectShadow shape = new RoundRectShadow(left, top, right, bottom, this.offset, color, 0.0F, 0.0F, 0.0F, entry, true);
               this.shapes.add(shape);
               return;
            }
         }

         // Clip and rect lists are used only for regions without a bitmap.
         Rect clip = entry != null && entry.tag==null ? (Rect)entry.payload : null;
         Rect[] rects = entry!=null?((Bitmap)entry.tag==null?entry.rects:null):null;
         if(rects!=null && rects.length>0) {
            // Each sub-rectangle gets a smaller spread, at most 18% of the thickness.
            float radiusLimit = Math.min(radius, tailLength * 0.18F);
            int rectCount = rects.length;

            for(int i = 0; i < rectCount; ++i) {
               Rect rect = rects[i];
               this.addShape((float)rect.left, (float)rect.top, (float)rect.right, (float)rect.bottom, color, radiusLimit, clip, entry);
            }
         } else {
            // Without sub-rectangles, the box is widened to take in the region's extra rectangle.
            if(entry != null && entry.tag==null) {
               Rect extra=(Rect)entry.extra;
               left = Math.min(left, (float)extra.left);
               top = Math.min(top, (float)extra.top);
               right = Math.max(right, (float)extra.right);
               bottom = Math.max(bottom, (float)extra.bottom);
            }

            this.addShape(left, top, right, bottom, color, radius, clip, entry);
         }
      }
   }

   /**
    * Adds nothing when the clip leaves no area. The top and bottom spreads share one value, the
    * smaller of the two gaps to the clip.
    */
   public final void addShape(float left, float top, float right, float bottom, int color, float spread, Rect clip, Region region) {
      float leftMargin = spread;
      float rightMargin = spread;
      float horizontalMargin = spread;
      // The box is clipped to the clip rect, and each spread is cut to the room left before its
      // edge. With spread 6, a left of 102 and a clip left of 100, leftMargin is 2.
      if(clip != null) {
         left = Math.max(left, (float)clip.left);
         top = Math.max(top, (float)clip.top);
         right = Math.min(right, (float)clip.right);
         bottom = Math.min(bottom, (float)clip.bottom);
         if(right <= left || bottom <= top) {
            return;
         }

         leftMargin = Math.max(0.0F, Math.min(spread, left - (float)clip.left));
         rightMargin = Math.max(0.0F, Math.min(spread, (float)clip.right - right));
         horizontalMargin = Math.max(0.0F, Math.min(spread, Math.min(top - (float)clip.top, (float)clip.bottom - bottom)));
      }

      RoundRectShadow shape = new RoundRectShadow(left, top, right, bottom, this.offset, color, leftMargin, rightMargin, horizontalMargin, region, false);
      this.shapes.add(shape);
   }

   /**
    * factor is applied as the alpha of every shape. Bitmaps use this renderer's own filtered
    * paint, while paths use the caller's paint, whose colour is restored at the end; saving the
    * full colour also brings back its alpha.
    */
   public final void drawShapes(Canvas canvas, Paint paint, int factor) {
      int displayDX = DisplayConstants.originX;
      int displayDY = DisplayConstants.originY;
      int paintTextColor = paint.getColor();
      Iterator<RoundRectShadow> shapeIterator = this.shapes.iterator();
      while(shapeIterator.hasNext()) {
         RoundRectShadow entry = shapeIterator.next();
         // a bitmap already drawn by an earlier shape is not drawn again
         if(entry.useBitmap) {
            continue;
         }

         Region source = entry.sourceBitmap;
         if(source != null) {
            int left = source.x;
            int top = source.y;
            // The region's height field is read as an integer zoom. At zoom 2, a 50-wide bitmap at
            // x 300 with an origin of 0 covers 300 to 400.
            int zoomFactor = source.height;
            Bitmap bitmap = (Bitmap) source.tag;
            if(bitmap != null && !bitmap.isRecycled()) {
               this.paint.setAlpha(factor);
               if(zoomFactor <= 1) {
                  canvas.drawBitmap(bitmap, (float)(left - displayDX), (float)(top - displayDY), this.paint);
               } else {
                  float visibleRight = (float)(left - displayDX) + (float)bitmap.getWidth() * (float)zoomFactor;
                  float visibleBottom = (float)(top - displayDY) + (float)bitmap.getHeight() * (float)zoomFactor;
                  this.bounds.set((float)(left - displayDX), (float)(top - displayDY), visibleRight, visibleBottom);
                  canvas.drawBitmap(bitmap, null, this.bounds, this.paint);
               }
               // If the bitmap is missing or recycled, the shape falls through to its gradient
               // paths.
               continue;
            }
         }

         paint.setColor(entry.color);
         paint.setAlpha(factor);
         ShadowPaths paths = entry.shadowPaths;
         if(!paths.innerRect.isEmpty()) {
            Shader prevShader = paint.getShader();
            // save and restoreToCount undo the translate and the clip for each shape, and the
            // finally block puts the caller's shader back even if drawing throws.
            int clipSave = canvas.save();

            try {
               canvas.translate(-((float)displayDX), -((float)displayDY));
               canvas.clipPath(paths.clipPath);
               // The solid fill must be drawn with no shader, or it would take on the last
               // gradient used.
               paint.setShader((Shader)null);
               canvas.drawPath(paths.fillPath, paint);

               for(int i = 0; i < 4; ++i) {
                  Shader rectShader = paths.edgeShaders[i];
                  Shader cornerShader;
                  if(rectShader != null) {
                     paint.setShader(rectShader);
                     canvas.drawRect(paths.edgeRects[i], paint);
                  }

                  if((cornerShader = paths.cornerShaders[i]) != null) {
                     paint.setShader(cornerShader);
                     canvas.drawPath(paths.cornerPaths[i], paint);
                  }
               }
            } finally {
               paint.setShader(prevShader);
               canvas.restoreToCount(clipSave);
            }
         }
      }

      paint.setColor(paintTextColor);
   }

   /**
    * Clears both lists before rebuilding, so a bitmap is counted only within one rebuild. A null
    * list leaves nothing to draw.
    */
   public final void rebuild(List<TextBlock> entries) {
      this.shapes.clear();
      this.drawnBitmaps.clear();
      if(entries != null) {
         Iterator<TextBlock> blockIterator = entries.iterator();
         while(blockIterator.hasNext()) {
            TextBlock textEntry = blockIterator.next();
            int shadowColor = textEntry.textColor;
            // A block colour of 0 falls back to -1, and a word's dominant colour of 0 falls back
            // to the block colour.
            int blockColor = shadowColor != 0 ? shadowColor : -1;
            int beforeSize = this.shapes.size();
            ArrayList<TextRegion> regions = textEntry.getRegions();
            Iterator<TextRegion> regionIterator = regions.iterator();

            while(regionIterator.hasNext()) {
               TextRegion word = regionIterator.next();
               Rect rect = word.getBounds();
               if(!rect.isEmpty()) {
                  int color = word.dominantColor != 0 ? word.dominantColor : blockColor;
                  this.addShadow((float)rect.left, (float)rect.top, (float)rect.right, (float)rect.bottom, color, textEntry.compact, false, textEntry.vertical, word.region);
               }
            }

            // without usable regions the whole block gets one shadow
            if(this.shapes.size() == beforeSize) {
               this.addShadow(textEntry.left, textEntry.top, textEntry.right, textEntry.bottom, blockColor, textEntry.compact, true, textEntry.vertical, textEntry.region);
            }
         }
      }
   }
}
