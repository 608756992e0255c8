/*
 * Backs a language-picker RecyclerView. filter narrows allLanguages into languages, and
 * getItemCount, onBindViewHolder and the row click handler all read only that filtered list, so
 * positions always index languages and never allLanguages. onCreateViewHolder picks the row holder
 * from type, and onBindViewHolder then branches on the holder's class, so the two must agree. Each
 * bound row shows the name, an optional native name from nativeName, and a selected background
 * when the entry equals selectedLanguage. Source rows can also show a lock.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.snap_translate.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core4.LanguageSettings;
import app.tts.AppUtil;

/**
 * List of LanguageDialog: type 0 source, 1 target and 2 app languages. allLanguages is the whole
 * list; languages holds the entries that match the search. A tapped row goes to listener.
 */
public final class LanguageAdapter extends RecyclerView.Adapter {
    public final int type;
    /**
     * Raw List whose entries filter and onBindViewHolder both cast to String, so any other element
     * type throws ClassCastException. Nothing here adds to it, and languages stays empty until
     * filter runs after it is filled.
     */
    public List allLanguages = new ArrayList();
    /**
     * Always replaced by a fresh list built in filter and never a view of allLanguages, so later
     * changes to allLanguages show up only after the next filter call.
     */
    public List languages = new ArrayList();
    /**
     * Compared with equals against each entry, so a null value leaves every row unselected.
     */
    public String selectedLanguage;
    public LanguageSelectListener listener;

    public LanguageAdapter(int type) {
        super();
        this.type = type;
    }

    /**
     * Keeps the entries that contain query, ignoring case; an empty query keeps all.
     */
    public final void filter(String query) {
        // Trims and lowercases with Locale.ROOT so the match does not depend on the device locale,
        // and null counts as an empty query. For example, "  GER " becomes "ger", which matches
        // "German".
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        ArrayList matches = new ArrayList();
        for (Object item : allLanguages) {
            if (needle.isEmpty() || ((String) item).toLowerCase(Locale.ROOT).contains(needle)) {
                matches.add(item);
            }
        }
        // Every row is redrawn by notifyDataSetChanged, and positions from before this call no
        // longer line up with the new list.
        this.languages = matches;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.languages.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // App languages use the two-line row; source and target languages the language row.
        if (this.type == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_translation_sub, parent, false);
            return new NameSubItemHolder(this, view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageItemHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String language = (String) this.languages.get(position);
        // Matching is on the display string, so selectedLanguage must use exactly the same
        // spelling as the list entries.
        boolean selected = language.equals(this.selectedLanguage);
        if (holder instanceof NameSubItemHolder) {
            NameSubItemHolder row = (NameSubItemHolder) holder;
            row.name.setText(language);
            // The second line names the language in itself, e.g. "Deutsch" under "German".
            String nativeName = nativeName(language);
            row.subName.setText(nativeName);
            // Hidden when no native name exists or it equals the list name, e.g. "English", whose
            // own name is also "English".
            row.subName.setVisibility(nativeName.isEmpty() || nativeName.equals(language) ? View.GONE : View.VISIBLE);
            row.vip.setVisibility(View.GONE);
            row.tryAi.setVisibility(View.GONE);
            row.root.setBackgroundResource(selected ? R.drawable.bg_round_12_selected : R.drawable.bg_round_12_item_transparent);
            return;
        }
        LanguageItemHolder row = (LanguageItemHolder) holder;
        row.name.setText(language);
        String nativeName = nativeName(language);
        row.localName.setText(nativeName);
        row.localName.setVisibility(nativeName.isEmpty() || nativeName.equals(language) ? View.GONE : View.VISIBLE);
        // A source language whose OCR data must be downloaded first shows the lock until it is.
        boolean locked = this.type == 0 && LanguageSettings.downloadRequiredLanguages.contains(language) && !AppUtil.isTrainedDataPresent(language);
        row.lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        row.usedLine.setVisibility(selected ? View.VISIBLE : View.GONE);
        row.beta.setVisibility(View.GONE);
        row.root.setBackgroundResource(selected ? R.drawable.bg_round_12_selected : R.drawable.bg_round_12_item_transparent);
    }

    /**
     * The language's own name for itself from its locale code, or "" when it has no code.
     */
    public static String nativeName(String language) {
        // A null or empty code from the lookup ends the method early with "".
        String code = LanguageSettings.lookupCode(language, LanguageSettings.localeCodes);
        if (code == null || code.isEmpty()) return "";
        Locale locale = Locale.forLanguageTag(code);
        // Passing the same locale twice names the language in itself. For example, tag "fr" gives
        // "français".
        String name = locale.getDisplayLanguage(locale);
        if (name.isEmpty()) return "";
        // Capitalises with the language's own locale so its case rules apply, turning "français"
        // into "Français".
        return name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }
}
