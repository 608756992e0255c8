package ocr;

/**
 * Ordinals index ScriptCounts.scriptCounts, so reordering constants moves their slots.
 */
public enum Script {
    NONE,
    LATIN,
    VIETNAMESE,
    JAPANESE,
    CHINESE,
    KOREAN,
    CYRILLIC,
    ARABIC,
    DEVANAGARI,
    THAI,
    GREEK,
    HEBREW,
    GEORGIAN,
    ARMENIAN,
    BENGALI,
    GURMUKHI,
    GUJARATI,
    ODIA,
    TAMIL,
    TELUGU,
    KANNADA,
    MALAYALAM,
    SINHALA,
    KHMER,
    LAO,
    MYANMAR,
    ETHIOPIC
}
