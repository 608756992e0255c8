package app.dictionary;

import java.util.List;

import we.b_2;

public class PosEntry {

    @b_2("entry")
    private List<WordItem> entry;

    @b_2("pos")
    private String pos;

    public final String getPos() {
        return this.pos;
    }

    /**
     * Joins the words with "; ". For example, [run, go] gives "run; go", and an empty list gives
     * "".
     */
    public final String joinMeanings() {
        String joined = "";
        for (int i = 0; i < this.entry.size(); i++) {
            joined = joined + "; " + this.entry.get(i).getWord();
        }
        return joined.replaceFirst("; ", "");
    }
}
