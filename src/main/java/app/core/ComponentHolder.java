/*
 * Holds two untyped slots whose meaning depends on type. The second constructor builds type 8, a
 * focusable popup listing OCR engine names with the current engine preselected. For type 8,
 * primary holds the PopupWindow and secondary holds the ChoiceAdapter, whose index callback is the
 * caller's. As a DownloadCallback, onError expects a WidgetChooseLanguage in primary and a String
 * in secondary, and writes that string back to the widget as its language. onComplete does
 * nothing.
 */
package app.core;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseLanguage;

import ocr.DownloadCallback;
import ocr.OcrHelper;

import app.ui.ChoiceAdapter;
import app.ui.IndexCallback;

import java.util.ArrayList;

/**
 * Multi-purpose holder: {@code type} selects which of the implemented roles is active
 * and how {@code primary} and {@code secondary} are interpreted.
 */
public class ComponentHolder
        implements DownloadCallback {

    /**
     * Selects which role the slots play, and the second constructor always sets it to 8.
     */
    public final int type;
    public Object primary;
    public Object secondary;

    public ComponentHolder(int type, Object primary, Object secondary) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The list's layout is fully set up before the popup wraps it.
     */
    public ComponentHolder(Context context, IndexCallback indexCallback) {
        this.type = 8;
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 3 dp converted to pixels for the display density, for example 9 px at density 3.0.
        // Turning off clip-to-padding lets items scroll into this padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, context.getResources().getDisplayMetrics());
        recyclerView.setPadding(0, padding, 0, padding);
        recyclerView.setClipToPadding(false);
        ArrayList<String> engineNames = OcrHelper.engineNames;
        int engineIndex = OcrHelper.getEngineIndex();
        ChoiceAdapter choiceAdapter = new ChoiceAdapter(1);
        choiceAdapter.items = engineNames;
        // Preselects the row at the index OcrHelper reports as the current engine, so the list
        // opens on the active choice.
        choiceAdapter.selectedPosition = engineIndex;
        this.secondary = choiceAdapter;
        choiceAdapter.indexCallback = indexCallback;
        recyclerView.setAdapter(choiceAdapter);
        // 260 dp rounded to the nearest pixel: at density 2.0, 260 × 2 + 0.5 = 520.5, which
        // truncates to 520.
        int width = (int) (260 * context.getResources().getDisplayMetrics().density + 0.5f);
        // The height wraps the content, and true makes the popup focusable. A background drawable
        // is set together with outside-touchable so that a touch outside dismisses it.
        this.primary = new PopupWindow(recyclerView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((PopupWindow) this.primary).setOutsideTouchable(true);
        ((PopupWindow) this.primary).setBackgroundDrawable(context.getDrawable(R.drawable.bg_popup));
        ((PopupWindow) this.primary).setElevation((int) (8 * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(String message) {
        WidgetChooseLanguage widgetChooseLanguage = (WidgetChooseLanguage) primary;
        // If primary is null, nothing is set and the error is otherwise ignored.
        if (widgetChooseLanguage != null) {
            widgetChooseLanguage.setLanguage((String) secondary);
        }
    }
}
