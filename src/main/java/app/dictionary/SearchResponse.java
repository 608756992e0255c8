package app.dictionary;

import java.util.List;

import we.b_2;

/**
 * Nothing here assigns the fields, so getters return null until populated.
 */
public class SearchResponse {

    @b_2("allProvider")
    private List<ProviderResult> allProvider;

    @b_2("dict")
    private WordResult dict;

    public final List getAllProvider() {
        return this.allProvider;
    }

    public final WordResult getDict() {
        return this.dict;
    }
}
