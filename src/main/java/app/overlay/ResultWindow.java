/*
 * Full-screen overlay that shows recognition results and their controls and keeps those controls
 * in step with engine changes. Its constructor only calls super, so every view field must be
 * assigned by whoever creates it before use. The click and touch listeners read and write its
 * public fields directly, including selectedResult and selectionCancelled. While attached it is an
 * EventBus subscriber that updates the OCR engine icon and the translate engine label and moves
 * each popup's list selection to match. On each non-zero size change it publishes its screen
 * position into DisplayConstants, which hit tests depend on.
 */
package app.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ocr.OcrHelper;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetRatingOverlay;

import app.core.ComponentHolder;
import app.core.bridge.TaskDispatcher;
import app.core4.InterstitialAdManager;
import app.core4.PrefsCache;
import app.translate.TranslateEngines;
import app.tts.AppUtil;
import app.tts.DisplayConstants;
import app.ui.ChoiceAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import listeners.AdListener2;

import events.OcrFailedEvent;
import model.TextBlock;
import app.events.TranslationChangedEvent;

import webbridge.DelegatingAdapter;

import java.util.List;

public final class ResultWindow extends RelativeLayout {
    public ImageView copyIcon;
    public LinearLayout buttonBar;
    /**
     * Must be an int array of at least two elements before the first non-zero size change, because
     * onSizeChanged writes the screen position into it.
     */
    public int[] locationOnScreen;
    public ImageView ocrIcon;
    public ImageView ocrTypeIcon;
    public RelativeLayout.LayoutParams overlayParams;
    public WidgetRatingOverlay ratingOverlay;
    public RelativeLayout resultContainer;
    public List<TextBlock> resultList;
    /**
     * Its target is cast to ScreenTranslateService wherever it is read. Null means no service, and
     * every use checks for that.
     */
    public AdListener2 service;
    /**
     * primary is cast to the PopupWindow, and secondary to the ChoiceAdapter whose selection
     * tracks the OCR engine index. translatePopup holds the same pair for translation engines.
     */
    public ComponentHolder settingsPopup;
    public ImageView translateIcon;
    public TaskDispatcher translatePopup;
    public TranslationOverlayView textOverlay;
    public TextView translationText;
    public RelativeLayout toolbar;
    /**
     * Set by ResultTouchListener.dismissOverlay to stop the current gesture's ACTION_UP from
     * delivering selectedResult. Cleared on the next ACTION_DOWN or ACTION_CANCEL.
     */
    public boolean selectionCancelled;
    /**
     * The block hit on the last ACTION_DOWN, or null. Cleared after ACTION_UP and on cancel.
     */
    public TextBlock selectedResult;
    public HighlightView rectOverlay;
    /**
     * Cached by getParams and null until its first call.
     */
    public WindowManager.LayoutParams windowParams;

    public ResultWindow(Context context) {
        super(context);
    }

