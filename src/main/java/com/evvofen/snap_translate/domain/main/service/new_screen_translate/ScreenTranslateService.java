package com.evvofen.snap_translate.domain.main.service.new_screen_translate;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bskim.maxheightscrollview.widgets.MaxHeightScrollView;
import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.common.AppUtils;
import com.evvofen.snap_translate.domain.event.DoubleTapBitmapEvent;
import com.evvofen.snap_translate.domain.event.DrawBitmapEvent;
import com.evvofen.snap_translate.domain.main.service.AutoResizeTextView;
import com.evvofen.snap_translate.domain.main.service.CaptureCallback;
import com.evvofen.snap_translate.domain.main.service.CaptureController;
import com.evvofen.snap_translate.domain.main.service.IconPosition;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ServiceStateEvent;
import com.evvofen.snap_translate.domain.main.service.TextBlock;
import com.evvofen.snap_translate.domain.main.transparent_activity.AdsActivity;
import com.evvofen.snap_translate.domain.main.transparent_activity.AdsActivity_;
import com.evvofen.snap_translate.domain.main.transparent_activity.AdsFullActivity_;
import com.evvofen.snap_translate.domain.main.transparent_activity.TransparentActivity;
import com.evvofen.snap_translate.domain.main.transparent_activity.TransparentActivity_;
import com.evvofen.snap_translate.domain.main.translate.online.InputTranslator;
import com.evvofen.snap_translate.domain.main.translate.online.TranslateCallback;
import com.evvofen.snap_translate.domain.main.translate.online.model.ResultItem;
import com.evvofen.snap_translate.domain.recognize.ImageRecognizer;
import com.evvofen.snap_translate.domain.translator.BlockTranslator;

import e.b.a.a.g_2;

import g.b.a.l;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements TextToSpeech.OnInitListener for the engine built in initViews, plus CaptureCallback
 * and TranslateCallback; ImageRecognizer, BlockTranslator and InputTranslator are constructed with
 * this service as their arguments, and the on... overrides below are where results and failures
 * come back.
 */
public class ScreenTranslateService extends Service implements TextToSpeech.OnInitListener, CaptureCallback, TranslateCallback {

    /**
     * Static flag that onStartCommand sets to true and onDestroy sets back to false, so it can be
     * read without holding a service instance.
     */
    public static boolean isRunning = false;

    //////////////////////SETTING////////////////////////
    public WindowManager windowManager;
    /**
     * Window parameters for the four overlay windows, all created in addOverlayViews: iconParams
     * for iconLayer, overlayParams for blockLayer, selectionParams for selectionLayer and
     * resultWindowParams for resultPanel. Drag code changes x and y of iconParams and
     * resultWindowParams and pushes them with updateViewLayout.
     */
    public WindowManager.LayoutParams iconParams, resultWindowParams, selectionParams, overlayParams;
    /**
     * Margins inside blockLayer for the resultView popup; setupResultUpdater rewrites leftMargin
     * and topMargin each time a block is chosen.
     */
    public LinearLayout.LayoutParams resultParams;

    //////////////////////VIEW////////////////////////
    public LinearLayout resultView, resultPanel, selectionLayer;
    /**
     * Editable source text inside resultPanel; its TextWatcher in setupButtons passes every change
     * to searchSubject.b, and the speak and copy buttons read from it.
     */
    public EditText inputField;
    /**
     * Scroll containers for the source and target text; updateMaxHeights caps both at a quarter of
     * screenHeight.
     */
    public MaxHeightScrollView sourceScroll, targetScroll;
    public ImageView cancelButton,copySourceIcon, speakTargetIcon, copyTargetIcon,
            shareIcon, speakSourceButton, copySourceButton, copyTargetButton, speakTargetButton, pasteButton, settingsButton;
    /**
     * highlightView is the outlined box drawn around the chosen block, resultText is the
     * translation inside resultView, and detectedText is the translation of inputField shown in
     * resultPanel.
     */
    public TextView highlightView, resultText,detectedText;
    public RelativeLayout.LayoutParams highlightParams;
    /**
     * clickProbeView only logs when clicked; underlineView is made visible once input text or its
     * translation arrives.
     */
    public View clickProbeView, underlineView;
    /**
     * Drag handle of resultPanel; setupMoveHandle routes its touches to handleMoveTouch.
     */
    public HandleClickAndMoveView moveHandle;
    /**
     * loadingBar sits under the floating icon during block translation; inputLoadingBar sits in
     * resultPanel while a selected area is being recognized.
     */
    public ProgressBar loadingBar, inputLoadingBar;
    ////////////////////////////////////////////////////
    public RelativeLayout blockLayer, iconLayer;
    ///////////////////////GESTURE////////////////////////
    public GestureDetector gestureDetector;
    /**
     * Set by onTouchUp to swallow the finger lift that ends a double tap, and cleared once the
     * dragged selection has been captured.
     */
    public boolean blockGestureReset;
    public ImageView floatingIcon;
    /**
     * Incremented for every recognized block list and reset to 0 when the list is empty or has
     * been sent for translation; it is otherwise only logged.
     */
    public int recognizeCount = 0;

    /**
     * Shared scratch buffer for getLocationOnScreen, used by onTouchMove, snapIconToEdge and
     * refreshIconLocation; its contents are only meaningful right after the call that filled it.
     */
    public int[] loc = new int[2];
    /**
     * Screen position of floatingIcon's top-left corner, refreshed by refreshIconLocation before
     * the hit test in setupResultUpdater.
     */
    public IconPosition iconXY = new IconPosition(0, 0);
    /**
     * Last text handed to translateText or translateInput; onTranslateFailed passes it to
     * AppUtils.handleFailedText.
     */
    public String lastText = "";


    //////////////////////SUBJECT - THREAD////////////////////////
    public i.s.a_2<Boolean> tapSubject;
    /**
     * Created in setupSearchSubject and fed by the inputField watcher; tapSubject is created in
     * setupResultUpdater, whose handler takes a Boolean forceShow.
     */
    public i.s.a_2<String> searchSubject;


    ///////////////////////GESTURE - SWIPE////////////////////////
    public int offsetTouchX, offsetTouchY, offsetIconX, offsetIconY;
    /**
     * downCenterIconX/Y is the fixed corner of the drag selection, taken from the icon's
     * horizontal centre and top edge in onDoubleTapIcon; downUpDrawX/Y is the moving corner that
     * onTouchMove updates.
     */
    public int downCenterIconX, downCenterIconY, downUpDrawX, downUpDrawY;
    /**
     * Buffers for getLocationOnScreen on blockLayer and iconLayer respectively.
     */
    public int[] llBlockLocation = new int[2];
    public int[] locationIcon = new int[2];

    ////////////////////////////////////////////////////
    //////////////////////BLOCK////////////////////////
    ////////////////////////////////////////////////////
    public TextBlock currentBlock;


    /**
     * The action id is both the "id" extra and the request code. The platform treats
     * PendingIntents that differ only in extras as the same one, so separate request codes keep
     * the settings and close buttons of the notification from sharing a single intent.
     */
    public final PendingIntent createActionIntent(int actionId) {
        Intent action = new Intent(this, NotificationReceiverNew.class);
        action.putExtra("id", actionId);
        PendingIntent pIntent = PendingIntent.getBroadcast(this, actionId,
                action, 0);
        return pIntent;
    }

