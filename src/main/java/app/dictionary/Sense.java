package app.dictionary;

import we.b_2;

/**
 * Nothing here assigns the fields, so getters return null until populated.
 */
public class Sense {

    @b_2("meaning")
    private String meaning;

    @b_2("partOfSpeech")
    private String partOfSpeech;

    public final String getMeaning() {
        return this.meaning;
    }

    public final String getPartOfSpeech() {
        return this.partOfSpeech;
    }
}
