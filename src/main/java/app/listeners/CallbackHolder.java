package app.listeners;

import app.colorpicker.ColorPickerCallback;

import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseStyleNew;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.mlkit.nl.translate.Translator;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Holds one object for its callbacks. The app's dialogs read target back (a TransparentActivity
 * for PermissionDialog, the ScreenTranslateService for LanguageSuggestionDialog, the
 * SettingsFragment for the capture-mode dialog); as a colour-picker callback target is a
 * WidgetChooseStyleNew whose custom text colour is set, and as a failure listener it is the
 * translator that is closed.
 */
public class CallbackHolder implements ColorPickerCallback, OnFailureListener {

    public final Object target;

    public CallbackHolder(Object target) {
        this.target = target;
    }

    @Override
    public void onFailure(Exception e) {
        ((Translator) this.target).close();
    }

    @Override
    public void update(AmbilWarnaDialog dialog, int color) {
        WidgetChooseStyleNew widgetChooseStyleNew = (WidgetChooseStyleNew) this.target;
        widgetChooseStyleNew.textColor = color;
        WidgetChooseStyleNew.setCustomTextColor(color);
        widgetChooseStyleNew.refreshViews();
        widgetChooseStyleNew.updateStyle();
    }
}
