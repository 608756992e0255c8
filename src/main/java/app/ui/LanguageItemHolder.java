/*
 * Holds the views of one language row for LanguageAdapter and turns a tap into a
 * LanguageSelectListener call with that row's language string.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.snap_translate.R;

public final class LanguageItemHolder extends RecyclerView.ViewHolder {
    public final LanguageAdapter adapter;
    /**
     * beta, flag, localName, lock and usedLine are only looked up here; this class does not set
     * their content.
     */
    public final TextView beta;
    public final ImageView flag;
    public final TextView localName;
    public final ImageView lock;
    public final TextView name;
    public final LinearLayout root;
    public final LinearLayout usedLine;

    public LanguageItemHolder(LanguageAdapter languageAdapter, View view) {
        super(view);
        this.adapter = languageAdapter;
        this.root = view.findViewById(R.id.item_sort_webview_ll_root);
        this.name = view.findViewById(R.id.item_sort_webview_tv_name);
        this.localName = view.findViewById(R.id.item_sort_webview_tv_name_local);
        this.flag = view.findViewById(R.id.item_language_iv_flag);
        this.lock = view.findViewById(R.id.item_sort_webview_iv_lock);
        this.usedLine = view.findViewById(R.id.item_sort_webview_view_line_used);
        this.beta = view.findViewById(R.id.item_sort_webview_tv_beta);
        // The position is read at click time, and NO_POSITION is skipped because a recycled or
        // removed holder has no valid row.
        this.root.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                // This indexes adapter.languages, not the allLanguages field that LanguageDialog
                // assigns, so the position is matched against whatever languages holds when the
                // tap happens. Its entries must be Strings.
                adapter.listener.onLanguageSelected((String) adapter.languages.get(position));
            }
        });
    }
}
