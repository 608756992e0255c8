/*
 * Builds three lookup tables when the class loads and uses them to turn character statistics into
 * a script and a language name. mapCodepoints fills the code-point table, and registerLanguages
 * fills the language-to-script table and the script default names. Those helpers must run only
 * after their maps exist. guessScript reads a ScriptCounts and returns a Script, or NONE when the
 * evidence is too thin or conflicts with the expected script. pickLanguage then turns that script
 * into a display name, scriptOf maps a language name back to its script, and sameLanguage compares
 * two names, treating all Chinese variants as equal.
 */
package ocr;

import java.util.EnumMap;
import java.util.HashMap;

import static ocr.Script.*;

/**
 * Maps language names to scripts and specific characters to languages.
 */
public abstract class ScriptGuesser
  {
    /**
     * Raw map from language name to Script, written only by registerLanguages and read by
     * scriptOf. A name registered again under another script would overwrite the earlier entry.
     */
    public static final HashMap languageScripts;
    public static final String[] preferredLanguages;
    /**
     * Keys are Integer code points in both lower and upper case, and values are language name
     * strings, not Script values.
     */
    public static final HashMap scriptByCodepoint;
    /**
     * Holds a display name only for scripts for which usesLanguageId is false, so a lookup for
     * LATIN, CYRILLIC, ARABIC, DEVANAGARI or an unregistered script returns null.
     */
    public static final EnumMap scriptDefaults;

    /**
     * Each map is created before the helpers that fill it, otherwise they would fail on a null
     * map.
     */
    static
      {
        scriptByCodepoint = new HashMap();
        preferredLanguages = new String[] { "Pashto", "Urdu", "Kazakh", "Macedonian", "Tajik" };

        // Each character of the string maps to the language; a character listed twice keeps the
        // language that was mapped last.
        mapCodepoints("Ukrainian", "\u0456\u0457\u0454\u0491");
        mapCodepoints("Russian", "\u044b\u044d\u0451");
        mapCodepoints("Serbian", "\u0452\u045b\u045f\u0459\u045a");
        mapCodepoints("Macedonian", "\u0453\u045c\u0455");
        mapCodepoints("Kazakh", "\u04d9\u0493\u049b\u04b1\u04bb");
        mapCodepoints("Kyrgyz", "\u04e9\u04af\u04a3");
        mapCodepoints("Tajik", "\u04e3\u04ef\u04b3\u04b7");
        mapCodepoints("Persian", "\u067e\u0686\u0698\u06af\u06a9\u06cc");
        mapCodepoints("Urdu", "\u0679\u0688\u0691\u06ba\u06d2");
        mapCodepoints("Pashto", "\u067c\u0689\u0693\u069a\u0696\u0681\u0685\u06d0\u06cd");
        mapCodepoints("Arabic", "\u0629\u0649");

        languageScripts = new HashMap();
        scriptDefaults = new EnumMap(Script.class);

        // The first name of each list becomes the script's default display name, except for LATIN,
        // CYRILLIC, ARABIC and DEVANAGARI. For example, THAI gives "Thai" and ETHIOPIC gives
        // "Amharic".
        registerLanguages(CYRILLIC, new String[] {"Russian", "Ukrainian", "Bulgarian", "Serbian", "Macedonian", "Kazakh", "Kyrgyz", "Tajik", "Belarusian", "Mongolian"});
        registerLanguages(ARABIC, new String[] {"Arabic", "Persian", "Urdu", "Pashto", "Sindhi", "Uyghur"});
        registerLanguages(DEVANAGARI, new String[] {"Hindi", "Marathi", "Nepali", "Sanskrit"});
        registerLanguages(THAI, new String[] {"Thai"});
        registerLanguages(GREEK, new String[] {"Greek"});
        registerLanguages(HEBREW, new String[] {"Hebrew", "Yiddish"});
        registerLanguages(GEORGIAN, new String[] {"Georgian"});
        registerLanguages(ARMENIAN, new String[] {"Armenian"});
        registerLanguages(BENGALI, new String[] {"Bengali"});
        registerLanguages(GURMUKHI, new String[] {"Punjabi"});
        registerLanguages(GUJARATI, new String[] {"Gujarati"});
        registerLanguages(ODIA, new String[] {"Odia"});
        registerLanguages(TAMIL, new String[] {"Tamil"});
        registerLanguages(TELUGU, new String[] {"Telugu"});
        registerLanguages(KANNADA, new String[] {"Kannada"});
        registerLanguages(MALAYALAM, new String[] {"Malayalam"});
        registerLanguages(SINHALA, new String[] {"Sinhala"});
        registerLanguages(KHMER, new String[] {"Khmer"});
        registerLanguages(LAO, new String[] {"Lao"});
        registerLanguages(MYANMAR, new String[] {"Myanmar"});
        registerLanguages(ETHIOPIC, new String[] {"Amharic"});
      }

    /**
     * Null or unknown names give LATIN; every name starting with "Chinese" gives CHINESE.
     */
    public static Script scriptOf(String languageName)
      {
        // The null check must come first, because each later branch calls a method on
        // languageName.
        if (languageName == null)
          {
            return LATIN;
          }
        else if (languageName.equals("Japanese"))
          {
            return JAPANESE;
          }
        else if (languageName.startsWith("Chinese"))
          {
            return CHINESE;
          }
        else if (languageName.equals("Korean"))
          {
            return KOREAN;
          }
        else
          {
            // Japanese, Chinese and Korean are never put in languageScripts, which is why they are
            // tested above. A name such as "Vietnamese" that was never registered also ends up
            // here and gives LATIN.
            Script script = (Script) languageScripts.get(languageName);
            return script != null ? script : LATIN;
          }
      }

    /**
     * Vietnamese, Japanese, Chinese and Korean pick fixed names. Scripts without a default, LATIN
     * among them, give null.
     */
    public static String pickLanguage(Script script, ScriptCounts result, String targetLanguage, String usedChinese)
      {
        // A null script throws here. For CHINESE, result, targetLanguage and usedChinese must all
        // be non-null.
        switch (script)
          {
            case VIETNAMESE:
              return "Vietnamese";
            case JAPANESE:
              return "Japanese";
            case CHINESE:
              int simplified = result.simplifiedCount;
              int traditional = result.traditionalCount;
              // A clear dominance of simplified characters wins; otherwise a clear dominance of
              // traditional ones, then the given Chinese settings decide.
              boolean simplifiedDominant = simplified >= 3 && simplified >= 4 * traditional;
              if (!simplifiedDominant)
                {
                  if (traditional >= 3 && traditional >= 4 * simplified)
                    {
                      return "Chinese - Traditional";
                    }
                  // targetLanguage takes priority over usedChinese. When neither starts with
                  // "Chinese", control falls out of the block to the simplified default.
                  if (targetLanguage.startsWith("Chinese"))
                    {
                      return targetLanguage;
                    }
                  if (usedChinese.startsWith("Chinese"))
                    {
                      return usedChinese;
                    }
                }
              return "Chinese - Simplified";
            case KOREAN:
              return "Korean";
            default:
              // NONE and every script in usesLanguageId have no entry, so they give null here.
              return (String) scriptDefaults.get(script);
          }
      }

    /**
     * Checks run in order Korean, Japanese, Chinese, then Vietnamese or Latin, and the first match
     * wins.
     */
    public static Script guessScript(ScriptCounts result, Script blockScript, Script defaultScript)
      {
        int totalLetters = result.letterCount;
        // Indexed by Script ordinal below, so the array must be at least as long as
        // Script.values().
        int[] scriptCounts = result.scriptCounts;

        // Too few letters to draw any conclusion.
        if (totalLetters < 15)
          {
            return NONE;
          }

        Script detected = NONE;

        int cjkCount = result.hanCount + result.hiraganaCount + result.katakanaCount;

        // For example, 20 letters with 12 hangul gives KOREAN: 12 >= 8 and 12 >= 12.
        if (result.hangulCount >= 8 && result.hangulCount >= 0.6F * totalLetters)
          {
            detected = KOREAN;
          }
        else
          {
            // For example, 100 letters with 70 CJK, 10 of them hiragana, gives JAPANESE: 10 >= 8,
            // 10 >= 7 and 70 >= 60.
            if (result.hiraganaCount >= 8 && result.hiraganaCount >= 0.1F * cjkCount
                    && cjkCount >= 0.6F * totalLetters)
              {
                detected = JAPANESE;
              }
            else
              {
                // The han count needed doubles to 60 when the block script is JAPANESE.
                if (result.hiraganaCount == 0 && result.katakanaCount <= 2
                        && result.hanCount >= (blockScript == JAPANESE ? 60 : 30)
                        && result.hanCount >= 0.7F * totalLetters)
                  {
                    detected = CHINESE;
                  }
                else if (result.otherLetterCount >= 15
                        && result.otherLetterCount >= 0.9F * totalLetters)
                  {
                    // For example, 100 other letters with 20 tones and at least 3 Vietnamese
                    // letters gives VIETNAMESE: 20 >= 15 and 20 >= 12. With only 12 tones it stays
                    // LATIN.
                    if (result.vietnameseLetterCount >= 3 && result.vietnameseToneCount >= 15
                            && result.vietnameseToneCount >= 0.12F * result.otherLetterCount)
                      {
                        detected = VIETNAMESE;
                      }
                    else
                      {
                        detected = LATIN;
                      }
                  }
              }
          }

        // Runs only when none of the fixed rules above matched.
        if (detected == NONE)
          {
            // Fall back to the script with the highest count, if it dominates the text.
            Script bestScript = null;
            Script[] allScripts = values();

            for (Script candidate : allScripts)
              {
                int ordinal = candidate.ordinal();
                int count = scriptCounts[ordinal];
                if (count > 0)
                  {
                    boolean better;
                    if (bestScript != null)
                      {
                        int bestOrdinal = bestScript.ordinal();
                        // The comparison is strict, so on a tie the script earlier in enum order
                        // stays best.
                        better = bestScript == null || count > scriptCounts[bestOrdinal];
                      }
                    else
                      {
                        better = true;
                      }

                    if (better)
                      {
                        bestScript = candidate;
                      }
                  }
              }

            // bestScript stays null when every count is zero, and then detected remains NONE.
            if (bestScript != null)
              {
                int bestOrdinal = bestScript.ordinal();
                // For example 12 of 20 letters passes, since 12 >= 8 and 12 >= 0.6 * 20.
                if (scriptCounts[bestOrdinal] >= 8 && scriptCounts[bestOrdinal] >= 0.6F * result.letterCount)
                  {
                    detected = bestScript;
                  }
              }
          }

        // When the detected script differs from the expected one, give up if the text
        // still holds enough of the expected script.
        if (detected != NONE && detected != defaultScript)
          {
            if (defaultScript == LATIN)
              {
                // With LATIN expected, any guess but VIETNAMESE becomes NONE when other
                // letters reach 15 and 35%; for example 20 of 40 letters does.
                if (detected == VIETNAMESE || (result.otherLetterCount < 15 || result.otherLetterCount < 0.35F * totalLetters))
                  {
                  }
                else
                  {
                    detected = NONE;
                  }
              }
            else if (defaultScript != JAPANESE)
              {
                if (defaultScript != CHINESE)
                  {
                    if (defaultScript != KOREAN)
                      {
                        // Count the letters that belong to the expected script.
                        boolean keepExpected;
                        // For VIETNAMESE, the other-letter count is the measure, and other scripts
                        // use their own ordinal slot. For example, GREEK expected, with 14 Greek
                        // letters out of 40, drops the guess: 14 >= 10 and 14 >= 14.
                        switch (defaultScript)
                          {
                            case LATIN:
                            case VIETNAMESE:
                              keepExpected = result.otherLetterCount >= 10
                                      && result.otherLetterCount >= 0.35F * totalLetters;
                              break;
                            case JAPANESE:
                              keepExpected = cjkCount >= 10 && cjkCount >= 0.35F * totalLetters;
                              break;
                            case CHINESE:
                              keepExpected = result.hanCount >= 10 && result.hanCount >= 0.35F * totalLetters;
                              break;
                            case KOREAN:
                              keepExpected = result.hangulCount >= 10 && result.hangulCount >= 0.35F * totalLetters;
                              break;
                            default:
                              keepExpected = scriptCounts[defaultScript.ordinal()] >= 10
                                      && scriptCounts[defaultScript.ordinal()] >= 0.35F * totalLetters;
                          }
                        if (keepExpected)
                          {
                            detected = NONE;
                          }
                      }
                    else if (result.hangulCount >= 5)
                      {
                        detected = NONE;
                      }
                  }
                else if (detected != JAPANESE)
                  {
                    if (result.hanCount >= 15)
                      {
                        detected = NONE;
                      }
                  }
              }
            else if (cjkCount >= 5)
              {
                detected = NONE;
              }
          }

        // NONE means either too little evidence or a guess that conflicts with the expected
        // script.
        return detected;
      }

    /**
     * These four scripts never get a default display name.
     */
    public static boolean usesLanguageId(Script script)
      {
        // registerLanguages checks this to decide whether a script gets a default name, so
        // pickLanguage gives null for these four.
        return script == LATIN || script == CYRILLIC || script == ARABIC || script == DEVANAGARI;
      }

    /**
     * Needs scriptByCodepoint to be non-null. A later call mapping the same character overwrites
     * the earlier language.
     */
    public static void mapCodepoints(String language, String chars)
      {
        // Steps by code point, so a surrogate pair counts as a single character.
        for (int i = 0; i < chars.length(); i += Character.charCount((int) (chars.codePointAt(i))))
          {
            int codepoint = chars.codePointAt(i);
            scriptByCodepoint.put(Integer.valueOf(codepoint), language);
            // The uppercase form is mapped as well, so capital letters give the same language.
            scriptByCodepoint.put(Integer.valueOf(Character.toUpperCase(codepoint)), language);
          }
      }

    /**
     * Needs languageScripts and scriptDefaults to be non-null. An empty names array throws at
     * names[0] for any script that gets a default, and a second call for the same script replaces
     * its default name.
     */
    public static void registerLanguages(Script script, String... names)
      {
        for (String name : names)
          {
            languageScripts.put(name, script);
          }
        if (!usesLanguageId(script))
          {
            scriptDefaults.put(script, names[0]);
          }
      }

    /**
     * Any two names starting with "Chinese" match; otherwise the names must be exactly equal. A
     * null langA throws.
     */
    public static boolean sameLanguage(String langA, String langB)
      {
        // For example, "Chinese - Simplified" and "Chinese - Traditional" match. A null langB
        // throws only when langA starts with "Chinese"; otherwise equals returns false.
        if (langA.startsWith("Chinese") && langB.startsWith("Chinese"))
          {
            return true;
          }
        return langA.equals(langB);
      }
    }
