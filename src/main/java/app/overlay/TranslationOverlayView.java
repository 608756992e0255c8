/*
 * Draws translated text blocks over the screen. For each TextBlock it fills a rounded background,
 * or in outline style draws shared outline shapes once for all blocks. It then adds an optional
 * gray stroke, fits the translation into the block with a binary search on text size, and centers
 * it vertically. Style, colors, font, alignment and casing are read in getAndUpdateUICanSetting,
 * which runs at construction, on each SettingChangedEvent while attached, and from setList when
 * the custom-text flag has changed.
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

public final class TranslationOverlayView extends View {

  public final Paint fillPaint=new Paint();
  public final TextPaint textPaint;
  /**
   * Alpha applied to fillPaint for each block: 255 in outline style, otherwise the background
   * alpha setting.
   */
  public int textAlpha;
  /**
   * TextBlock items from setList; null or empty makes onDraw clear the canvas.
   */
  public List textBlocks;
 public final ShadowRenderer outlineRenderer;

    public int cornerRadius;
  public final int padding;
  public final float minTextSize;
  public float maxTextSize;

  public boolean useBlockColors;
  /**
   * Custom-text flag seen at the last settings read; setList reloads settings when it differs.
   */
  public boolean lastSettingFlag;
  public boolean useOutlineRenderer;
  public boolean useBlockOutlineColor;
  public boolean upperCase;
  public final Paint paintStroke;
  public boolean drawStroke;
    public Layout.Alignment alignment;

    public TranslationOverlayView(Context context) {
    super(context);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        paintStroke = new Paint();
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setColor(Color.GRAY);
        paintStroke.setStrokeWidth(DisplayConstants.strokeWidth);
        paintStroke.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);

        padding = AppUtil.dpToPxInt(1, this.getContext());
        minTextSize = AppUtil.dpToPx(this.getContext(), 6);
        maxTextSize = AppUtil.dpToPx(this.getContext(), 20);
        // The renderer must exist before the settings read below, which calls rebuild on it;
        // textBlocks is still null here, so it is rebuilt empty.
        outlineRenderer = new ShadowRenderer(AppUtil.dpToPx(this.getContext(), 1));
        getAndUpdateUICanSetting();
  }

  public void getAndUpdateUICanSetting() {
    lastSettingFlag = SettingsUtil.isCustomTextEnabled();

      cornerRadius = AppUtil.dpToPxInt(3, this.getContext());
      int style = WidgetChooseStyleNew.getStyle();
       // Styles 3 and 4 take text and background colors from each block in onDraw instead of from
       // the style.
       useBlockColors = style == 3 || style == 4;
       useOutlineRenderer = WidgetChooseStyleNew.isOutlineStyle();
       useBlockOutlineColor = WidgetChooseStyleNew.getStyle() == 4;

      // Custom text raises the upper bound of the size search from 20 dp to 40 dp.
      float textSize = SettingsUtil.isCustomTextEnabled() ? 40 : 20;
       maxTextSize = AppUtil.dpToPx(this.getContext(), textSize);

        outlineRenderer.rebuild(useOutlineRenderer ? textBlocks : null);
      upperCase = SettingsUtil.isCustomTextEnabled() && (boolean) PrefsCache.read(true, "HAWK_UPCASE");
       if(SettingsUtil.isCustomTextEnabled() && (boolean) PrefsCache.read(true, "HAWK_CENTER")){
           alignment=Layout.Alignment.ALIGN_CENTER;
       }else{
           alignment=Layout.Alignment.ALIGN_NORMAL;
       }
       // The stroke is never drawn in outline style, even with the stroke setting on.
       drawStroke = (boolean) PrefsCache.read(true, "HAWK_BG_STROKE") && !useOutlineRenderer;

    if(!useBlockColors) {
        int textColor = WidgetChooseStyleNew.getTextColor(getContext());
        textPaint.setColor(textColor);
        int bgColor = WidgetChooseStyleNew.getBackgroundColor(getContext());
        fillPaint.setColor(bgColor);
    }
    textAlpha = useOutlineRenderer ? 255 : SettingsUtil.getBackgroundAlpha(false);
    Typeface typeface = AppUtil.loadFont(getContext(), SettingsUtil.getFontName());
    textPaint.setTypeface(typeface);
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    Log.e("testEventBus","1..ContainFull onAttachedToWindow");
    try{
      // EventBus throws if this view is already registered; the catch keeps a repeated attach from
      // failing.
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
      // CLEAR mode wipes the canvas to transparent, so earlier blocks do not linger once the list
      // empties.
      canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
      return;
    }

      Log.e("testDraw","onDraw");

    if (useOutlineRenderer) {
      outlineRenderer.drawShapes(canvas, fillPaint, textAlpha);
    }

    for (Object obj : textBlocks) {
      TextBlock block = (TextBlock) obj;
        if (useBlockColors) {
            int textColor = block.textColor;
            // A color of 0 counts as unset: text falls back to black and background to white.
            if (textColor == 0) textColor = Color.BLACK;
            textPaint.setColor(textColor);

            int bgColor = block.backgroundColor;
            if (bgColor == 0) bgColor = Color.WHITE;
            fillPaint.setColor(bgColor);
        }

      // Set after setColor, which replaces the paint's alpha with the color's own alpha.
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
              block.getRight(), block.getBottom(), cornerRadius, cornerRadius, paintStroke);
        }

        int width = block.getRight() - block.getLeft() - (padding * 2);
        // A block no wider than twice the padding keeps its background and stroke but gets no
        // text.
        if (width <= 0) continue;

        // Binary search for the largest text size whose layout fits the block height
        float min = minTextSize;
        float max = maxTextSize;
        StaticLayout sl = null;
        // Halves the size range until it is 1 px or less, keeping min as the largest size that
        // fit. With min 12 and max 40, a too-tall mid of 26 sets max to 26, then a fitting mid of
        // 19 sets min to 19, and so on.
        while (max - min > 1) {
          float mid = (min + max) / 2;
          textPaint.setTextSize(mid);
          StaticLayout tmp = new StaticLayout(text, textPaint, width, alignment, 1.0f, 0, false);
            int textHeight=tmp.getHeight();
            int blockHeight=block.getBottom() - block.getTop();
            if (textHeight > blockHeight) {
            max = mid;
          } else {
            min = mid;
            sl = tmp;
          }
        }

        textPaint.setTextSize(min);
        // If no tried size fit, min is still minTextSize and the layout is built at that size,
        // which may be taller than the block.
        if (sl == null) {
          sl = new StaticLayout(text, textPaint, width, alignment, 1.0f, 0, false);
        }
        // Centers the layout vertically: a block height of 100 and a layout of 60 give y = top +
        // 20; a taller layout gets a negative offset.
        float y = block.getTop() + (block.getBottom() - block.getTop() - sl.getHeight()) / 2;
        canvas.save();
        canvas.translate(block.getLeft() + padding, y);
        if (useOutlineRenderer) {
          // Style 4 derives the outline color from the block's own text and background colors;
          // other outline styles use the paint's current text color.
          if (useBlockOutlineColor) {
            int textColor = block.textColor;
            if (textColor == 0) textColor = Color.BLACK;
            int bgColor = block.backgroundColor;
            if (bgColor == 0) bgColor = Color.WHITE;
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
      // Only a change of the custom-text flag reloads settings here; other changes arrive through
      // onUpdateSetting.
      if (lastSettingFlag != SettingsUtil.isCustomTextEnabled()) {
        getAndUpdateUICanSetting();
      }
    }
    // In outline style the renderer is rebuilt from the new blocks; otherwise it is emptied with
    // null.
    List<TextBlock> outlineBlocks = useOutlineRenderer ? textBlocks : null;
    outlineRenderer.rebuild(outlineBlocks);
    invalidate();
  }
  
}
