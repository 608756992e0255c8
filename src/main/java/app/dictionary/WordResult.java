package app.dictionary;

import java.util.List;

import we.b_2;

/**
 * Getters return the held lists themselves, not copies. Any field left unset reads as null.
 */
public class WordResult {

    @b_2("definitions")
    private List<Sense> definitions;

    @b_2("examples")
    private List<ExampleSentence> examples;

    @b_2("mainMeaning")
    private String mainMeaning;

    @b_2("phonetic")
    private String phonetic;

    @b_2("phrases")
    private List<ExampleSentence> phrases;

    @b_2("related")
    private RelatedWords related;

    @b_2("word")
    private String word;

    public final List getDefinitions() {
        return this.definitions;
    }

    public final List getExamples() {
        return this.examples;
    }

    public final String getMainMeaning() {
        return this.mainMeaning;
    }

    public final String getPhonetic() {
        return this.phonetic;
    }

    public final List getPhrases() {
        return this.phrases;
    }

    public final RelatedWords getRelated() {
        return this.related;
    }

    public final String getWord() {
        return this.word;
    }
}
