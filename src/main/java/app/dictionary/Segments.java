/*
 * Gson-bound wrapper for a "segments" string list, returned as a raw List.
 */
package app.dictionary;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Segments {

    @SerializedName("segments")
    private List<String> segments;

    public final List getSegments() {
        return this.segments;
    }
}
