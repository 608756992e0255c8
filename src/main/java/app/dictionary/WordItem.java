/*
 * Gson-bound holder of a single "word" string, read by PosEntry.joinMeanings.
 */
package app.dictionary;

import com.google.gson.annotations.SerializedName;

public class WordItem {

    @SerializedName("word")
    private String word;

    public final String getWord() {
        return this.word;
    }
}
