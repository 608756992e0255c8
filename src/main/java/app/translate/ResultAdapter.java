/*
 * Shows the items list in a RecyclerView, inflating item_dictionary rows and binding each TextPair
 * into the label and text views. getItemCount reads the list size directly. Nothing here changes
 * items, so rows appear only after other code adds pairs and notifies the adapter.
 */
package app.translate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.snap_translate.R;

import java.util.ArrayList;

import app.core2.DelegatingHandler;
import app.dictionary.TextPair;

/**
 * The dictionary list of the result panel: one row per TextPair, its first as the label (part of
 * speech, "Example", "Synonyms", ...) and its second as the text. A tap on a row hands the pair
 * to the listener.
 */
public final class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.RowHolder> {
    public final DelegatingHandler listener;
    public final ArrayList items = new ArrayList();

    public ResultAdapter(DelegatingHandler listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dictionary, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        TextPair pair = (TextPair) items.get(position);
        holder.label.setText(pair.first);
        // An empty or null label is hidden with GONE, so the text takes the label's space. VISIBLE
        // must be set in the other case because holders are reused and may arrive hidden from an
        // earlier row.
        holder.label.setVisibility(pair.first == null || pair.first.isEmpty() ? View.GONE : View.VISIBLE);
        holder.text.setText(pair.second);
        // The lambda captures this bind's pair. A reused holder therefore gets a new listener at
        // each bind and never reports an earlier row.
        holder.itemView.setOnClickListener(v -> listener.logViewEvent(v, pair.first, pair.second));
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final TextView text;

        public RowHolder(View view) {
            super(view);
            label = view.findViewById(R.id.item_dictionary_tv_label);
            text = view.findViewById(R.id.item_dictionary_tv_text);
        }
    }
}
