/*
 * Selection callback for a list: onSelected acts only for kind 17, where target is an
 * IconChooserListener, and every other kind ignores the index. A locked icon resets and closes the
 * list; an unlocked one is reported, previewed and highlighted.
 */
package webbridge;

import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseIcon;

import app.floating.IconChooserListener;
import app.tts.AppUtil;
import app.ui.ChoiceAdapter;
import app.ui.IndexCallback;

/**
 * List callbacks; kind 17 is the icon picked in the home screen's icon list.
 */
public final class ListItemParser implements IndexCallback {

    public final Object target;
    public final int kind;

    public ListItemParser(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSelected(int index) {
        switch (kind) {
            case 17: {
                IconChooserListener listener = (IconChooserListener) target;
                WidgetChooseIcon widget = listener.widget;
                // A locked icon is not applied: the list closes and the reset opens the premium
                // offer.
                if (!AppUtil.checkFlag(widget.vipMode)) {
                    // The reset call comes before the dialog is dismissed, so the callback runs
                    // while the icon list is still showing.
                    listener.callback.onReset();
                    widget.chooseDialog.dismissSafely();
                    return;
                }
                // The index goes to the callback first, then picks the preview image; it must be a
                // valid position in floatingIconResIds, or get throws IndexOutOfBoundsException
                // before the highlight moves.
                listener.callback.onIconSelected(index);
                widget.iconPreview.setImageResource(AppUtil.floatingIconResIds().get(index));
                ChoiceAdapter adapter = (ChoiceAdapter) widget.chooseDialog.adapter;
                adapter.selectedPosition = index;
                // notifyDataSetChanged redraws every row, so the old highlight clears in the same
                // pass that shows the new one.
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                return;
        }
    }
}
