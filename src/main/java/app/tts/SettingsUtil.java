/*
 * Derives display and reading flags from stored preferences on every call rather than keeping
 * them. Each getter reads PrefsCache again with its own default, so a setting that was never
 * written falls back to that default.
 */
package app.tts;

import app.core4.PrefsCache;

/**
 * Reading and text style settings of the overlay and the OCR pipeline, read from PrefsCache. The
 * cached* fields keep the values the last recognition ran with.
 */
public abstract class SettingsUtil {
    public static Boolean cachedManga;
    /** The layout of the last page: true when it was read in horizontal lines. */
    public static Boolean cachedVertical;
    /** The page mode (see loadState) the last result was processed with, and one still to apply. */
    public static Integer cachedState;
    public static Integer pendingState;

    public static boolean isMangaMode() {
        return (Boolean) PrefsCache.read(Boolean.FALSE, "HAWK_MANGA_MODE");
    }

    /** Vertical reading is a manga mode option, so it counts only while manga mode is on. */
    public static boolean isVerticalReading() {
        return isMangaMode() && (Boolean) PrefsCache.read(Boolean.FALSE, "HAWK_VERTICAL");
    }

    /** The stored page mode: 0 normal page, 1 manga read horizontally, 2 manga read vertically. */
    public static Integer loadState() {
        // Example: manga on and HAWK_VERTICAL true gives 2; manga on and HAWK_VERTICAL false gives
        // 1; manga off gives 0 whatever HAWK_VERTICAL holds.
        return !isMangaMode() ? 0 : (isVerticalReading() ? 2 : 1);
    }

    /**
     * Manga mode styles the translated text itself: upper case, centring, manga font and a larger
     * size limit.
     */
    public static boolean isCustomTextEnabled() {
        return isMangaMode();
    }

    /**
     * The chosen font (HAWK_FONT_FULL), or the manga font while manga mode styles the text and its
     * font option (HAWK_MANGA_FONT) is on.
     */
    public static String getFontName() {
        // HAWK_MANGA_FONT defaults to true, so with manga mode on and the option never set, the
        // manga font is used.
        if (isCustomTextEnabled() && (Boolean) PrefsCache.read(Boolean.TRUE, "HAWK_MANGA_FONT")) {
            return "Komika_Text";
        }
        return (String) PrefsCache.read("Roboto-Medium", "HAWK_FONT_FULL");
    }

    /**
     * The background alpha chosen on the home tab (HAWK_BG_TRANS, 30 to 255). For the text panel
     * (autoFix true) it is fully opaque while auto touch-through is on.
     */
    public static int getBackgroundAlpha(boolean autoFix) {
        // With autoFix false, the touch-through setting is not read at all. When HAWK_BG_TRANS was
        // never stored, the alpha is 236.
        if (autoFix && (Boolean) PrefsCache.read(Boolean.FALSE, "HAWK_AUTO_TOUCH_THROUGH")) {
            return 255;
        }
        return (Integer) PrefsCache.read(236, "HAWK_BG_TRANS");
    }

    /**
     * Precise colour mode skips the refining pass of RegionColorDetector; no setting turns it on,
     * so the pass always runs.
     */
    public static boolean isPreciseMode() {
        return false;
    }
}
