/*
 * Tallies each word's letters by writing system. Each call walks the word one code point at a time
 * and skips anything that is not a letter. Each letter then goes through a single chain of range
 * tests: kana, then Han with a simplified or traditional hint, then Hangul, then Latin with
 * Vietnamese marks, and finally the other scripts, counted per Script constant. The fields only
 * ever grow, so a caller that wants totals for one text needs a new instance.
 */
package ocr;

import java.util.HashMap;

/**
 * Tallies the letters of a text by writing system so the text's language can be guessed.
 */
public final class ScriptCounts {
    /**
     * Counts accumulate across calls to countScripts, and nothing here resets them.
     */
    public int letterCount;
    /**
     * Raised only in the branch with the codepoint < 592 test. Each letter takes exactly one
     * branch, so this count plus the hiragana, katakana, Han, Hangul and scriptCount tallies
     * always equals letterCount.
     */
    public int otherLetterCount;
    /**
     * This is always at least vietnameseLetterCount, because every increase of that counter also
     * increases this one.
     */
    public int vietnameseToneCount;
    public int vietnameseLetterCount;
    public int hanCount;
    public int hiraganaCount;
    public int katakanaCount;
    public int hangulCount;
    /**
     * scriptCount counts every letter that reaches the final branch, even one that matches no
     * listed script, so it can exceed the sum of scriptCounts.
     */
    public int scriptCount;
    /**
     * hanCount is always at least simplifiedCount plus traditionalCount, because each of those is
     * raised only together with it.
     */
    public int simplifiedCount;
    public int traditionalCount;
    /**
     * This array is sized from Script.values(), so any ordinal indexes in range, and adding a
     * constant to Script grows it.
     */
    public final int[] scriptCounts = new int[Script.values().length];
    /**
     * Keyed by the language string from ScriptGuesser.scriptByCodepoint. Raw types leave keys and
     * values unchecked.
     */
    public final HashMap wordCounts = new HashMap();

