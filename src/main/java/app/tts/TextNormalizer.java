package app.tts;

/**
 * Flag read by PaddingInsetsListener: while set, its non-zero modes leave the padding as it is.
 */
public abstract class TextNormalizer {
    public static boolean skipInsetsPadding = false;
}
