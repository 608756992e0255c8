/*
 * Gson-bound search response: provider results under "allProvider", returned as a raw List, and a
 * WordResult under "dict".
 */
package app.dictionary;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SearchResponse {

    @SerializedName("allProvider")
    private List<ProviderResult> allProvider;

    @SerializedName("dict")
    private WordResult dict;

    public final List getAllProvider() {
        return this.allProvider;
    }

    public final WordResult getDict() {
        return this.dict;
    }
}
