/*
 * Gson-mapped request body for a single-word lookup under the keys "from", "to" and "word"; the
 * constructor sets all three and each can be replaced through a setter.
 */
package app.dictionary;

import com.google.gson.annotations.SerializedName;

public class WordRequest {

    @SerializedName("from")
    private String from;

    @SerializedName("to")
    private String to;

    @SerializedName("word")
    private String word;

    public WordRequest(String from, String to, String word) {
        this.from = from;
        this.to = to;
        this.word = word;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    public final void setTo(String to) {
        this.to = to;
    }

    public final void setWord(String word) {
        this.word = word;
    }
}
