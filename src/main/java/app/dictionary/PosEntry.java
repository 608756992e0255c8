/*
 * Gson-bound part-of-speech group: a pos label plus a list of WordItem entries, which joinMeanings
 * flattens into one "; "-separated string.
 */
package app.dictionary;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PosEntry {

    @SerializedName("entry")
    private List<WordItem> entry;

    @SerializedName("pos")
    private String pos;

    public final String getPos() {
        return this.pos;
    }

    /**
     * Each word is appended after a "; " and the leading one is then removed, so words a and b
     * give "; a; b" and then "a; b"; an empty list gives "".
     */
    public final String joinMeanings() {
        String joined = "";
        for (int i = 0; i < this.entry.size(); i++) {
            joined = joined + "; " + this.entry.get(i).getWord();
        }
        return joined.replaceFirst("; ", "");
    }
}
