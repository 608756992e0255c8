package app.dictionary;

import we.b_2;

public class TextRequest {

    @b_2("from")
    private String from;

    @b_2("text")
    private String text;

    @b_2("to")
    private String to;

    /**
     * Arguments come in the order from, to, text. Since all three are strings, a swapped order
     * still compiles.
     */
    public TextRequest(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setTo(String to) {
        this.to = to;
    }
}
