/*
 * Mutable pair of two strings in public fields, with no behavior.
 */
package app.dictionary;

public final class TextPair {

    public String first;

    public String second;
}
