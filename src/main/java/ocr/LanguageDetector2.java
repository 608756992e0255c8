/*
 * Judges which language a set of recognized text lines is in, from one overall guess plus a
 * parallel list holding one language code per line. normalizeLanguage reduces each code to its
 * base and folds related languages into one group, so they count as the same language.
 * detectLanguage accepts the overall guess when isReliable agrees. Otherwise it takes the group
 * with the most letters over distinct lines, then the most frequent exact code inside that group,
 * and that code must pass a stricter isReliable check. cleanText and hasEnoughMatches are
 * standalone helpers for filtering text and testing letter share.
 */
package ocr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class LanguageDetector2 {
   public static final ThresholdConfig largeConfig = new ThresholdConfig(40, 12, 1, 0.75F, 0.65F, 0.55F);
   public static final ThresholdConfig smallConfig = new ThresholdConfig(20, 10, 0, 0.5F, 0.6F, 0.5F);
   public static final ThresholdConfig mediumConfig = new ThresholdConfig(25, 10, 1, 0.6F, 0.6F, 0.5F);
   public static final ThresholdConfig tinyConfig = new ThresholdConfig(15, 10, 0, 0.4F, 0.55F, 0.5F);
   /**
    * Each group folds related codes onto its first member, so "pt" and "ca" both normalize to
    * "es".
    */
   public static final String[][] languageGroups = new String[][]{{"ms", "id", "jv", "su"}, {"es", "gl", "ca", "pt"}, {"da", "no", "nb", "nn", "sv"}, {"hr", "bs", "sr", "sl"}, {"cs", "sk"}, {"af", "nl"}, {"fil", "tl", "ceb"}, {"de", "lb"}, {"fr", "ht"}, {"it", "la", "co"}, {"et", "fi"}, {"tr", "az"}, {"zu", "xh"}, {"ga", "gd"}, {"mi", "sm", "haw"}};
   /**
    * Matches an http/https or www prefix up to the next whitespace, or any non-space run with two
    * alphanumerics before a dot and one of the listed top-level domains; cleanText turns each
    * match into a space.
    */
   public static final Pattern urlPattern = Pattern.compile("(?i:https?://|www\\.)\\S*|\\S*[A-Za-z0-9]{2}\\.(com|net|org|info|io|app|gg|tv|xyz|site|online|biz|ru|vn|jp|kr|cn|tw|br|uk)\\b\\S*");
   /**
    * One hit anywhere makes cleanText return an empty string for the whole text; without a
    * MULTILINE flag the anchored alternative only matches text that is nothing but the word
    * sharing and surrounding spaces.
    */
   public static final Pattern noticePattern = Pattern.compile("(?i)capture\\s*blocked|try\\s*the\\s*web\\s*version|floating\\s*translator|translate\\s*on\\s*screen|tap\\s*translate\\s*screen|screen\\s*translator|hidden\\s*from\\s*screen\\s*share|failed\\s*translate|^\\s*sharing\\s*$|displaying\\s*over\\s*other\\s*apps|now\\s*available\\s*on\\s*the\\s*app\\s*stor");

   /**
    * Pairs lines.get(i) with lineLanguages.get(i), so lineLanguages must be at least as long as
    * lines. All three tests must pass: some matching line reads like prose, there are enough
    * letters and long lines with a high enough matching share of long lines, and the letters of
    * distinct lines match at least minRatio. With requireLanguage set, lines whose code is null
    * are left out of the distinct-line tally.
    */
   public static boolean isReliable(String language, ArrayList lines, ArrayList lineLanguages, ThresholdConfig config, float minRatio, boolean requireLanguage) {
      String target = normalizeLanguage(language);
      HashSet seen = new HashSet();
      boolean looksLikeText = false;
      int totalLetters = 0;
      int longLines = 0;
      int matchingLongLines = 0;
      int uniqueLetters = 0;
      int matchingUniqueLetters = 0;

      for (int index = 0; index < lines.size(); ++index) {
         String line = (String)lines.get(index);
         int letters = countLetters(line);
         // Lines with no letters, null ones included, are skipped and count toward no threshold.
         if (letters != 0) {
            totalLetters += letters;
            String lineLanguage = (String)lineLanguages.get(index);
            boolean matches;
            // Compares groups, not exact codes: a line tagged "pt-BR" matches the target "ca"
            // because both normalize to "es".
            if (lineLanguage != null && normalizeLanguage(lineLanguage).equals(target)) {
               matches = true;
            } else {
               matches = false;
            }

            if (matches && line != null) {
               // Splits on whitespace and on slash, bar, middle dot and bullet, so menu-like
               // strings break into separate words.
               String[] words = line.split("[\\s/|·•]+");
               int wordLetters = 0;
               int wordCount = 0;
               int lowercaseStarts = 0;
               int upperLetters = 0;

               for (String word : words) {
                  int letterCount = 0;
                  for (int position = 0; position < word.length(); ++position) {
                     char ch = word.charAt(position);
                     if (Character.isLetter(ch)) {
                        ++letterCount;
                        ++wordLetters;
                        if (Character.isUpperCase(ch)) {
                           ++upperLetters;
                        }
                     }
                  }

                  // Words with fewer than two letters are ignored for the prose test.
                  if (letterCount >= 2) {
                     ++wordCount;
                     // Count words whose first letter is lowercase or has no case at all
                     for (int position = 0; position < word.length(); ++position) {
                        char ch = word.charAt(position);
                        if (Character.isLetter(ch)) {
                           // Titlecase or uppercase first letters break without counting; a
                           // caseless letter such as a CJK ideograph is counted, because lowering
                           // and uppering both leave it unchanged.
                           if (!Character.isLowerCase(ch) && (Character.isUpperCase(ch) || Character.toLowerCase(ch) != ch || Character.toUpperCase(ch) != ch)) {
                              break;
                           }

                           ++lowercaseStarts;
                           break;
                        }
                     }
                  }
               }

               // A line reads as prose with at least three words and either two lowercase or
               // caseless starts, or at least 80% uppercase letters; e.g. "THE BIG DOG" passes (3
               // words, 9 of 9 upper), while "Home Menu" has too few words.
               if (wordCount >= 3 && (lowercaseStarts >= 2 || upperLetters >= wordLetters * 0.8F)) {
                  looksLikeText = true;
               }
            }

            if (letters >= config.longLineLetters) {
               ++longLines;
               if (matches) {
                  ++matchingLongLines;
               }
            }

            // Each distinct line, compared trimmed and lowercased, adds its letters only once, so
            // a repeated label cannot inflate the matching share.
            if ((!requireLanguage || lineLanguage != null) && seen.add(line.trim().toLowerCase(Locale.ROOT))) {
               uniqueLetters += letters;
               if (matches) {
                  matchingUniqueLetters += letters;
               }
            }
         }
      }

      // With no long lines the long-line ratio test is skipped; otherwise, e.g., 4 long lines and
      // a ratio of 0.75 need at least 3 matching ones.
      return looksLikeText && totalLetters >= config.minTotalLetters && longLines >= config.minLongLines
            && (longLines <= 0 || !(matchingLongLines < config.minMatchRatio * longLines))
            && uniqueLetters > 0 && matchingUniqueLetters >= uniqueLetters * minRatio;
   }

   /**
    * Returns the lowercased part before the first dash, e.g. "zh-Hant" gives "zh"; null gives an
    * empty string, and a dash at index 0 keeps the whole string.
    */
   public static String baseLanguage(String language) {
      if (language == null) {
         return "";
      } else {
         // Strip everything from the first '-' (region or script suffix)
         int dashIndex = language.indexOf('-');
         String base = language;
         if (dashIndex > 0) {
            base = language.substring(0, dashIndex);
         }

         return base.toLowerCase(Locale.ROOT);
      }
   }

   /**
    * Returns an empty string for null or for any text containing a notice phrase. Otherwise URLs
    * become spaces and the whitespace-split tokens are rejoined with single spaces. A token is
    * dropped if it holds both a letter and a digit, or two or more of the code symbols: "abc123"
    * and "f(x);" go, while "123" and "hello" stay.
    */
   public static String cleanText(String text) {
      if (text == null) {
         return "";
      } else if (noticePattern.matcher(text).find()) {
         return "";
      } else {
         text = urlPattern.matcher(text).replaceAll(" ");
         StringBuilder builder = new StringBuilder();
         String[] tokens = text.split("\\s+");
         int tokenIndex = 0;

         for(int tokenCount = tokens.length; tokenIndex < tokenCount; ++tokenIndex) {
            String token = tokens[tokenIndex];
            // Leading whitespace makes split produce an empty first token, which is skipped here.
            if (!token.isEmpty()) {
               boolean hasLetter = false;
               boolean hasDigit = false;
               int position = 0;
               int codeSymbols = 0;

               while(true) {
                  if (position >= token.length()) {
                     // Drop tokens mixing letters and digits or looking like code
                     if ((!hasLetter || !hasDigit) && codeSymbols < 2) {
                        if (builder.length() > 0) {
                           builder.append(' ');
                        }

                        builder.append(token);
                     }
                     break;
                  }

                  char ch = token.charAt(position);
                  if (Character.isLetter(ch)) {
                     hasLetter = true;
                  } else if (Character.isDigit(ch)) {
                     hasDigit = true;
                  } else if ("(){}[];=<>_\\$".indexOf(ch) >= 0) {
                     ++codeSymbols;
                  }

                  ++position;
               }
            }
         }

         return builder.toString();
      }
   }

   /**
    * Returns false for a null or empty language, or for lists of different sizes. Otherwise it
    * sums the letters of distinct lines, and of those lines whose known code falls in the
    * language's group. Matching letters must reach both minLetters and 35% of the total, e.g. 40
    * of 100 passes with minLetters 30, but 30 of 100 fails the share.
    */
   public static boolean hasEnoughMatches(int minLetters, String language, ArrayList lines, ArrayList lineLanguages) {
      if (language != null && !language.isEmpty() && lines.size() == lineLanguages.size()) {
         language = normalizeLanguage(language);
         HashSet seen = new HashSet();
         int matchingLetters = 0;
         int totalLetters = 0;

         for (int index = 0; index < lines.size(); ++index) {
            String line = (String)lines.get(index);
            int letters = countLetters(line);
            if (letters != 0 && seen.add(line.trim().toLowerCase(Locale.ROOT))) {
               totalLetters += letters;
               String lineLanguage = (String)lineLanguages.get(index);
               if (isKnownLanguage(lineLanguage) && normalizeLanguage(lineLanguage).equals(language)) {
                  matchingLetters += letters;
               }
            }
         }

         return matchingLetters >= minLetters && matchingLetters >= 0.35F * totalLetters;
      } else {
         return false;
      }
   }

   /**
    * Scans the groups in order and returns the first member of the group containing the base code,
    * e.g. "nb-NO" becomes "nb" and then "da"; a code in no group comes back as its base, and null
    * as an empty string.
    */
   public static String normalizeLanguage(String language) {
      language = baseLanguage(language);

      for(int groupIndex = 0; groupIndex < languageGroups.length; ++groupIndex) {
         String[] group = languageGroups[groupIndex];
         int groupSize = group.length;

         for(int memberIndex = 0; memberIndex < groupSize; ++memberIndex) {
            if (group[memberIndex].equals(language)) {
               return group[0];
            }
         }
      }

      return language;
   }

   public static int countLetters(String text) {
      if (text == null) {
         return 0;
      }

      int count = 0;
      for (int position = 0; position < text.length(); ++position) {
         if (Character.isLetter(text.charAt(position))) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Null, "und" and any code ending in "-Latn" are unknown, so such lines never add to the
    * tallies in hasEnoughMatches or detectLanguage.
    */
   public static boolean isKnownLanguage(String language) {
      boolean known;
      if (language != null && !"und".equals(language) && !language.endsWith("-Latn")) {
         known = true;
      } else {
         known = false;
      }

      return known;
   }

   /**
    * Returns null when the lists differ in size, when no candidate emerges, when the candidate
    * equals the given language, or when the candidate fails the stricter isReliable check. That
    * stricter check raises the ratio by 0.1 and excludes lines without a code.
    */
   public static String detectLanguage(String language, float score, ArrayList lines, ArrayList lineLanguages, ThresholdConfig config) {
      if (lines.size() == lineLanguages.size()) {
         String candidate = language;
         if (isKnownLanguage(language) && score >= config.minScore) {
            if (isReliable(language, lines, lineLanguages, config, config.minUniqueRatio, false)) {
               return language;
            }
         }

         HashMap groupLetters = new HashMap();
         HashMap languageLetters = new HashMap();
         HashSet seen = new HashSet();

         for (int index = 0; index < lines.size(); ++index) {
            String lineLanguage = (String)lineLanguages.get(index);
            // Only known codes on distinct lines are tallied, once by group and once by exact
            // code; IndexedBinaryOperator(0) is the merge function that combines an existing count
            // with the new one.
            if (isKnownLanguage(lineLanguage) && seen.add(((String)lines.get(index)).trim().toLowerCase(Locale.ROOT))) {
               int letters = countLetters((String)lines.get(index));
               groupLetters.merge(normalizeLanguage(lineLanguage), letters, new IndexedBinaryOperator(0));
               languageLetters.merge(lineLanguage, letters, new IndexedBinaryOperator(0));
            }
         }

         String bestGroup = null;
         // Only a strictly larger count replaces the current best, so on ties the first entry in
         // HashMap iteration order wins.
         for (Map.Entry entry : (Set<Map.Entry>)groupLetters.entrySet()) {
            if (bestGroup == null || (Integer)entry.getValue() > (Integer)groupLetters.get(bestGroup)) {
               bestGroup = (String)entry.getKey();
            }
         }

         // If the overall language is known and already in the winning group, candidate stays
         // equal to it and is rejected below; only a different group, or an unknown overall
         // language, leads to a new pick.
         if (bestGroup == null) {
            candidate = null;
         } else if (!isKnownLanguage(language) || !normalizeLanguage(language).equals(bestGroup)) {
            // Pick the most frequent concrete language within the winning group
            candidate = null;
            for (Map.Entry entry : (Set<Map.Entry>)languageLetters.entrySet()) {
               if (normalizeLanguage((String)entry.getKey()).equals(bestGroup)
                     && (candidate == null || (Integer)entry.getValue() > (Integer)languageLetters.get(candidate))) {
                  candidate = (String)entry.getKey();
               }
            }
         }

         // The raised ratio means, e.g., a minUniqueRatio of 0.5 requires 60% of the letters of
         // labelled distinct lines to match the candidate.
         if (candidate != null && !candidate.equals(language) && isReliable(candidate, lines, lineLanguages, config, config.minUniqueRatio + 0.1F, true)) {
            return candidate;
         }
      }

      return null;
   }
}
