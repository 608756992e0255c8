/*
 * Holds six language-vote limits as public final fields, each set once by the constructor exactly
 * as passed. Nothing checks ranges or ordering, so a ratio above 1 or a negative count is stored
 * unchanged and can never change later.
 */
package ocr;

/**
 * Limits of one language vote in LanguageDetector2: the letters a page needs (minTotalLetters),
 * the letters that make a line long (longLineLetters) and how many long lines it needs
 * (minLongLines), the share of long lines that must agree (minMatchRatio), the page confidence
 * that accepts language ID's own answer (minScore) and the share of distinct letters that must
 * agree (minUniqueRatio).
 */
public final class ThresholdConfig {
    public final int minTotalLetters;
    public final int longLineLetters;
    public final int minLongLines;
    public final float minMatchRatio;
    public final float minScore;
    public final float minUniqueRatio;

    /**
     * The three float parameters share a type, so passing minMatchRatio and minUniqueRatio in
     * swapped order still compiles and silently changes which vote rule each limit controls.
     */
    public ThresholdConfig(int minTotalLetters, int longLineLetters, int minLongLines, float minMatchRatio,
            float minScore, float minUniqueRatio) {
        this.minTotalLetters = minTotalLetters;
        this.longLineLetters = longLineLetters;
        this.minLongLines = minLongLines;
        this.minMatchRatio = minMatchRatio;
        this.minScore = minScore;
        this.minUniqueRatio = minUniqueRatio;
    }
}
