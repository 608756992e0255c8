/*
 * Holds one font row's name text and root layout, and passes a tap on the row to the adapter's
 * listener with that row's font name.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.snap_translate.R;

public final class FontViewHolder extends RecyclerView.ViewHolder {
    public final FontAdapter adapter;
    public final TextView fontName;
    public final LinearLayout rootLayout;

    public FontViewHolder(FontAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.fontName = view.findViewById(R.id.item_choose_font_tv);
        this.rootLayout = view.findViewById(R.id.item_choose_font_ll_root);
        this.rootLayout.setOnClickListener(v -> {
            // The position is read at click time, so it follows the row after moves. NO_POSITION,
            // as during a pending removal, or a null listener ends the click with nothing done.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                adapter.listener.onFontSelected((String) adapter.fonts.get(position));
            }
        });
    }
}
