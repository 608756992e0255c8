/*
 * Holds one fixed suggestion for the language pair. The constructor sets all four fields once and
 * nothing changes them afterwards, and pairKey turns the proposed source and target into a single
 * string.
 */
package ocr;

/**
 * A proposed change of the language pair after the page language was guessed. type 0 proposes
 * nothing (NONE); 1 picks the recognizer for detectedLanguage in Auto (Latin Characters) without
 * changing settings; 2 makes detectedLanguage the source and keeps the target; 3 swaps source and
 * target because the page is in the target language.
 */
public final class LanguageSuggestion {
    public static final LanguageSuggestion NONE = new LanguageSuggestion(0, null, null, null);

    public final int type;
    public final String detectedLanguage;
    public final String sourceLanguage;
    public final String targetLanguage;

    public LanguageSuggestion(int type, String detectedLanguage, String sourceLanguage, String targetLanguage) {
        this.type = type;
        this.detectedLanguage = detectedLanguage;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    /** The suggested pair as one key, e.g. "Japanese->English", under which a decline is kept. */
    public String pairKey() {
        // String concatenation turns null into the text "null", so NONE, whose languages are null,
        // yields "null->null" instead of throwing.
        return sourceLanguage + "->" + targetLanguage;
    }
}
