/*
 * Holds a small record whose primary and secondary fields are read according to kind. The second
 * constructor builds a kind 4 engine picker: a padded RecyclerView listing the engine names with
 * the current choice marked, placed in a focusable popup. The popup is stored in primary and the
 * adapter in secondary.
 */
package app.core.bridge;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.snap_translate.R;

import app.translate.TranslateEngines;

import app.ui.ChoiceAdapter;
import app.ui.IndexCallback;

import java.util.ArrayList;

/**
 * App roles of an R8-merged class (the library roles are in TaskDispatcherLibraryParts): kind 15 is
 * the palette spec of RegionColorDetector (primary float[][] colours, secondary int[][] pairs), kind
 * 4 the translation-engine popup (primary PopupWindow, secondary its ChoiceAdapter).
 */
public class TaskDispatcher {
    public final int kind;
    public Object primary;
    public Object secondary;

    public TaskDispatcher(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public TaskDispatcher(Context context, IndexCallback listener) {
        this.kind = 4;
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Converts 3dp to pixels for top and bottom padding; with clipping off, rows can still
        // scroll through the padded edges.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, context.getResources().getDisplayMetrics());
        recyclerView.setPadding(0, padding, 0, padding);
        recyclerView.setClipToPadding(false);
        ArrayList engineNames = TranslateEngines.engineOrder;
        int selectedIndex = TranslateEngines.getSelectedEngineIndex();
        ChoiceAdapter choiceAdapter = new ChoiceAdapter(2);
        choiceAdapter.items = engineNames;
        // The selected index is set before the callback, so the initial mark does not depend on a
        // listener.
        choiceAdapter.selectedPosition = selectedIndex;
        this.secondary = choiceAdapter;
        choiceAdapter.indexCallback = listener;
        recyclerView.setAdapter(choiceAdapter);
        // Rounds 260dp to whole pixels, e.g. density 2.75 gives 715 + 0.5, truncated to 715.
        int width = (int) ((context.getResources().getDisplayMetrics().density * 260) + 0.5f);
        // The last argument makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(recyclerView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.primary = popupWindow;
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.bg_popup));
        // Elevation is 8dp, rounded the same way.
        popupWindow.setElevation((int) ((context.getResources().getDisplayMetrics().density * 8) + 0.5f));
    }
}
