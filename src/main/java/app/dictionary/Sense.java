/*
 * Gson-bound definition entry pairing a meaning with its part of speech, readable through getters
 * only.
 */
package app.dictionary;

import com.google.gson.annotations.SerializedName;

public class Sense {

    @SerializedName("meaning")
    private String meaning;

    @SerializedName("partOfSpeech")
    private String partOfSpeech;

    public final String getMeaning() {
        return this.meaning;
    }

    public final String getPartOfSpeech() {
        return this.partOfSpeech;
    }
}
