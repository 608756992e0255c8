/*
 * A Dialog subclass that only passes the context and theme to Dialog and exposes public view and
 * chooser fields for other code to fill and read.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseValue;

public final class LanguagePickerDialog extends Dialog {

    /**
     * These fields stay null until assigned from outside; nothing in this class sets them, so
     * readers must not assume they are populated.
     */
    public TextView titleView;
    public TextView messageView;
    public LinearLayout containerOne;
    public LinearLayout containerTwo;
    public TextView sourceLabel;
    public TextView targetLabel;
    public ImageView flagView;
    public WidgetChooseValue firstChooser;
    public WidgetChooseValue secondChooser;
    public WidgetChooseValue thirdChooser;
    public WidgetChooseValue fourthChooser;

    public LanguagePickerDialog(Context context, int themeId) {
        super(context, themeId);
    }
}
