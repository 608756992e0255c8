package app.dictionary;

import we.b_2;

/**
 * Nothing here assigns the fields, so getters return null until populated.
 */
public class ExampleSentence {

    @b_2("meaning")
    private String meaning;

    @b_2("text")
    private String text;

    public final String getMeaning() {
        return this.meaning;
    }

    public final String getText() {
        return this.text;
    }
}
