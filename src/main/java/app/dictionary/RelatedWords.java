/*
 * Gson fills the synonyms and antonyms lists from JSON keys of the same names. The getters hand
 * back the stored list objects themselves, typed as raw List.
 */
package app.dictionary;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Words related to a dictionary entry. Any field left unset reads as null.
 */
public class RelatedWords {

    @SerializedName("synonyms")
    private List<String> synonyms;

    @SerializedName("antonyms")
    private List<String> antonyms;

    public final List getSynonyms() {
        return this.synonyms;
    }

    public final List getAntonyms() {
        return this.antonyms;
    }
}