    /**
     * All four conditions must hold: no rating overlay attached to a parent, the "rated"
     * preference still false, "isShowRatingOverlay" true (its default), and the ad counters at
     * exactly showCount 2 and adCounter 8. With the counters at any other values, the call does
     * nothing.
     */
    public static void showRatingOverlayIfNeeded(ResultWindow resultWindow) {
        if ((resultWindow.ratingOverlay == null || resultWindow.ratingOverlay.getParent() == null) &&
                !((Boolean) PrefsCache.read(Boolean.FALSE, "rated")).booleanValue() &&
                ((Boolean) PrefsCache.read(Boolean.TRUE, "isShowRatingOverlay")).booleanValue() &&
                InterstitialAdManager.showCount == 2 && InterstitialAdManager.adCounter == 8) {
            // Written before the overlay is built, so a failed inflation is not retried. The
            // prompt is attempted at most once while "rated" stays true.
            PrefsCache.write(Boolean.TRUE, "rated");
            try {
                WidgetRatingOverlay widgetRatingOverlay = new WidgetRatingOverlay(resultWindow.getContext());
                View.inflate(widgetRatingOverlay.getContext(), R.layout.widget_rating_overlay, widgetRatingOverlay);
                widgetRatingOverlay.bindButtons();
                resultWindow.ratingOverlay = widgetRatingOverlay;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                resultWindow.ratingOverlay.setListener(new DelegatingAdapter(resultWindow));
                resultWindow.addView(resultWindow.ratingOverlay, layoutParams);
                // Every shown caller runs hideAll first, leaving the window GONE, so it is made
                // visible again for the overlay to appear.
                resultWindow.setVisibility(View.VISIBLE);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Only toolbar, ratingOverlay and service are null-checked. textOverlay, resultContainer,
     * rectOverlay, the four icons and buttonBar must all be set, or this throws
     * NullPointerException.
     */
    public final void hideAll() {
        View view = this.toolbar;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        WidgetRatingOverlay widgetRatingOverlay = this.ratingOverlay;
        if (widgetRatingOverlay != null) {
            widgetRatingOverlay.setVisibility(View.GONE);
        }
        this.textOverlay.setList(null);
        this.resultContainer.setVisibility(View.GONE);
        // hidden is set before invalidate so that the rectangle view's next draw clears its canvas
        // instead of drawing the frame.
        this.rectOverlay.hidden = true;
        this.rectOverlay.invalidate();
        this.rectOverlay.setVisibility(View.GONE);
        this.translateIcon.setVisibility(View.GONE);
        this.ocrIcon.setVisibility(View.GONE);
        this.copyIcon.setVisibility(View.GONE);
        this.ocrTypeIcon.setVisibility(View.GONE);
        this.buttonBar.setVisibility(View.GONE);
        setVisibility(View.GONE);
        if (this.service != null) {
            View view2 = ((ScreenTranslateService) this.service.target).resultView;
            if (view2 != null) {
                view2.setVisibility(View.GONE);
            }
        }
    }

    public List<TextBlock> getList() {
        return this.resultList;
    }

    /**
     * Built once and cached, so later calls return the same object. The window type is chosen by
     * API level, TYPE_PHONE below 26 and TYPE_APPLICATION_OVERLAY from 26 on.
     */
    public WindowManager.LayoutParams getParams() {
        if (this.windowParams == null) {
            int sdkVersion = Build.VERSION.SDK_INT;
            int windowType = sdkVersion < 26 ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, windowType,
                    134285096, PixelFormat.TRANSLUCENT);
            this.windowParams = layoutParams;
            // layoutInDisplayCutoutMode exists only from API 28. Short-edges mode lets the
            // full-screen window extend into cutout areas on the short edges.
            if (sdkVersion >= 28) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        return this.windowParams;
    }

    public String getTexttoTranslate() {
        return AppUtil.joinTexts(this.resultList);
    }

    /**
     * Subscribing only while attached limits the EventBus handlers below to the time the window is
     * attached. A failed register, such as a second registration, is swallowed.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("testEventBus", "1..ContainFull onAttachedToWindow");
        try {
            EventBus.getDefault().register(this);
        } catch (Exception unused) {
        }
    }

    /**
     * Unregistering on detach stops the bus from delivering to a detached window. A failed
     * unregister is swallowed.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("testEventBus", "2..ResultWindow onDetachedFromWindow");
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception unused) {
        }
    }

    /**
     * Reads the array before super runs. For any non-zero width it stores this window's screen
     * position in the shared DisplayConstants offsets used by ResultTouchListener's hit test. A
     * zero width leaves the previous offsets in place. The text overlay is redrawn only when both
     * the window and the result container are visible.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        int[] location = this.locationOnScreen;
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("testOffset", "...sizechanged..w:" + w + " h:" + h + " oldW:" + oldw + " oldH:" + oldh);
        if (w != 0) {
            getLocationOnScreen(location);
            DisplayConstants.offsetX = location[0];
            Log.e("ViewUlti", "setOffsetX:" + location[0]);
            DisplayConstants.offsetY = location[1];
            Log.e("ViewUlti", "setOffsetY:" + location[1]);
            if (getVisibility() == View.VISIBLE && this.resultContainer.getVisibility() == View.VISIBLE && this.textOverlay != null) {
                Log.e("testOffset", "drawTextView.invalidate");
                this.textOverlay.invalidate();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOCR(OcrFailedEvent ocrFailedEvent) {
        try {
            // The icon follows an exact string match on the selected OCR engine name, and any
            // other name gets the device icon.
            this.ocrTypeIcon.setImageResource(OcrHelper.getSelectedEngine().equals("Cloud Text Recognition") ? R.drawable.ic_cloud_ocr : R.drawable.ic_device_ocr);
            if (this.settingsPopup != null) {
                int engineIndex = OcrHelper.getEngineIndex();
                ChoiceAdapter choiceAdapter = (ChoiceAdapter) this.settingsPopup.secondary;
                if (choiceAdapter != null) {
                    // Assigning selectedPosition does not redraw the list by itself, hence the
                    // notifyDataSetChanged call.
                    choiceAdapter.selectedPosition = engineIndex;
                    choiceAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception unused) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTranslation(TranslationChangedEvent translationChangedEvent) {
        try {
            // The label shows the code of the selected engine, and the popup's adapter selection
            // moves to that engine's index. Any exception, such as from an unset translationText,
            // is swallowed.
            this.translationText.setText(TranslateEngines.getEngineCode(TranslateEngines.getSelectedEngine()));
            if (this.translatePopup != null) {
                int selectedEngineIndex = TranslateEngines.getSelectedEngineIndex();
                ChoiceAdapter choiceAdapter = (ChoiceAdapter) this.translatePopup.secondary;
                if (choiceAdapter != null) {
                    choiceAdapter.selectedPosition = selectedEngineIndex;
                    choiceAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Only stores the list; nothing is redrawn or shown here.
     */
    public void setList(List<TextBlock> list) {
        this.resultList = list;
    }
}
