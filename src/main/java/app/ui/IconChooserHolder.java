/*
 * Holds the icon and root views of one row in ChoiceAdapter's mode 0 and reports row taps to the
 * adapter's indexCallback.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.snap_translate.R;

public final class IconChooserHolder extends RecyclerView.ViewHolder {
    public final ChoiceAdapter adapter;
    public final ImageView icon;
    public final LinearLayout root;

    public IconChooserHolder(ChoiceAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.icon = view.findViewById(R.id.item_choose_icon_iv_icon);
        this.root = view.findViewById(R.id.item_choose_icon_ll_root);
        // getAdapterPosition is read at click time rather than captured at construction, because
        // holders are recycled across positions. It returns NO_POSITION while the row is removed
        // or awaiting layout, and such clicks are ignored.
        this.root.setOnClickListener(v -> {
            int position = getAdapterPosition();
            // The list's owner stores the choice and refreshes selectedPosition itself.
            if (position != RecyclerView.NO_POSITION && adapter.indexCallback != null) {
                ((IndexCallback) adapter.indexCallback).onSelected(position);
            }
        });
    }
}