    /**
     * Adds one word's letters to the tallies. A null word changes nothing, and an empty one runs
     * no iterations. Non-letters appear in no count.
     */
    public final void countScripts(String word) {
        if (word == null) {
            return;
        }
        // i counts chars, not code points, so the loop stops at the char length even when the text
        // has surrogate pairs.
        int len = word.length();
        int i = 0;
        while (i < len) {
            // codePointAt joins a valid surrogate pair. A lone surrogate comes back as itself, is
            // not a letter, and is skipped.
            int codepoint = word.codePointAt(i);
            // Stepping by the code point's width reads a supplementary character, two chars long,
            // once rather than as two surrogates.
            i += Character.charCount(codepoint);
            // For example, "Ăa1" gives letterCount 2 and otherLetterCount 2, plus
            // vietnameseToneCount 1 and vietnameseLetterCount 1. Ă is code point 258, a is below
            // 592, and 1 is not a letter.
            if (!Character.isLetter(codepoint)) {
                continue;
            } else {
                // Every letter lands in letterCount. The branches below are exclusive and the
                // first match wins, so their order decides any overlapping range.
                this.letterCount++;
                // script is assigned only in the final branch. Every earlier branch continues
                // before reaching the code that uses it.
                Script script = null;
                // Hiragana
                if (codepoint >= 12353 && codepoint <= 12438) {
                    this.hiraganaCount++;
                    continue;
                // Katakana, its phonetic extensions and half-width forms
                } else if ((codepoint >= 12449 && codepoint <= 12538) || ((codepoint >= 12784 && codepoint <= 12799) || (codepoint >= 65382 && codepoint <= 65437))) {
                    this.katakanaCount++;
                    continue;
                // CJK ideographs; a few common characters tell simplified from traditional Chinese
                } else if ((codepoint >= 19968 && codepoint <= 40959) || ((codepoint >= 13312 && codepoint <= 19903) || (codepoint >= 63744 && codepoint <= 64255))) {
                    this.hanCount++;
                    // The simplified list is checked first, so a character in both lists would
                    // count only as simplified.
                    if ("\u4eec\u8fd9\u4e2a\u6765\u65f6\u8bf4\u56fd\u4f1a\u5bf9\u8fc7\u8fd8\u53d1\u7ecf\u540e\u6ca1\u4e3a\u5b66\u95ee\u957f\u5f00\u5173\u89c1\u8f66\u95e8\u4e66\u4e1c\u7535\u9a6c\u9e1f\u8bed\u8bdd\u98ce\u98de\u8ba9\u7ed9\u5f53\u5b9e\u5e94\u73b0\u8fdb\u52a8\u79cd\u6837\u5934\u94b1\u4e70\u5356\u70ed\u7231\u5e08\u8fb9\u4e07\u4e0e\u4e1a\u4ece\u4e24\u5e76".indexOf(codepoint) >= 0) {
                        this.simplifiedCount++;
                        continue;
                    } else if ("\u5011\u9019\u500b\u4f86\u6642\u8aaa\u570b\u6703\u5c0d\u904e\u9084\u767c\u7d93\u5f8c\u6c92\u70ba\u5b78\u554f\u9577\u958b\u95dc\u898b\u8eca\u9580\u66f8\u6771\u96fb\u99ac\u9ce5\u8a9e\u8a71\u98a8\u98db\u8b93\u7d66\u7576\u5be6\u61c9\u73fe\u9032\u52d5\u7a2e\u6a23\u982d\u9322\u8cb7\u8ce3\u71b1\u611b\u5e2b\u908a\u842c\u8207\u696d\u5f9e\u5169\u4e26".indexOf(codepoint) >= 0) {
                        this.traditionalCount++;
                    }
                    // An ideograph found in neither list still counts toward hanCount only.
                    continue;
                // Hangul syllables and jamo
                } else if ((codepoint >= 44032 && codepoint <= 55203) || ((codepoint >= 4352 && codepoint <= 4607) || (codepoint >= 12593 && codepoint <= 12686))) {
                    this.hangulCount++;
                    continue;
                // Latin letters, with extra counts for letters specific to Vietnamese
                } else if (codepoint < 592 || ((codepoint >= 7680 && codepoint <= 7935) || ((codepoint >= 65313 && codepoint <= 65338) || (codepoint >= 65345 && codepoint <= 65370)))) {
                    // The codepoint < 592 test takes every letter below that bound, so a range
                    // below 592 placed in a later branch would never be reached.
                    this.otherLetterCount++;
                    // These eight code points raise both Vietnamese counters. The range below
                    // raises only vietnameseToneCount.
                    if (codepoint == 416 || codepoint == 417 || codepoint == 431 || codepoint == 432 || codepoint == 258 || codepoint == 259 || codepoint == 272 || codepoint == 273) {
                        this.vietnameseToneCount++;
                        this.vietnameseLetterCount++;
                    } else if (codepoint >= 7840 && codepoint <= 7929) {
                        this.vietnameseToneCount++;
                    }
                    continue;
                } else {
                    HashMap hashMap = ScriptGuesser.scriptByCodepoint;
                    // No range in this chain overlaps another, so their order does not change the
                    // result. A letter outside every range leaves script null.
                    if ((codepoint >= 1024 && codepoint <= 1327) || (codepoint >= 7296 && codepoint <= 7311)) {
                        script = Script.CYRILLIC;
                    } else if ((codepoint >= 880 && codepoint <= 1023) || (codepoint >= 7936 && codepoint <= 8191)) {
                        script = Script.GREEK;
                    } else if (codepoint >= 1328 && codepoint <= 1423) {
                        script = Script.ARMENIAN;
                    } else if ((codepoint >= 1424 && codepoint <= 1535) || (codepoint >= 64285 && codepoint <= 64335)) {
                        script = Script.HEBREW;
                    } else if ((codepoint >= 1536 && codepoint <= 1791) || ((codepoint >= 1872 && codepoint <= 1919) || ((codepoint >= 2208 && codepoint <= 2303) || ((codepoint >= 64336 && codepoint <= 65023) || (codepoint >= 65136 && codepoint <= 65279))))) {
                        script = Script.ARABIC;
                    } else if (codepoint >= 2304 && codepoint <= 2431) {
                        script = Script.DEVANAGARI;
                    } else if (codepoint >= 2432 && codepoint <= 2559) {
                        script = Script.BENGALI;
                    } else if (codepoint >= 2560 && codepoint <= 2687) {
                        script = Script.GURMUKHI;
                    } else if (codepoint >= 2688 && codepoint <= 2815) {
                        script = Script.GUJARATI;
                    } else if (codepoint >= 2816 && codepoint <= 2943) {
                        script = Script.ODIA;
                    } else if (codepoint >= 2944 && codepoint <= 3071) {
                        script = Script.TAMIL;
                    } else if (codepoint >= 3072 && codepoint <= 3199) {
                        script = Script.TELUGU;
                    } else if (codepoint >= 3200 && codepoint <= 3327) {
                        script = Script.KANNADA;
                    } else if (codepoint >= 3328 && codepoint <= 3455) {
                        script = Script.MALAYALAM;
                    } else if (codepoint >= 3456 && codepoint <= 3583) {
                        script = Script.SINHALA;
                    } else if (codepoint >= 3584 && codepoint <= 3711) {
                        script = Script.THAI;
                    } else if (codepoint >= 3712 && codepoint <= 3839) {
                        script = Script.LAO;
                    } else if (codepoint >= 4096 && codepoint <= 4255) {
                        script = Script.MYANMAR;
                    } else if ((codepoint >= 4256 && codepoint <= 4351) || ((codepoint >= 11520 && codepoint <= 11567) || (codepoint >= 7312 && codepoint <= 7359))) {
                        script = Script.GEORGIAN;
                    } else if (codepoint >= 4608 && codepoint <= 5023) {
                        script = Script.ETHIOPIC;
                    } else if (codepoint >= 6016 && codepoint <= 6143) {
                        script = Script.KHMER;
                    }
                    // A letter with no listed script is left out of scriptCounts and wordCounts
                    // but is still added to scriptCount.
                    if (script != null) {
                        // scriptCounts is raised only here, once for each letter that has a
                        // script.
                        this.scriptCounts[script.ordinal()]++;
                        // The int is boxed to an Integer for the lookup, so the map must be keyed
                        // by Integer for any entry to match.
                        String language = (String) ScriptGuesser.scriptByCodepoint.get(codepoint);
                        if (language != null) {
                            // The first sighting of a language stores 1, and repeats are combined
                            // through IndexedBinaryOperator.
                            this.wordCounts.merge(language, 1, new IndexedBinaryOperator(0));
                        }
                    }
                    this.scriptCount++;
                    continue;
                }
            }
        }
    }
}
