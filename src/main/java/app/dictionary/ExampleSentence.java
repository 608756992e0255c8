/*
 * Gson-bound holder of an example's text and its meaning, readable through getters and with no
 * setters.
 */
package app.dictionary;

import com.google.gson.annotations.SerializedName;

public class ExampleSentence {

    @SerializedName("meaning")
    private String meaning;

    @SerializedName("text")
    private String text;

    public final String getMeaning() {
        return this.meaning;
    }

    public final String getText() {
        return this.text;
    }
}
