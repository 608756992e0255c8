/*
 * Gson maps the JSON keys provider and text onto the private fields. The final getters return null
 * for any key absent from the response.
 */
package app.dictionary;

import com.google.gson.annotations.SerializedName;

/**
 * One provider's translation: the translate endpoint's response, and an item of
 * SearchResponse.allProvider.
 */
public class ProviderResult {

    @SerializedName("provider")
    private String provider;

    @SerializedName("text")
    private String text;

    public final String getProvider() {
        return this.provider;
    }

    public final String getText() {
        return this.text;
    }
}
