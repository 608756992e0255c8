/*
 * RecyclerView adapter that shows each name in fonts, rendered in its own typeface, and highlights
 * the row equal to selectedFont. Rows are built as FontViewHolder, which reports taps through the
 * listener field. fonts, selectedFont and context are all assigned by the caller before the list
 * binds.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.tasks2.AdRequestSettings;
import app.tts.AppUtil;

import com.evvofen.snap_translate.R;

import java.util.ArrayList;

public final class FontAdapter extends RecyclerView.Adapter {
    public ArrayList fonts;
    public AdRequestSettings listener;
    public String selectedFont;
    public Context context;

    @Override
    public final int getItemCount() {
        // fonts must be set before the list asks for a count.
        return this.fonts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder fontViewHolder = (FontViewHolder) holder;
        fontViewHolder.fontName.setText((CharSequence) this.fonts.get(position));
        // One name gets a suffix label, but the typeface below is still loaded from the bare list
        // entry, not from the displayed text.
        if (((String) this.fonts.get(position)).equals("Komika_Text")) {
            fontViewHolder.fontName.setText(((String) this.fonts.get(position)) + " (manga font)");
        }
        fontViewHolder.fontName.setTypeface(AppUtil.loadFont(this.context, (String) this.fonts.get(position)));
        // The match is exact and case-sensitive, and selectedFont must be non-null here. If
        // nothing matches, every row gets the plain list background.
        if (this.selectedFont.equals(this.fonts.get(position))) {
            fontViewHolder.rootLayout.setBackgroundResource(R.drawable.bg_round_12_selected);
        } else {
            fontViewHolder.rootLayout.setBackgroundResource(R.drawable.bg_round_12_item_list);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_font, parent, false));
    }
}