    /**
     * setupIconTouch feeds it every touch on iconLayer. GestureDetector reports
     * onSingleTapConfirmed only after the double-tap timeout has passed, so a double tap does not
     * also start the single-tap translation.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.e("tap", "onSingleTapConfirmed");

            onSingleTapIcon();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.e("tap", "onDoubleTap");
            onDoubleTapIcon();
            return true;
        }


    }

    //icon tap
    public boolean isDoubleClickListen = false, isSingleTap;

    /**
     * Enters selection mode and fixes the rectangle's anchor at the icon's horizontal centre and
     * top edge. Both values are raised to at least 1 because onTouchMove draws the rectangle only
     * when both anchors are non-zero. For example, an icon 40 px wide at x = -20 has its centre at
     * 0, which becomes 1.
     */
    public final void onDoubleTapIcon(){
        Log.e("tap2","doubleTapIcon");
        isDoubleClickListen = true;
        floatingIcon.setAlpha(1f);

        iconLayer.getLocationOnScreen(locationIcon);

        //center
        downCenterIconX = locationIcon[0] + iconLayer.getWidth() / 2;
        downCenterIconY = locationIcon[1];

        if (downCenterIconX <= 0) {
            downCenterIconX = 1;
        }
        if (downCenterIconY <= 0) {
            downCenterIconY = 1;
        }

        // selectionLayer stays visible for the drag and is hidden and emptied again by onTouchUp.
        selectionLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a whole-screen translation. isSingleTap tells applyTranslations to draw every block
     * once the translations come back, and show*Blocks clears the flag afterwards.
     */
    public final void onSingleTapIcon(){
        Log.e("tap2","singleTapIcon");
        Log.e("tapNew","singleTapIcon");

        isDoubleClickListen = false;
        isSingleTap = true;

        loadingBar.setVisibility(View.VISIBLE);

        //check block show
        blockLayer.setVisibility(View.GONE);
        // The blocks from an earlier tap are removed first, so stale translations are not visible
        // while the new ones are being produced.
        blockLayer.removeAllViews();

        // The accessibility path needs all three: a connected MyAccessibilityService, the source
        // language code in AppUtils.accessibilityLanguages, and g_2.a for "gameMode" (default
        // false) returning false. Otherwise the screen is captured, passing the block layer's
        // screen offset that refreshBlockLayerLocation last stored.
        if (MyAccessibilityService.isConnected && AppUtils.accessibilityLanguages.contains(AppUtils.getSourceCode()) &&
                !b.l.a.g_2.a("gameMode", false)) {
            onBlocksRecognized(MyAccessibilityService.getTextBlocks());
        }else {
            captureController.captureScreen(blockLayerX, blockLayerY);
        }

        Log.e("tapNew","singleTapIcon end");
    }

    /**
     * Each event goes to gestureDetector first, so taps and double taps are recognised, and is
     * then dispatched by action to the down, move and up handlers; ACTION_CANCEL is handled like a
     * lift.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupIconTouch() {
        iconLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onTouchDown(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        onTouchMove(event);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onTouchUp(event);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Records where the finger and the icon started, so onTouchMove can move the icon by the
     * finger's delta. It also refreshes the screen offsets of selectionLayer and blockLayer, which
     * the selection drawing and screen capture use.
     */
    public final void onTouchDown(MotionEvent event){
        Log.e("tap2","eventDown");
        refreshSelectionLayerLocation();
        refreshBlockLayerLocation();

        offsetTouchX = (int) event.getRawX();
        offsetTouchY = (int) event.getRawY();

        offsetIconX = iconParams.x;
        offsetIconY = iconParams.y;

        Log.e("tap", "offsetDrawX-y" + selectionLayerX + " " + selectionLayerY);
    }

    public final void onTouchUp(MotionEvent event) {
        Log.e("tap2","eventUp");

        // The first lift after onDoubleTapIcon belongs to the double tap itself. It only sets
        // blockGestureReset and returns, so selection mode survives into the drag that follows.
        if(isDoubleClickListen && !blockGestureReset){
            blockGestureReset = true;
            return;
        }

        // Every other lift dims the icon and closes the selection overlay.
        floatingIcon.setAlpha(0.5f);
        selectionLayer.removeAllViews();
        selectionLayer.setVisibility(View.GONE);

        if(isDoubleClickListen) {
            // The rectangle is the one onTouchMove last computed, in screen pixels;
            // blockGestureReset is cleared so the next double tap swallows its own lift again.
            captureController.captureArea(left, top, right, bottom);
            blockGestureReset = false;
        }

        isDoubleClickListen = false;

        // A lift always ends with the icon pulled back inside the screen if it was dragged past an
        // edge.
        snapIconToEdge();
    }

    /**
     * Moves the icon window by the finger's delta from onTouchDown. For example, icon x = 100 with
     * the finger moving from raw x 400 to 460 gives x = 160.
     */
    public final void onTouchMove(MotionEvent event) {
        Log.e("tap2","eventMove");

        //Move icon
        iconParams.x = offsetIconX + ((int) event.getRawX() - offsetTouchX);
        iconParams.y = offsetIconY + ((int) event.getRawY() - offsetTouchY);

        try {
            // Layout failures, such as the view not being attached, are ignored so a drag cannot
            // crash the service.
            windowManager.updateViewLayout(iconLayer, iconParams);
        } catch (Exception e) {

        }

        refreshIconLocation();

        // In selection mode the drag also stretches the rectangle. Otherwise false goes to
        // tapSubject.b, whose handler looks up the block under the icon.
        if (isDoubleClickListen) {

            //Get location and get drawX y
            iconLayer.getLocationOnScreen(loc);

            //center
            downUpDrawX = loc[0] + iconLayer.getWidth() / 2;
            downUpDrawY = loc[1];

            // Within 15 dp of the left or right screen edge, the finger's raw x replaces the icon
            // centre, so the rectangle can reach the edge even though the icon centre cannot.
            if(event.getRawX()>= screenWidth-AppUtils.dpToPx(15,this) ||
                    event.getRawX()<= AppUtils.dpToPx(15,this)){
                downUpDrawX = (int) event.getRawX();
            }

            //top
            if(event.getRawY()>= screenHeight-AppUtils.dpToPx(15,this)){
                downUpDrawY = (int) event.getRawY();
            }



            if (downUpDrawX <= 0) {
                downUpDrawX = 1;
            }
            if (downUpDrawY <= 0) {
                downUpDrawY = 1;
            }

            if(downCenterIconX!=0 && (downCenterIconY !=0)){

                // Orders the two corners so that left <= right and top <= bottom, whichever way
                // the finger moves. For example, anchor (500, 300) and finger corner (200, 700)
                // give left 200, right 500, top 300, bottom 700.
                if (downCenterIconX > downUpDrawX) {
                    left = downUpDrawX;
                    right = downCenterIconX;
                } else {
                    left = downCenterIconX;
                    right = downUpDrawX;
                }

                if (downCenterIconY > downUpDrawY) {
                    top = downUpDrawY;
                    bottom = downCenterIconY;
                } else {
                    top = downCenterIconY;
                    bottom = downUpDrawY;
                }

                // The rectangle is in screen coordinates; the selection layer's own screen offset
                // is passed along with it.
                selectionView.setArea(left, top, right, bottom, selectionLayerX, selectionLayerY);

                selectionLayer.removeAllViews();
                selectionLayer.addView(selectionView);

            }
        } else {
            tapSubject.b(false);
        }
    }


    ///////////////////////BUTTON////////////////////////
    @SuppressLint("ClickableViewAccessibility")
    public final void setupButtons() {

        // Wires every button and touch target in resultView and resultPanel; it needs initViews to
        // have created the views. Touching down anywhere on blockLayer dismisses the displayed
        // translations.
        blockLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean consumed = false;
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    blockLayer.setVisibility(View.GONE);
                    blockLayer.removeAllViews();
                    // The value from g_2.a under "moquangcao" plus one goes back through g_2.b. On
                    // every eighth value (8, 16, ...) the touch is consumed, and AdsFullActivity_
                    // is launched unless g_2.a for "caocap" (default true) returns true.
                    int moquangcao = b.l.a.g_2.a("moquangcao", 0) + 1;
                    b.l.a.g_2.b("moquangcao", moquangcao);
                    if (moquangcao % 8 == 0) {
                        consumed = true;
                        if (!b.l.a.g_2.a("caocap", true)) {
                            AdsFullActivity_.intentBuilder(ScreenTranslateService.this)
                                    .a(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .a();
                        }
                    }
                }

                return consumed;
            }
        });

        copySourceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentBlock is null until the icon has been dragged over a block, so these
                // buttons do nothing before that.
                if(currentBlock != null){
                    ((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("copy", currentBlock.getText()));
                    Toast.makeText(ScreenTranslateService.this, "Copied text source", Toast.LENGTH_SHORT).show();
                }
            }
        });

        copyTargetIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentBlock != null){
                    ((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("copy", currentBlock.getTranslatedText()));
                    Toast.makeText(ScreenTranslateService.this, "Copied text target", Toast.LENGTH_SHORT).show();
                }
            }
        });

        speakTargetIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaks the block's source text using the source language locale, flushing
                // anything still queued.
                if(currentBlock != null){
                    Locale locale = new Locale(AppUtils.toLocaleLanguage(AppUtils.getSourceCode()));
                    tts.setLanguage(locale);
                    tts.speak(currentBlock.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentBlock != null){
                    // Opens TransparentActivity_ with TYPE_SHARE and the block's translation; the
                    // new-task flag is needed to start an activity from a service context.
                    TransparentActivity_.intentBuilder(ScreenTranslateService.this)
                            .a(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .type(TransparentActivity.TYPE_SHARE)
                            .textShare(currentBlock.getTranslatedText())
                            .a();
                }
            }
        });


        speakSourceButton.setOnClickListener(this::onSpeakSourceClick);

        copySourceButton.setOnClickListener(this::onCopyInputClick);

        copyTargetButton.setOnClickListener(this::onCopyResultClick);

        speakTargetButton.setOnClickListener(this::onSpeakTargetClick);


        inputField.setOnClickListener(this::onInputFieldClick);

        settingsButton.setOnClickListener(this::onAdsPanelClick);

        // If there is no clip, or its first item has no text, the exception is swallowed and the
        // field is set to "", which clears it; the toast appears either way.
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textCopy = "";
                try {
                    textCopy = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE))
                            .getPrimaryClip().getItemAt(0).getText().toString();
                }catch (Exception e){

                }

                inputField.setText(textCopy);
                Toast.makeText(ScreenTranslateService.this, "Pasted", Toast.LENGTH_SHORT).show();
            }
        });

        clickProbeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("abc","click");
            }
        });

        cancelButton.setOnClickListener(this::onCancelClick);

        inputField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every keystroke is passed on; setupSearchSubject decides when translateInput
                // actually runs.
                String enteredText = s.toString();
                searchSubject.b(enteredText);
            }
        });

    }


    @SuppressLint("ClickableViewAccessibility")
    public final void setupMoveHandle() {
        // One-element arrays act as mutable holders shared by the lambda below, which cannot
        // reassign captured locals; they keep the drag start across calls.
        boolean[] moveStarted = {false};
        int[] startX = new int[1], startY = new int[1];
        float[] touchStartX = new float[1], touchStartY = new float[1];
        moveHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });

        moveHandle.setOnTouchListener((view, event) ->
                handleMoveTouch(moveStarted, startX, startY, touchStartX, touchStartY, view, event));
    }

    /**
     * The first event after a reset records the panel and finger start positions; ACTION_MOVE then
     * moves the panel by the finger's delta, and UP or CANCEL ends the drag. For example, panel x
     * = 0 with the finger moving from 300 to 350 gives x = 50. Returning false leaves the event
     * unconsumed.
     */
    public boolean handleMoveTouch(boolean[] moveStarted,int[] startX,int[] startY,float[] touchStartX,
                                   float[] touchStartY,View view, MotionEvent event){
        Log.e("move", "touch..." +event.getAction());
        if (!moveStarted[0]) {
            startX[0] = resultWindowParams.x;
            startY[0] = resultWindowParams.y;
            touchStartX[0] = event.getRawX();
            touchStartY[0] = event.getRawY();
            moveStarted[0] = true;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.e("move", "up...");
                moveStarted[0] = false;
                break;

            case MotionEvent.ACTION_MOVE:
                Log.e("move", "move...");
                resultWindowParams.x = (int) (startX[0] + (event.getRawX() - touchStartX[0]));
                resultWindowParams.y = (int) (startY[0] + (event.getRawY() - touchStartY[0]));
                windowManager.updateViewLayout(resultPanel, resultWindowParams);
                break;
        }
        return false;
    }


    ///////////////////////TRANSLATE////////////////////////
    public final void translateText(String text) {
        // Chooses the method on textTranslator from the value of g_2.a for "translation" (default
        // 0): 0 calls translate, 1 translateAlternate and 2 translateWithCodes with language
        // codes, while any other value falls back to translate. Results arrive in
        // onBlocksTranslated or onTranslateFailed.
        Log.e("fix", "translateText...");
        int translation = b.l.a.g_2.a("translation", 0);
        lastText = text;
        if (translation == 0) {
            textTranslator.translate(text, AppUtils.getSourceLanguage(), AppUtils.getTargetLanguage());
        } else if (translation == 1) {
            textTranslator.translateAlternate(text, AppUtils.getSourceLanguage(), AppUtils.getTargetLanguage());
        } else if (translation == 2) {
            textTranslator.translateWithCodes(text, AppUtils.getSourceCode(), AppUtils.getTargetCode(), true);
        } else {
            textTranslator.translate(text, AppUtils.getSourceLanguage(), AppUtils.getTargetLanguage());

        }
    }

    /**
     * The same choice as translateText, made through translator, for resultPanel's input text
     * rather than the screen blocks.
     */
    public final void translateInput(String text) {
        int translation = b.l.a.g_2.a("translation", 0);
        lastText = text;
        if (translation == 0) {
            translator.translate(text, AppUtils.getSourceLanguage(), AppUtils.getTargetLanguage());
        } else if (translation == 1) {
            translator.translateAlternate(text, AppUtils.getSourceLanguage(), AppUtils.getTargetLanguage());
        } else if (translation == 2) {
            translator.translateWithCodes(text, AppUtils.getSourceCode(), AppUtils.getTargetCode(), true);
        } else {
            translator.translate(text, AppUtils.getSourceLanguage(), AppUtils.getTargetLanguage());

        }
    }
    /**
     * Latest block list from onBlocksRecognized; applyTranslations fills in each block's
     * translation, and the hit test and show*Blocks read it. It is null before the first
     * recognition.
     */
    public List<TextBlock> textBlocks;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.a(newBase));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is driven only through start
        // commands.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the cached screen size for the new orientation before captureController and
        // the scroll heights are updated, since both depend on it.
        super.onConfigurationChanged(newConfig);
        updateScreenSize(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        captureController.refresh();

        updateMaxHeights();

        // The icon is put back at x = 0, y = 0 instead of keeping a position measured for the old
        // orientation.
        iconParams.x = 0;
        iconParams.y = 0;

        windowManager.updateViewLayout(iconLayer, iconParams);
    }

    @Override
    public void onCreate() {
        // Builds a notification with custom settings and close buttons and promotes the service to
        // the foreground with it, under id 1122.
        super.onCreate();
        g.b.a.c_2.d().b(this);

        //Create notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From API 26 on, a notification must belong to a channel, so "channel_3" is created first
        // and set on the builder below.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "channel_3";
            String CHANNEL_NAME = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME,
                    importance);

            notificationManager.createNotificationChannel(channel);
        }

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_custom_noti_new);
        contentView.setOnClickPendingIntent(R.id.noti_settings_new,
                createActionIntent(R.id.noti_settings_new));
        contentView.setOnClickPendingIntent(R.id.noti_close_new,
                createActionIntent(R.id.noti_close_new));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCustomContentView(contentView);

        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("channel_3");
        }

        Notification notification = builder.build();
        notificationManager.notify(1122, notification);
        startForeground(1122, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // isRunning is cleared and ServiceStateEvent(false) is sent before the overlays are
        // removed.
        isRunning =false;

        try {
            g.b.a.c_2.d().b(this);
        }catch (Exception e){

        }
        g.b.a.c_2.d().a(new ServiceStateEvent(false));

        Log.e("abc", "stop service");

        // Stopping and shutting down the TextToSpeech engine releases it along with the service.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        // Each overlay is removed in its own try, so one view that is already detached does not
        // stop the others from being removed.
        try {
            windowManager.removeView(iconLayer);
        } catch (Exception e) {
        }

        try {
            windowManager.removeView(blockLayer);
        } catch (Exception e) {
        }

        try {
            windowManager.removeView(resultPanel);
        } catch (Exception e) {
        }

        try {
            windowManager.removeView(selectionLayer);
        } catch (Exception e) {
        }

        windowManager = null;
    }


    ///////////////////////TTS////////////////////////
    public void onSpeakSourceClick(View view) {
        // Speaks the current inputField text in the source language locale, replacing anything
        // queued.
        Locale locale = null;
        locale = new Locale(AppUtils.toLocaleLanguage(AppUtils.getSourceCode()));
        tts.setLanguage(locale);
        tts.speak(inputField.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
    }

    public void onSpeakTargetClick(View view) {
        // Speaks detectedText, the translation, using the target language locale.
        Locale locale = null;
        locale = new Locale(AppUtils.toLocaleLanguage(AppUtils.getTargetCode()));
        tts.setLanguage(locale);
        tts.speak(detectedText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Created in initViews with this service as its init listener.
     */
    public TextToSpeech tts;

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.ERROR) {
            tts.setLanguage(Locale.US);
        }
    }

    @Override
    public void onRecognizeFailed(String s) {
        Toast.makeText(this, "Failed, Please try again!!!", Toast.LENGTH_SHORT).show();
        loadingBar.setVisibility(View.INVISIBLE);
        Log.e("testfailed", "Failed, Please try again!!!");
    }

    @Override
    public void onBlocksRecognized(List<TextBlock> list) {
        // When the list is empty and the source language is one of
        // AppUtils.accessibilityLanguages, a toast appears and the spinner is hidden. Any other
        // empty list resets recognizeCount and returns, showing the toast but leaving loadingBar
        // as it is.
        textBlocks = list;
        recognizeCount++;
        Log.e("testfailed", "onSuccessRecognizeText, size:" + list.size() + "..." + recognizeCount);
        Log.e("tapNew", "onServiceSuccessRecognizeTextFull");
        if (list.size() == 0 && AppUtils.accessibilityLanguages.contains(AppUtils.getSourceCode())) {
            Toast.makeText(this, "No text", Toast.LENGTH_SHORT).show();
            loadingBar.setVisibility(View.INVISIBLE);
            return;
        }

        if (list.size() == 0) {
            recognizeCount = 0;
            Toast.makeText(this, "No text", Toast.LENGTH_SHORT).show();
            return;
        }

        // Joins the blocks one per line so applyTranslations can split the answer back by "\n".
        // Inside a block, ";" becomes ", ", ".\n" becomes "; " and any remaining newline becomes a
        // space. For example, "Hi;\nA.\nB" becomes "Hi,  A; B" followed by "\n".
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            s = s + list.get(i).getText().replace(";", ", ")
                    .replace(".\n", "; ")
                    .replace("\n", " ") + "\n";
        }
        Log.e("abcm", "size " + list.size());
        translateText(s);

        // blockLayer is shown now, but its views are added only when the translations arrive.
        blockLayer.setVisibility(View.VISIBLE);


        recognizeCount = 0;
    }

    @Override
    public void onTranslateFailed(String s) {
        if (s != null) {
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Failed, Please try again or change translation tool (use MyDefault, Baidu,...)!!!",
                    Toast.LENGTH_SHORT).show();
        }
        loadingBar.setVisibility(View.INVISIBLE);
        AppUtils.handleFailedText(lastText);
    }

    @Override
    public void onBlocksTranslated(String s) {
        applyTranslations(s);
        loadingBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCapturePermissionRequired(String s) {
        TransparentActivity_.intentBuilder(this)
                .a(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .type(TransparentActivity.TYPE_CAPTURE)
                .textShare("")
                .a();
    }

    @Override
    public void onInputTranslated(String s, String s2) {
        this.detectedText.setText(s);

        underlineView.setVisibility(View.VISIBLE);
        //move if > 1 line
        if (this.inputField.getLineCount() > 1) {
            int offset = this.inputField.getHeight() / 2 + this.detectedText.getHeight() / 2;
            // The previous shift is subtracted first, so repeated results replace the offset
            // instead of adding to it. For example, y = 560, old offset 0 and new offset 120 give
            // 680; a later offset of 150 gives 680 - 120 + 150 = 710.
            resultWindowParams.y = resultWindowParams.y - inputPanelOffset + offset;
            inputPanelOffset = offset;

            try {
                windowManager.updateViewLayout(resultPanel, resultWindowParams);
            } catch (Exception e) {

            }
        }

    }

    public Handler mainHandler;
    /**
     * Puts the caret at the end of inputField; onTextRecognized posts it 500 ms after filling the
     * field.
     */
    public Runnable cursorToEnd;
    /**
     * Vertical shift last applied to resultPanel by onInputTranslated; onRecieveBitmapFromDraw
     * resets it to 0 when it repositions the panel.
     */
    private int inputPanelOffset = 0;

    @Override
    public void onTextRecognized(String erroMessage) {
        // The string is the recognized text: it is translated first, then placed in inputField,
        // and the spinner is swapped for the underline.
        translateInput(erroMessage);

        inputField.setText(erroMessage);
        inputLoadingBar.setVisibility(View.GONE);
        underlineView.setVisibility(View.VISIBLE);
        mainHandler.postDelayed(cursorToEnd, 500);
    }

    @Override
    public void onItemsLoaded(List<ResultItem> list) {

    }

    @Override
    public void onFailure(Exception e, String s) {
        // Shows a generic failure toast and hides the spinner under the icon; onError does the
        // same.
        Toast.makeText(this, "Failed, please try again later!", Toast.LENGTH_SHORT).show();
        loadingBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(Throwable throwable, String s) {
        Toast.makeText(this, "Failed, please try again later!", Toast.LENGTH_SHORT).show();
        loadingBar.setVisibility(View.INVISIBLE);
    }

    @l(threadMode = ThreadMode.MAIN)
    public void onUpdateSettingTranslate(SettingTranslateEvent e) {
        resultPanel.setVisibility(View.VISIBLE);
        translateInput(inputField.getText().toString());

    }

    public void onCancelClick(View view){
        // Hides resultPanel and advances the same "moquangcao" counter as the blockLayer touch,
        // with the same multiple-of-8 and "caocap" check.
        resultPanel.setVisibility(View.GONE);

        int moquangcao = b.l.a.g_2.a("moquangcao", 0) +1;
        b.l.a.g_2.b("moquangcao",moquangcao);
        if(moquangcao%8 == 0){
            if (!b.l.a.g_2.a("caocap", true)) {
                AdsFullActivity_.intentBuilder(this)
                        .a(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .a();
            }
        }
    }

    public final void applyTranslations(String text) {
        // Expects one translated line per block, in the same order as the blocks sent by
        // onBlocksRecognized, and turns ";" back into line breaks. For example, three blocks need
        // exactly three lines. Any other count shows a toast, logs both sides and leaves the
        // blocks untranslated.
        String[] lineTranslate = text.split("\n");
        if (textBlocks.size() == lineTranslate.length) {
            for (int j = 0; j < textBlocks.size(); j++) {
                textBlocks.get(j).setTranslatedText(lineTranslate[j].replace(";", "\n"));
                textBlocks.get(j).setTranslated(true);
            }
            // Blocks are drawn only for a single-tap request, using the same accessibility test as
            // onSingleTapIcon to choose the layout.
            if (isSingleTap) {
                if (MyAccessibilityService.isConnected && AppUtils.accessibilityLanguages.contains(AppUtils.getSourceCode()) &&
                        !b.l.a.g_2.a("gameMode", false)) {
                    showAccessibilityBlocks();
                } else {
                    showAllBlocks();
                }

            }
        } else {
            Toast.makeText(this, "Failed, Please try again or use Double Tap and drag to select the text area to be translated", Toast.LENGTH_SHORT).show();
            for (int m = 0; m < textBlocks.size(); m++) {
                Log.e("testtranslate", m + " " + textBlocks.get(m).getText());
            }
            for (int m = 0; m < lineTranslate.length; m++) {
                Log.e("testtranslate", "....." + m + " " + lineTranslate[m]);

            }
        }
    }

    public final void updateMaxHeights(){
        // Caps both text areas at a quarter of the cached screen height; for example, a height of
        // 2000 gives a cap of 500.
        sourceScroll.setMaxHeight(screenHeight/4);
        targetScroll.setMaxHeight(screenHeight/4);
    }

    /**
     * Pulls the icon back when its centre or top has left the screen, fixing at most one axis per
     * call because of the else-if chain. For example, with screenWidth 1080 and centre x <= 0,
     * iconParams.x becomes -540.
     */
    public final void snapIconToEdge() {
        iconLayer.getLocationOnScreen(loc);

        //center
        int centerX = loc[0] + iconLayer.getWidth() / 2;
        int centerY = loc[1];

        if (centerX <= 0) {
            iconParams.x = -1 * (screenWidth / 2);
            try {
                windowManager.updateViewLayout(iconLayer, iconParams);
            } catch (Exception e) {

            }
        } else if (centerX >= screenWidth) {
            iconParams.x = screenWidth / 2;
            try {
                windowManager.updateViewLayout(iconLayer, iconParams);
            } catch (Exception e) {

            }
        } else if (centerY <= 0) {
            iconParams.y = -1 * (screenHeight / 2);
            try {
                windowManager.updateViewLayout(iconLayer, iconParams);
            } catch (Exception e) {

            }
        } else if (centerY >= screenHeight) {
            iconParams.y = screenHeight / 2;
            try {
                windowManager.updateViewLayout(iconLayer, iconParams);
            } catch (Exception e) {

            }
        }
    }

    ///////////////////////SUBJECT AND THREAD////////////////////////
    public int selectedIndex;

    /**
     * Builds the handler that shows the translation of the block under the icon, plus a runnable
     * that places the popup once resultView has been added to blockLayer.
     */
    public final void setupResultUpdater() {
        Handler handler = new Handler();
        Runnable myRunnable = new Runnable() {

            @Override
            public void run() {
                // The runnable places resultView 20 dp left of the block and directly above it,
                // using the height resultView has at the time it runs.
                Log.e("moveccc","finali:" + selectedIndex+" size:"+textBlocks.size());

                blockLayer.removeAllViews();


                // textBlocks can change between posting and running, so an index past the end
                // shows a retry toast instead of failing.
                if(selectedIndex >= textBlocks.size()){
                    Toast.makeText(ScreenTranslateService.this, "try again!", Toast.LENGTH_SHORT).show();
                }
                else {
                    resultText.setText(textBlocks.get(selectedIndex).getTranslatedText());

                    //1 - x
                    resultParams.leftMargin = textBlocks.get(selectedIndex).getLeft()
                            - (int) AppUtils.dpToPx(20, ScreenTranslateService.this);

                    //2-y
                    resultParams.topMargin = textBlocks.get(selectedIndex).getTop() - resultView.getHeight();

                    //place below the block when there is no room above it
                    if (resultView.getHeight() > textBlocks.get(selectedIndex).getTop()) {
                        // For example, a block with top 150 and a resultView 200 tall has no room
                        // above, so the popup starts at top plus the block's height.
                        resultParams.topMargin = textBlocks.get(selectedIndex).getTop()+ textBlocks.get(selectedIndex).getHeight();
                    }

                    resultView.setLayoutParams(resultParams);


                    blockLayer.addView(highlightView);
                    blockLayer.addView(resultView);

                    resultView.setAlpha(1f);
                }
            }
        };

        tapSubject = i.s.a_2.a();

        tapSubject.a(300L, TimeUnit.MILLISECONDS)
                .a(i.l.b.a_2.a())
                .a(new i.n.b_2<Boolean>() {
                    // Finds the first block containing the point made of the icon's horizontal
                    // centre and its top edge minus the status bar height. The vertical test
                    // allows a 10 dp margin above and below the block. For example, a block
                    // spanning x 100 to 300 matches a centre at 250.
                    @Override
                    public void a(Boolean forceShow) {
                        refreshIconLocation();
                        int iconY = iconXY.getY();
                        // Nothing is done before the first recognition, and an empty list only
                        // shows a toast.
                        if (textBlocks == null) {
                            return;
                        }
                        int size = textBlocks.size();
                        int index = 0;
                        if (size == 0) {
                            Toast.makeText(ScreenTranslateService.this, "size = 0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.e("tryagain", "size 2......:" + textBlocks.size());
                        while (index < textBlocks.size()) {
                            TextBlock block = textBlocks.get(index);
                            int statusBarHeight = AppUtils.getStatusBarHeight(ScreenTranslateService.this);
                            int halfIconWidth = floatingIcon.getWidth() / 2;
                            int touchX = iconXY.getX() + halfIconWidth;
                            int touchY = iconY - statusBarHeight;
                            Log.e("ss", "x:" + touchX + " y:" + touchY + " l:" + block.getLeft()
                                    + " l+w:" + (block.getLeft() + block.getWidth()) + " t:" + block.getTop()
                                    + " t+h:" + (block.getTop() + block.getHeight()));
                            // skip blocks that the icon is not over
                            if (iconXY.getX() + halfIconWidth <= block.getLeft()
                                    || iconXY.getX() + halfIconWidth >= block.getLeft() + block.getWidth()
                                    || touchY <= block.getTop() - (int) AppUtils.dpToPx(10, ScreenTranslateService.this)
                                    || touchY >= block.getTop() + block.getHeight() + (int) AppUtils.dpToPx(10, ScreenTranslateService.this)) {
                                index++;
                                continue;
                            }
                            // Staying over the same block does nothing unless forceShow is true,
                            // which avoids redrawing on every move.
                            if (currentBlock == textBlocks.get(index) && !forceShow) {
                                return;
                            }
                            blockLayer.removeAllViews();
                            int padding = (int) AppUtils.dpToPx(3, ScreenTranslateService.this);
                            // The highlight is the block grown by 3 dp on every side.
                            highlightParams.leftMargin = textBlocks.get(index).getLeft() - padding;
                            highlightParams.topMargin = textBlocks.get(index).getTop() - padding;
                            highlightParams.width = textBlocks.get(index).getWidth() + padding + padding;
                            highlightParams.height = textBlocks.get(index).getHeight() + padding + padding;
                            highlightView.setLayoutParams(highlightParams);
                            highlightView.setBackgroundResource(R.drawable.bg_stroke);
                            // marginBottom is computed only for the log line below.
                            int marginBottom = screenHeight - textBlocks.get(index).getTop()
                                    + (int) AppUtils.dpToPx(10, ScreenTranslateService.this);
                            Log.e("show", "h:" + screenHeight + " top:" + textBlocks.get(index).getTop()
                                    + " bot:" + textBlocks.get(index).getBottom() + " hr:" + textBlocks.get(index).getHeight()
                                    + " marginBot:" + marginBottom);
                            resultText.setText(textBlocks.get(index).getTranslatedText());
                            resultParams.leftMargin = textBlocks.get(index).getLeft()
                                    - (int) AppUtils.dpToPx(20, ScreenTranslateService.this);
                            resultParams.topMargin = textBlocks.get(index).getTop()
                                    - (int) AppUtils.dpToPx(10, ScreenTranslateService.this);
                            resultView.setLayoutParams(resultParams);
                            blockLayer.addView(resultView);
                            // The popup is added invisible at a first guess of its position; the
                            // posted runnable then re-places it using its measured height and
                            // makes it opaque.
                            resultView.setAlpha(0.0f);
                            selectedIndex = index;
                            Log.e("tryagain", "i:" + index + " size:" + textBlocks.size());
                            handler.post(myRunnable);
                            // currentBlock is what the copy, speak and share icons in resultView
                            // act on.
                            currentBlock = textBlocks.get(index);
                            break;
                        }
                    }
                });
    }

    /**
     * Creates searchSubject and its handler for inputField changes, passing a 700 millisecond
     * argument before the handler.
     */
    public final void setupSearchSubject(){
        searchSubject = i.s.a_2.a();

        searchSubject.a(700L, TimeUnit.MILLISECONDS)
                .a(new i.n.b_2<String>() {
                    @Override
                    public void a(String s) {
                        Log.e("amm", "search input: " + s);
                        // A non-empty string that arrives while searchActive is false only sets
                        // the flag. onRecieveBitmapFromDraw clears it, and onTextRecognized
                        // already calls translateInput before filling inputField, so that filled
                        // text is not translated twice.
                        if (!s.isEmpty() && searchActive) {
                            translateInput(s);
                        }
                        if (!s.isEmpty()) {
                            searchActive = true;
                        }
                        Log.e("amm", "initPublishSearch() -" + s + "-");
                    }
                });
    }


    /**
     * Cleared when a new area is recognized and set by the first non-empty input afterwards; see
     * setupSearchSubject.
     */
    public boolean searchActive;

    /**
     * The first call, while screenWidth is 0, reads the display metrics. Later calls only reorder
     * the cached sides for the orientation. For example, 1080 by 2280 in landscape becomes width
     * 2280 and height 1080, and back in portrait becomes width 1080 and height 2280.
     */
    public final void updateScreenSize(boolean isLandscape){
        if(screenWidth!=0){
            int w = screenWidth;
            int h = screenHeight;

            if(h<w){
                int tmp = w;
                w = h;
                h = tmp;
            }

            if(isLandscape){
                screenWidth = h;
                screenHeight = w;
            }else{
                screenWidth = w;
                screenHeight = h;
            }
        }else {
            DisplayMetrics displayMetrics = new DisplayMetrics();

            // updateScreenSize can run before windowManager is set, so it fetches the service
            // itself.
            if(windowManager == null){
                windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
            }

            windowManager
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
        }

        Log.e("abccc","w:"+screenWidth+" h:"+screenHeight);

    }

    /**
     * Caches selectionLayer's screen origin, which onTouchMove passes to selectionView along with
     * the rectangle.
     */
    public void refreshSelectionLayerLocation() {
        selectionLayer.getLocationOnScreen(locSelectionLayer);
        selectionLayerX = locSelectionLayer[0];
        selectionLayerY = locSelectionLayer[1];
    }

    /**
     * Caches blockLayer's screen origin for captureScreen and showAccessibilityBlocks, and also
     * stores it in AppUtils.
     */
    public void refreshBlockLayerLocation() {
        blockLayer.getLocationOnScreen(llBlockLocation);
        blockLayerX = llBlockLocation[0];
        blockLayerY = llBlockLocation[1];
        AppUtils.setBlockLayerX(blockLayerX);
        AppUtils.setBlockLayerY(blockLayerY);
    }

    /**
     * Copies floatingIcon's current screen position into iconXY for the hit test in the tapSubject
     * handler.
     */
    public final void refreshIconLocation() {
        floatingIcon.getLocationOnScreen(loc);
        iconXY.setX(loc[0]);
        iconXY.setY(loc[1]);
    }

    /**
     * Created in initViews; captureController takes the screen, imageTranslator recognizes
     * bitmaps, textTranslator translates screen blocks and translator translates resultPanel
     * input.
     */
    public CaptureController captureController;
    public ImageRecognizer imageTranslator;
    public BlockTranslator textTranslator;
    public InputTranslator translator;

    @l(threadMode = ThreadMode.MAIN)
    public void onRecieveBitmapFromDraw(DrawBitmapEvent event) {
        Log.e("abc", "onRecieveBitmapFromDraw");

        imageTranslator.recognizeText(event.bitmap, AppUtils.getSourceCode());

        resultPanel.setVisibility(View.VISIBLE);

        inputLoadingBar.setVisibility(View.VISIBLE);

        inputField.setText("");

        detectedText.setText("Translating...");

        resultWindowParams.y = bottom - screenHeight / 2
                + (int) AppUtils.dpToPx(20, this);

        resultWindowParams.x = (left + right) / 2 - screenWidth / 2;
        inputPanelOffset = 0;

        try {
            windowManager.updateViewLayout(resultPanel, resultWindowParams);
        } catch (Exception e) {

        }

        // Clearing searchActive means the text that onTextRecognized puts into inputField is not
        // translated a second time; see setupSearchSubject.
        searchActive = false;
    }

    @l(threadMode = ThreadMode.MAIN)
    public void onRecieveBitmapDromDoubleTap(DoubleTapBitmapEvent event) {
        Log.e("abc", "onRecieveBitmapDromDoubleTap");

        imageTranslator.recognizeBlocks(event.bitmap, AppUtils.getSourceCode());
    }

    /**
     * Cached display size in pixels, set by updateScreenSize and used for icon snapping, panel
     * placement, selection edges and scroll caps.
     */
    public int screenHeight = 0, screenWidth = 0;

    ///////////////////////SCREEN////////////////////////


    public void onAdsPanelClick(View v) {
        // Hides resultPanel and opens AdsActivity_ with TYPE_SETTING.
        resultPanel.setVisibility(View.GONE);

        AdsActivity_.intentBuilder(this)
                .a(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .setType(AdsActivity.TYPE_SETTING)
                .a();

    }

    public void onCopyInputClick(View view){
        ((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("copy", inputField.getText()));
        Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
    }

    public void onCopyResultClick(View view){
        ((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("copy", detectedText.getText()));
        Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
    }

    public void onInputFieldClick(View view){

        // The soft keyboard is requested 50 ms after the click instead of straight away.
        inputField.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 50);

    }

    public void showKeyboard() {
        // Asks the input method to show the keyboard for inputField.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputField, 0);
    }

    /**
     * Draws each block's translation over its screen position, 15 px wider and 22 px taller than
     * the block and raised by 13 px. Margins are the block coordinates unchanged.
     */
    public final void showAllBlocks() {
        blockLayer.removeAllViews();

        if (textBlocks == null) {
            return;
        }

        if (textBlocks.size() == 0) {
            Toast.makeText(this, "No text detect", Toast.LENGTH_SHORT).show();
            return;
        }

        for (int i = 0; i < textBlocks.size(); i++) {
            // From API 26, TextView can autosize itself (4 to 50, step 1, unit 1 = dip); older
            // versions use AutoResizeTextView with pixel sizes converted from dp.
            if (Build.VERSION.SDK_INT >= 26) {
                TextView tv = new TextView(this);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        textBlocks.get(i).getWidth() + 15, textBlocks.get(i).getHeight() + 22);
                rlp.leftMargin = textBlocks.get(i).getLeft();
                rlp.topMargin = textBlocks.get(i).getTop() - 13;
                tv.setLayoutParams(rlp);
                tv.setText(textBlocks.get(i).getTranslatedText());
                tv.setTextColor(Color.BLACK);
                tv.setBackgroundResource(R.drawable.bg_radius_view_show_all);

                tv.setAutoSizeTextTypeUniformWithConfiguration(4, 50, 1, 1);
                blockLayer.addView(tv);
            } else {
                AutoResizeTextView tv = new AutoResizeTextView(this);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        textBlocks.get(i).getWidth() + 15, textBlocks.get(i).getHeight() + 22);
                rlp.leftMargin = textBlocks.get(i).getLeft();
                rlp.topMargin = textBlocks.get(i).getTop() - 13;
                tv.setLayoutParams(rlp);
                tv.setText(textBlocks.get(i).getTranslatedText());
                tv.setTextColor(Color.BLACK);
                tv.setBackgroundResource(R.drawable.bg_radius_view_show_all);
                tv.setTextSize(AppUtils.dpToPx(30, this));
                tv.setMaxTextSize(AppUtils.dpToPx(50, this));
                tv.setMinTextSize(AppUtils.dpToPx(4, this));
                blockLayer.addView(tv);
            }
        }

        isSingleTap = false;
    }

    /**
     * Like showAllBlocks but sized exactly to each block, with a different background and text
     * capped at 20.
     */
    public final void showAccessibilityBlocks() {
        blockLayer.removeAllViews();

        if (textBlocks == null) {
            return;
        }

        if (textBlocks.size() == 0) {
            Toast.makeText(this, "No text detect", Toast.LENGTH_SHORT).show();
            return;
        }

        for (int i = 0; i < textBlocks.size(); i++) {
            if (Build.VERSION.SDK_INT >= 26) {
                TextView tv = new TextView(this);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        textBlocks.get(i).getWidth(), textBlocks.get(i).getHeight());
                rlp.leftMargin = textBlocks.get(i).getLeft();
                rlp.topMargin = textBlocks.get(i).getTop();
                tv.setLayoutParams(rlp);
                tv.setText(textBlocks.get(i).getTranslatedText());
                tv.setTextColor(Color.BLACK);
                tv.setBackgroundResource(R.drawable.bg_radius_view_show_all_accessibility);

                tv.setAutoSizeTextTypeUniformWithConfiguration(4, 20, 1, 1);
                blockLayer.addView(tv);
            } else {
                AutoResizeTextView tv = new AutoResizeTextView(this);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        textBlocks.get(i).getWidth(), textBlocks.get(i).getHeight());
                // On older versions the margins are measured from blockLayer's screen origin,
                // taken from the cached blockLayerX and blockLayerY.
                rlp.leftMargin = textBlocks.get(i).getLeft() - blockLayerX;
                rlp.topMargin = textBlocks.get(i).getTop() - blockLayerY;
                tv.setLayoutParams(rlp);
                tv.setText(textBlocks.get(i).getTranslatedText());
                tv.setTextColor(Color.BLACK);
                tv.setBackgroundResource(R.drawable.bg_radius_view_show_all_accessibility);
                tv.setTextSize(AppUtils.dpToPx(16, this));
                tv.setMaxTextSize(AppUtils.dpToPx(20, this));
                tv.setMinTextSize(AppUtils.dpToPx(4, this));
                blockLayer.addView(tv);
            }
        }

        isSingleTap = false;
    }

    /**
     * Creates the window parameters and adds blockLayer, selectionLayer, iconLayer and resultPanel
     * to the WindowManager; initViews must run first. Below API 26 the windows use TYPE_PHONE, and
     * from 26 on they use TYPE_APPLICATION_OVERLAY, the overlay type apps must use there.
     */
    public final void addOverlayViews() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Log.e("abc", "android 8-");
            // The icon window never takes focus and may extend past the screen edges, which is
            // what lets it be dragged off screen and snapped back.
            iconParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);

            overlayParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            selectionParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);

            // FLAG_NOT_TOUCH_MODAL passes touches outside resultPanel to the windows behind it,
            // while the panel can still take focus so inputField can receive typing.
            resultWindowParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        } else {
            Log.e("abc", "android 8+");
            iconParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);

            overlayParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            selectionParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);

            resultWindowParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        }


        // Each window is added first and then hidden until it is needed.
        windowManager.addView(blockLayer, overlayParams);
        blockLayer.setVisibility(View.GONE);

        windowManager.addView(selectionLayer, selectionParams);
        selectionLayer.setVisibility(View.GONE);

        windowManager.addView(iconLayer, iconParams);
        iconLayer.addView(floatingIcon);

        // A 30 dp spinner is centred in the icon layer and pushed 34 dp down.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int) AppUtils.dpToPx(30, this),
                (int) AppUtils.dpToPx(30, this));
        rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.topMargin = (int) AppUtils.dpToPx(34, this);

        iconLayer.addView(loadingBar, rl);

        loadingBar.setVisibility(View.INVISIBLE);
        loadingBar.setAlpha(0.5f);

        //2 Layout panel box
        windowManager.addView(resultPanel, resultWindowParams);
        resultPanel.setVisibility(View.GONE);
    }

    /**
     * Creates every view, helper and listener target that the later setup steps use. It must run
     * before addOverlayViews, setupButtons and the other setup calls in onStartCommand.
     */
    public final void initViews() {
        // Create our WindowManager and our gesture detector,
        // as well as an icon view:
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        gestureDetector = new GestureDetector(ScreenTranslateService.this, new GestureListener());

        // onInit is called back on this service once the engine is ready.
        tts = new TextToSpeech(this, this);
        selectionView = new SelectionView(this);

        floatingIcon = new ImageView(this);
        floatingIcon.setImageResource(R.mipmap.ic_floating_new_c);
        floatingIcon.setAlpha(0.5f);

        blockLayer = new RelativeLayout(this);

        iconLayer = new RelativeLayout(this);
        selectionLayer = new LinearLayout(this);
        loadingBar = new ProgressBar(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) AppUtils.dpToPx(15, this),
                (int) AppUtils.dpToPx(15, this));
        lp.gravity = Gravity.CENTER;
        loadingBar.setLayoutParams(lp);
        loadingBar.setAlpha(0.5f);
        loadingBar.getIndeterminateDrawable()
                .setColorFilter(Color.BLACK,
                        PorterDuff.Mode.MULTIPLY);


        captureController = new CaptureController(this, windowManager);

        imageTranslator = new ImageRecognizer(this, this);
        textTranslator = new BlockTranslator(this, this);
        //translator input
        translator = new InputTranslator(this, this);

        //4 init result view
        resultView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.layout_service_result, null);

        resultText = resultView.findViewById(R.id.layout_result_tv_text);

        resultParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        copySourceIcon = resultView.findViewById(R.id.layout_result_iv_copy_source);
        copyTargetIcon = resultView.findViewById(R.id.layout_result_iv_copy_target);
        speakTargetIcon = resultView.findViewById(R.id.layout_result_iv_speak);
        shareIcon = resultView.findViewById(R.id.layout_result_iv_share);

        //5 highlight
        highlightView = new TextView(this);

        highlightParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        AppUtils.applyTouchAlpha(copySourceIcon, 0.7f);
        AppUtils.applyTouchAlpha(copyTargetIcon, 0.7f);
        AppUtils.applyTouchAlpha(speakTargetIcon, 0.7f);
        AppUtils.applyTouchAlpha(shareIcon, 0.7f);

        resultPanel = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.custom_layout_result, null);

        cancelButton = resultPanel.findViewById(R.id.img_tramanhinh_cancel);
        inputField = resultPanel.findViewById(R.id.tv_en_detect);
        detectedText = resultPanel.findViewById(R.id.tv_detect_vi);
        inputLoadingBar = resultPanel.findViewById(R.id.pb_loading);
        sourceScroll = resultPanel.findViewById(R.id.mhs_edt_en_dectect);
        targetScroll = resultPanel.findViewById(R.id.mhs_tv_vi);
        moveHandle = resultPanel.findViewById(R.id.ll_move);
        copySourceButton = resultPanel.findViewById(R.id.img_copy);

        speakSourceButton = resultPanel.findViewById(R.id.img_speak);
        copyTargetButton = resultPanel.findViewById(R.id.img_copy_2);
        pasteButton = resultPanel.findViewById(R.id.img_paste);

        speakTargetButton = resultPanel.findViewById(R.id.img_speak_2);
        settingsButton = resultPanel.findViewById(R.id.img_setting);
        clickProbeView = resultPanel.findViewById(R.id.view);
        underlineView = resultPanel.findViewById(R.id.result_translate_v_underline);

        LinearLayout llContainSize = resultPanel.findViewById(R.id.result_ll_contain_size);

        AppUtils.applyViewStyle(resultPanel,this);


        mainHandler = new Handler();

        cursorToEnd = new Runnable() {
            @Override
            public void run() {
                // Moving the caret to the end of the recognized text leaves the user ready to keep
                // typing.
                inputField.setSelection(inputField.getText().length());
            }
        };
    }

    ///////////////////////SELECTION////////////////////////
    public SelectionView selectionView;
    /**
     * Screen origins of selectionLayer and blockLayer, cached by the refresh methods on each touch
     * down.
     */
    public int selectionLayerX, selectionLayerY;
    public int blockLayerX, blockLayerY;

    /**
     * Selection rectangle in screen pixels, set by onTouchMove and read by onTouchUp for the
     * capture and by onRecieveBitmapFromDraw to place resultPanel.
     */
    public int left, top, right, bottom;

    public int[] locSelectionLayer = new int[2];


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the system kills the service it is not recreated until another
        // start request arrives.
        int FLAG = START_NOT_STICKY;
        Log.e("abc","start service");

        isRunning = true;
        // Each start command runs the whole setup in order: views, overlay windows, handlers,
        // screen size, then the two handlers fed through searchSubject and tapSubject.
        g.b.a.c_2.d().a(new ServiceStateEvent(true));
        //init view
        initViews();

        addOverlayViews();

        setupButtons();

        setupIconTouch();

        setupMoveHandle();

        // The first call, made while screenWidth is still 0, reads the real display metrics.
        updateScreenSize(false);

        setupSearchSubject();

        setupResultUpdater();

        updateMaxHeights();

        return FLAG;
    }


}
