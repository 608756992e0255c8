/*
 * RecyclerView adapter with three row styles, chosen once by the constructor's mode: 0 shows icon
 * resources, 1 shows plain names, and any other mode shows engine names with badges from
 * TranslateEngines. The row at selectedPosition gets the selected background and every other row a
 * plain one. Row clicks are handled in the holders, which pass the tapped position to
 * indexCallback. The adapter never changes selectedPosition itself, so whoever stores the choice
 * must update it and refresh the list.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.translate.TranslateEngines;

import com.evvofen.snap_translate.R;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceAdapter extends RecyclerView.Adapter {
    /**
     * Starts at 0, so the first row shows as selected until the owner sets another index.
     */
    public int selectedPosition;
    /**
     * Must be set before the RecyclerView asks for a count. In mode 0 it must be an ArrayList of
     * Integer drawable IDs; in the other modes it is a list of Strings.
     */
    public List items;
    /**
     * Held as Object; the holders cast it to IndexCallback when a row is tapped.
     */
    public Object indexCallback;
    public final int mode;

    public ChoiceAdapter(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.items).size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0: {
                IconChooserHolder iconChooserHolder = (IconChooserHolder) holder;
                // Each item is a drawable resource ID passed straight to setImageResource.
                iconChooserHolder.icon.setImageResource((Integer) ((ArrayList) this.items).get(position));
                View root = iconChooserHolder.root;
                // For example, with selectedPosition 2 only row 2 gets the selected drawable,
                // while rows 0, 1 and 3 get the item-list background.
                if (this.selectedPosition == position) {
                    root.setBackgroundResource(R.drawable.bg_round_12_selected);
                } else {
                    root.setBackgroundResource(R.drawable.bg_round_12_item_list);
                }
                return;
            }
            case 1: {
                NameItemHolder nameItemHolder = (NameItemHolder) holder;
                String name = (String) this.items.get(position);
                // A null name skips the text and badge updates; only the background below is set.
                if (name != null) {
                    nameItemHolder.vip.setVisibility(View.GONE);
                    nameItemHolder.tryAi.setVisibility(View.GONE);
                    nameItemHolder.name.setText(name);
                }
                if (this.selectedPosition == position) {
                    nameItemHolder.root.setBackgroundResource(R.drawable.bg_round_12_selected);
                } else {
                    nameItemHolder.root.setBackgroundResource(R.drawable.bg_round_12_item_transparent);
                }
                return;
            }
            default: {
                TranslationItemHolder translationItemHolder = (TranslationItemHolder) holder;
                String engine = (String) this.items.get(position);
                if (engine != null) {
                    // tryAi uses INVISIBLE, so the row keeps its width and the names stay aligned.
                    if (TranslateEngines.aiEngines.contains(engine)) {
                        // An engine in aiEngines shows the vip icon, otherwise the icon is removed
                        // with GONE. An engine in both sets shows both badges.
                        translationItemHolder.vip.setVisibility(View.VISIBLE);
                    } else {
                        translationItemHolder.vip.setVisibility(View.GONE);
                    }
                    if (TranslateEngines.llmEngines.contains(engine)) {
                        translationItemHolder.tryAi.setVisibility(View.VISIBLE);
                    } else {
                        translationItemHolder.tryAi.setVisibility(View.INVISIBLE);
                    }
                    translationItemHolder.name.setText(engine);
                }
                if (this.selectedPosition == position) {
                    translationItemHolder.root.setBackgroundResource(R.drawable.bg_round_12_selected);
                } else {
                    translationItemHolder.root.setBackgroundResource(R.drawable.bg_round_12_item_transparent);
                }
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Mode 1 and the default mode inflate the same row layout. Only the holder type differs,
        // and with it the badge handling in onBindViewHolder.
        switch (this.mode) {
            case 0:
                View iconRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_icon, parent, false);
                return new IconChooserHolder(this, iconRow);
            case 1:
                View nameRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_translation_simple, parent, false);
                return new NameItemHolder(this, nameRow);
            default:
                View engineRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_translation_simple, parent, false);
                return new TranslationItemHolder(this, engineRow);
        }
    }
}
