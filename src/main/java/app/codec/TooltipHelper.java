/*
 * Sets or clears a view's tooltip, using the platform call from API 26 and otherwise working
 * through TooltipCompatHandler's static fields and the view's listeners.
 */
package app.codec;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.TooltipCompatHandler;

import compat.TooltipApi26;

public abstract class TooltipHelper {
    public static void setTooltip(View view, CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipApi26.setTooltipText(view, charSequence);
            return;
        }
        TooltipCompatHandler tooltipPopup = TooltipCompatHandler.l;
        // The handler held in l is acted on only when its b field is this same view; handlers for
        // other views are untouched.
        if (tooltipPopup != null && tooltipPopup.b == view) {
            TooltipCompatHandler.b(null);
        }
        // Null or empty text removes the tooltip: long click and hover handling are detached from
        // the view.
        if (TextUtils.isEmpty(charSequence)) {
            TooltipCompatHandler tooltipPopup2 = TooltipCompatHandler.m;
            if (tooltipPopup2 != null && tooltipPopup2.b == view) {
                tooltipPopup2.a();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        // Created only for its constructor's effects; no reference is kept here.
        new TooltipCompatHandler(view, charSequence);
    }
}
