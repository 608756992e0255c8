/*
 * Gson-bound dictionary result for one word: the word, its phonetic form and main meaning, a Sense
 * list of definitions, example and phrase lists that are both typed ExampleSentence, and
 * RelatedWords. The list getters return raw List types, so callers must cast the elements to Sense
 * or ExampleSentence themselves.
 */
package app.dictionary;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WordResult {

    @SerializedName("definitions")
    private List<Sense> definitions;

    @SerializedName("examples")
    private List<ExampleSentence> examples;

    @SerializedName("mainMeaning")
    private String mainMeaning;

    @SerializedName("phonetic")
    private String phonetic;

    @SerializedName("phrases")
    private List<ExampleSentence> phrases;

    @SerializedName("related")
    private RelatedWords related;

    @SerializedName("word")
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
