package app.dictionary;

import we.b_2;

/**
 * Nothing here assigns word, so getWord returns null until populated.
 */
public class WordItem {

    @b_2("word")
    private String word;

    public final String getWord() {
        return this.word;
    }
}
