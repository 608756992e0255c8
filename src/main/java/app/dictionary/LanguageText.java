package app.dictionary;

import we.b_2;

public class LanguageText {

    @b_2("language")
    private String language;

    @b_2("text")
    private String text;

    /**
     * Language comes first and text second. Both are strings, so swapping them still compiles.
     */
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
