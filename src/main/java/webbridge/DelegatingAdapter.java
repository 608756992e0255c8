package webbridge;

import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

import ocr.LanguageDownloader;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseLanguage;

import app.tts.AppUtil;

import app.core.ComponentHolder;

import app.ui.LanguageSelectListener;

import app.core4.BillingManager;

import ads.bridge.MultiTypeWrapper;

import app.floating.RatingOverlayListener;

import app.listeners.PurchaseStatusRunnable;

import app.overlay.ResultWindow;

import app.core4.LanguageSettings;

import app.ui.LanguageDialog;

import events.TranslateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds one untyped delegate and each method casts it to the type that method needs, so a method
 * called on an adapter built around another type throws ClassCastException. The library roles of
 * this merged class are in DelegatingAdapterLibraryParts.
 */
public final class DelegatingAdapter implements BillingClientStateListener, RatingOverlayListener, LanguageSelectListener {
    public final Object delegate;

    public DelegatingAdapter(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        BillingManager billingManager = (BillingManager) delegate;
        // Code 0 is the billing OK response, so purchases are queried; any other code only
        // notifies an attached presenter on the UI thread.
        if (responseCode == 0) {
            billingManager.queryProductDetails();
            billingManager.queryPurchases(true);
            return;
        }
        MultiTypeWrapper runnable = billingManager.mainPresenter;
        if (runnable != null) {
            ((MainActivity) runnable.value).runOnUiThread(new PurchaseStatusRunnable(runnable, 1));
        }
    }

    public void setTranslateOffset(int x, int y) {
        ScreenTranslateService screenTranslateService = (ScreenTranslateService) delegate;
        Rect offset = screenTranslateService.offset;
        // All four fields are reset first, so right and bottom always end at zero and only left
        // and top carry the new offset.
        offset.left = 0;
        offset.top = 0;
        offset.right = 0;
        offset.bottom = 0;
        // Negative values are clamped to zero, so (-5, 30) gives left=0, top=30.
        if (x >= 0) {
            offset.left = x;
        } else {
            offset.left = 0;
        }
        if (y >= 0) {
            offset.top = y;
        } else {
            offset.top = 0;
        }
        ResultWindow resultWindow = screenTranslateService.resultWindow;
        if (resultWindow != null) {
            // Hides any result window shown at the old offset.
            resultWindow.hideAll();
        }
    }

    public void updateOverlayLayout(WindowManager.LayoutParams layoutParams) {
        // Any exception from the window manager is swallowed, so a call while the overlay is not
        // attached does nothing.
        try {
            ScreenTranslateService screenTranslateService = (ScreenTranslateService) delegate;
            screenTranslateService.windowManager.updateViewLayout(screenTranslateService.overlayView, layoutParams);
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onLanguageSelected(String language) {
        WidgetChooseLanguage widgetChooseLanguage = (WidgetChooseLanguage) delegate;
        Context context = widgetChooseLanguage.getContext();
        WidgetChooseLanguage listener = widgetChooseLanguage.listener;
        // Languages that need a model download go through the downloader first
        if (LanguageSettings.downloadableLanguages.contains(language) && !AppUtil.isTrainedDataPresent(language)) {
            new LanguageDownloader(context, language, new ComponentHolder(17, listener, language));
        } else if (listener != null) {
            listener.setLanguage(language);
        }
        // The dialog is closed and cleared on both the download path and the direct path.
        LanguageDialog languageDialog = widgetChooseLanguage.sourceDialog;
        if (languageDialog != null) {
            languageDialog.dismiss();
            widgetChooseLanguage.sourceDialog.dismissAndClear();
        }
        // The event is posted on every selection, even while a download is still pending.
        EventBus.getDefault().post(new TranslateEvent());
    }
}
