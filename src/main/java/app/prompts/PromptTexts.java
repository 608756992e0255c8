/*
 * Immutable value holding four dialog strings, all set once by the constructor in title, message,
 * negative, positive order.
 */
package app.prompts;

/** Title, message and button texts of a rationale dialog. */
public final class PromptTexts {
    public final String title;
    public final String message;
    public final String negativeText;
    public final String positiveText;

    public PromptTexts(String title, String message, String negativeText, String positiveText) {
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
    }
}
