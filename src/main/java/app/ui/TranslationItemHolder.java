/*
 * Holds the name, vip icon, tryAi label and root of one engine row for ChoiceAdapter's default
 * mode. The adapter sets the badges' visibility on each bind, and a tap on the root passes the
 * row's current position to indexCallback.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.snap_translate.R;

public final class TranslationItemHolder extends RecyclerView.ViewHolder {
    public final ChoiceAdapter adapter;
    public final TextView name;
    public final LinearLayout root;
    public final ImageView vip;
    public final TextView tryAi;

    public TranslationItemHolder(ChoiceAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.name = view.findViewById(R.id.item_choose_font_tv);
        this.root = view.findViewById(R.id.item_choose_font_ll_root);
        this.vip = view.findViewById(R.id.spn_translation_iv_vip);
        this.tryAi = view.findViewById(R.id.spn_translation_tv_tryAI);
        // The position is read at click time because the holder is reused across rows; a
        // NO_POSITION value during removal or relayout is ignored.
        this.root.setOnClickListener(v -> {
            int position = getAdapterPosition();
            // The list's owner stores the choice and refreshes selectedPosition itself.
            if (position != RecyclerView.NO_POSITION && adapter.indexCallback != null) {
                ((IndexCallback) adapter.indexCallback).onSelected(position);
            }
        });
    }
}
