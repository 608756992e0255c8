/*
 * Holds one app-language row for LanguageAdapter and, on a tap, passes the tapped entry's string
 * from the adapter's filtered languages list to the adapter's listener.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.snap_translate.R;

/**
 * Like NameItemHolder, but with a second text line, subName. The inflated layout must also contain
 * item_choose_font_tv_sub.
 */
public final class NameSubItemHolder extends RecyclerView.ViewHolder {
    public final LanguageAdapter adapter;
    public final TextView name;
    public final TextView subName;
    public final LinearLayout root;
    public final ImageView vip;
    public final TextView tryAi;

    public NameSubItemHolder(LanguageAdapter languageAdapter, View view) {
        super(view);
        this.adapter = languageAdapter;
        this.name = view.findViewById(R.id.item_choose_font_tv);
        this.subName = view.findViewById(R.id.item_choose_font_tv_sub);
        this.root = view.findViewById(R.id.item_choose_font_ll_root);
        this.vip = view.findViewById(R.id.spn_translation_iv_vip);
        this.tryAi = view.findViewById(R.id.spn_translation_tv_tryAI);
        // The whole row takes the click. The listener gets this holder and so can reach its
        // adapter.
        this.root.setOnClickListener(v -> {
            // The position indexes languages, the filtered list, so the string sent is the entry
            // the user saw. Taps with NO_POSITION or with no listener set are ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                adapter.listener.onLanguageSelected((String) adapter.languages.get(position));
            }
        });
    }
}
