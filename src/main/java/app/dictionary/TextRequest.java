/*
 * Gson-mapped request body carrying a text with its source and target languages under "from", "to"
 * and "text"; the constructor sets all three and each can be replaced through a setter.
 */
package app.dictionary;

import com.google.gson.annotations.SerializedName;

public class TextRequest {

    @SerializedName("from")
    private String from;

    @SerializedName("text")
    private String text;

    @SerializedName("to")
    private String to;

    public TextRequest(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setTo(String to) {
        this.to = to;
    }
}
