package app.dictionary;

import we.b_2;

public class WordRequest {

    @b_2("from")
    private String from;

    @b_2("to")
    private String to;

    @b_2("word")
    private String word;

    /**
     * Arguments come in the order from, to, word. Since all three are strings, a swapped order
     * still compiles.
     */
    public WordRequest(String from, String to, String word) {
        this.from = from;
        this.to = to;
        this.word = word;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    public final void setTo(String to) {
        this.to = to;
    }

    public final void setWord(String word) {
        this.word = word;
    }
}
