package app.dictionary;

import java.util.List;

import we.b_2;

/**
 * Returns the held list itself, or null if it was never populated.
 */
public class Segments {

    @b_2("segments")
    private List<String> segments;

    public final List getSegments() {
        return this.segments;
    }
}
