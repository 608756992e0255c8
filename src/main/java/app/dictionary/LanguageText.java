/*
 * Gson-mapped pair of a language and a text, serialized under the keys "language" and "text"; it
 * has a constructor and setters but no getters.
 */
package app.dictionary;

import com.google.gson.annotations.SerializedName;

public class LanguageText {

    @SerializedName("language")
    private String language;

    @SerializedName("text")
    private String text;

    public LanguageText(String language, String text) {
        this.language = language;
        this.text = text;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
