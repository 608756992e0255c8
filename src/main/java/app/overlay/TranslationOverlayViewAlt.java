/*
 * Draws translated text blocks the same way as TranslationOverlayView: per block a rounded
 * background or shared outline shapes, an optional gray stroke, then text sized by binary search
 * and centered vertically. It differs in the background choice. When the auto touch-through
 * setting is on and colors come from the style, style 0 uses white, style 2 a custom color and
 * other styles a fixed resource color. The background alpha is also read with true instead of
 * false. Settings reload at construction, on SettingChangedEvent while attached, and from setList
 * when the custom-text flag changed.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseStyleNew;

import app.tts.AppUtil;
import app.tts.ColorUtil;
import app.tts.DisplayConstants;
import app.tts.SettingsUtil;
import app.core4.PrefsCache;
import app.events.SettingChangedEvent;
import model.TextBlock;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public final class TranslationOverlayViewAlt extends View {
    public TranslationOverlayViewAlt(Context context) {
    super(context);
        // Same paints and size limits as TranslationOverlayView; the renderer must exist before
        // getAndUpdateUICanSetting, which rebuilds it.
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(DisplayConstants.strokeWidth);
        strokePaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        padding = AppUtil.dpToPxInt(1, context);
        minTextSize = AppUtil.dpToPx(context, 6);
        maxTextSize = AppUtil.dpToPx(context, 20);
        outlineRenderer = new ShadowRenderer(AppUtil.dpToPx(context, 1));
        getAndUpdateUICanSetting();
  }

  public Paint strokePaint;
  public Paint fillPaint;
  public TextPaint textPaint;
  public int textAlpha;
  /**
   * Blocks from setList, drawn in list order, so later blocks paint over earlier ones where they
   * overlap.
   */
  public List textBlocks;
    public ShadowRenderer outlineRenderer;

    public int cornerRadius;
  public int padding;
  public float minTextSize;
  public float maxTextSize;

  public boolean useBlockColors;
  /**
   * Custom-text flag from the last settings read, compared in setList to decide whether to reload.
   */
  public boolean lastSettingFlag;
  public boolean useOutlineRenderer;
  public boolean useBlockOutlineColor;
  public boolean upperCase;
  public boolean drawStroke;
    public Layout.Alignment alignment;

  public void getAndUpdateUICanSetting() {
    lastSettingFlag = SettingsUtil.isCustomTextEnabled();

      cornerRadius = AppUtil.dpToPxInt(3,this.getContext());
      int style = WidgetChooseStyleNew.getStyle();
       // With styles 3 or 4 the paints are colored per block in onDraw, so the branch below that
       // sets style colors is skipped.
       useBlockColors = style == 3 || style == 4;
       useOutlineRenderer = WidgetChooseStyleNew.isOutlineStyle();
       useBlockOutlineColor = WidgetChooseStyleNew.getStyle() == 4;

      // Max text size is 40 dp with custom text, else 20 dp; the minimum stays 6 dp.
      float textSize = SettingsUtil.isCustomTextEnabled() ? 40 : 20;
       maxTextSize = AppUtil.dpToPx(this.getContext(), textSize);

        // Keeps the outline shapes in step with the current style: real blocks in outline style,
        // none otherwise.
        outlineRenderer.rebuild(useOutlineRenderer ? textBlocks : null);

       // Upper case and centered alignment apply only when custom text is enabled and the matching
       // stored flag is set.
       upperCase = SettingsUtil.isCustomTextEnabled() && (boolean) PrefsCache.read(true, "HAWK_UPCASE");
       if(SettingsUtil.isCustomTextEnabled() && (boolean) PrefsCache.read(true, "HAWK_CENTER")){
           alignment=Layout.Alignment.ALIGN_CENTER;
       }else{
           alignment=Layout.Alignment.ALIGN_NORMAL;
       }
       drawStroke = (boolean)PrefsCache.read(true, "HAWK_BG_STROKE") && !useOutlineRenderer;
    if(!useBlockColors) {
        textPaint.setColor(WidgetChooseStyleNew.getTextColor(getContext()));
        int bgColor;
        // With touch-through off, the style's normal background applies; with it on, style 2 for
        // example picks the custom background color.
        if (!(boolean)PrefsCache.read(false, "HAWK_AUTO_TOUCH_THROUGH")) {
            bgColor = WidgetChooseStyleNew.getBackgroundColor(getContext());
        } else {
            int bgStyle = WidgetChooseStyleNew.getStyle();
            bgColor = bgStyle == 0 ? Color.WHITE : bgStyle == 2 ?
                    WidgetChooseStyleNew.getCustomBackgroundColor() : getContext().getColor(R.color.bg_black_style_auto_mode);
        }
        fillPaint.setColor(bgColor);
    }
    // Outline style draws shapes at full alpha 255; the other styles use the background alpha
    // setting read with true.
    textAlpha = useOutlineRenderer ? 255 : SettingsUtil.getBackgroundAlpha(true);
    Typeface typeface = AppUtil.loadFont(this.getContext(), SettingsUtil.getFontName());
    textPaint.setTypeface(typeface);
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    Log.e("testEventBus","1..ContainFull onAttachedToWindow");
    try{
        // EventBus throws on a second registration; the exception is ignored so reattaching does
        // not crash.
        EventBus.getDefault().register(this);
    }catch (Exception e){
      /*ignore*/
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Log.e("testEventBus","1..ContainFull onDetachedFromWindow");
    try{
        EventBus.getDefault().unregister(this);
    }catch (Exception e){
      /*ignore*/
    }
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if(textBlocks == null || textBlocks.size() == 0){
      // An empty or null list clears the whole canvas to transparent and draws nothing else.
      canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
      return;
    }

      Log.e("testDraw","onDraw");

    if (useOutlineRenderer) {
      // Outline shapes for all blocks are drawn once before any text, so the text lands on top of
      // them.
      outlineRenderer.drawShapes(canvas, fillPaint, textAlpha);
    }

    for (Object obj : textBlocks) {
      TextBlock block = (TextBlock) obj;
        if (useBlockColors) {
            textPaint.setColor(block.textColor == 0 ? Color.BLACK : block.textColor);
            fillPaint.setColor(block.backgroundColor == 0 ? Color.WHITE : block.backgroundColor);
        }

      // Alpha must follow setColor, since setColor also resets alpha from the color value.
      fillPaint.setAlpha(textAlpha);

      String text = block.translatedText;
        if (text == null) text = "";
        if (upperCase) text = text.toUpperCase();

        if (!useOutlineRenderer) {
          canvas.drawRoundRect(block.getLeft(), block.getTop(),
              block.getRight(), block.getBottom(), cornerRadius, cornerRadius, fillPaint);
        }
        if (drawStroke) {
          canvas.drawRoundRect(block.getLeft(), block.getTop(),
              block.getRight(), block.getBottom(), cornerRadius, cornerRadius, strokePaint);
        }

        int width = block.getRight() - block.getLeft() - (padding * 2);
        // Too narrow a block skips only the text; its background and stroke are already drawn.
        if (width <= 0) continue;

        // Binary search for the largest text size whose layout fits the block height
        float min = minTextSize;
        float max = maxTextSize;
        StaticLayout sl = null;
        // Stops once the range is at most 1 px. Each fitting size raises min and keeps its layout
        // in sl, and each overflow lowers max. For example, min 12 and max 40 tries 26, then 19 if
        // 26 overflowed.
        while (max - min > 1) {
          float mid = (min + max) / 2;
          textPaint.setTextSize(mid);
            StaticLayout tmp = new StaticLayout(text, textPaint, width
                                                              , alignment
                                                              , 1.0f, 0, false);
            if (tmp.getHeight() > block.getBottom() - block.getTop()) {
            max = mid;
          } else {
            min = mid;
            sl = tmp;
          }
        }

        textPaint.setTextSize(min);
        // If no size fit, sl is still null, so a layout is made at minTextSize even if it
        // overflows the block.
        if (sl == null) {
          sl = new StaticLayout(text, textPaint, width
                                              , alignment
                                              , 1.0f, 0, false);
        }
        // Half the leftover height goes above the text: a height of 80 and a layout of 50 give y =
        // top + 15.
        float y = block.getTop() + (block.getBottom() - block.getTop() - sl.getHeight()) / 2;
        canvas.save();
        // Shifts by the left padding so the text width computed above fits inside the block.
        canvas.translate(block.getLeft() + padding, y);
        if (useOutlineRenderer) {
          // Style 4 picks the outline from the block colors, with 0 treated as black text and a
          // white background.
          if (useBlockOutlineColor) {
            int textColor = block.textColor == 0 ? Color.BLACK : block.textColor;
            int bgColor = block.backgroundColor == 0 ? Color.WHITE : block.backgroundColor;
            int outline = ColorUtil.pickReadableColor(textColor, bgColor);
            ShadowRenderer.drawStroke(canvas, sl, textPaint, outline);
          } else {
            int textColor = textPaint.getColor();
            int outline = ColorUtil.pickContrastingTextColor(textColor);
            ShadowRenderer.drawStroke(canvas, sl, textPaint, outline);
          }
        } else {
          sl.draw(canvas);
        }
        canvas.restore();
    }
        Log.e("testDraw","onDraw End");
  }

    @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateSetting(SettingChangedEvent event) {
    getAndUpdateUICanSetting();
  }

  public void setList(List<TextBlock> data) {
    this.textBlocks = data;
    if (textBlocks != null) {
      // Settings reload here only when the custom-text flag changed; other changes come through
      // onUpdateSetting.
      if (lastSettingFlag != SettingsUtil.isCustomTextEnabled()) {
        getAndUpdateUICanSetting();
      }
    }
    List<TextBlock> outlineBlocks = useOutlineRenderer ? textBlocks : null;
    // Passing null in non-outline styles leaves the renderer with no shapes.
    outlineRenderer.rebuild(outlineBlocks);
    invalidate();
  }

}
