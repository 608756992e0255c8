/*
 * Parses TABLE once, in the static initializer, into name-keyed code maps and language sets, then
 * serves the chosen source and target lazily from PrefsCache with defaults. Many fields are
 * aliases of one object, so changing one changes all: supportedTargetLanguages,
 * supportedSourceLanguages, suggestableSources, suggestableTargets and lookupLanguages are a
 * single set. Getters load a value only while its field is null. Setters change memory only, so a
 * persist method must run to save. The many one-line wrappers all lead back to lookupCode,
 * getSourceLanguage or getTargetLanguage.
 */
package app.core4;

import android.content.res.Resources;

import com.evvofen.snap_translate.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * The language table and the chosen source and target languages. A language is named by its
 * English display name ("English", "Chinese - Simplified", "Auto (Latin Characters)"); the code
 * tables map that name to the code each engine wants. The source and target are kept in memory;
 * the persist methods write them to PrefsCache under "languageSource" and "languageTarget".
 */
public abstract class LanguageSettings {

    /**
     * One row per language: name | language code | translate-server (region) code, also used for
     * voices and app locales | on-device translation code or "-" | tessdata file stem or "-" | how
     * OCR reads it: L = on-device Latin recognizer, C = on-device script recognizer (Chinese,
     * Japanese, Korean, Devanagari), S = Tesseract, which needs the tessdata file downloaded.
     */
    public static final String[] TABLE = {
            "Auto (Latin Characters)|auto|auto|-|eng|L",
            "Afrikaans|af|af|af|afr|L",
            "Albanian|sq|sq|sq|sqi|L",
            "Amharic|am|am|-|amh|S",
            "Arabic|ar|ar|ar|ara|S",
            "Armenian|hy|hy|-|hye|S",
            "Assamese|as|as|-|asm|S",
            "Azerbaijani|az|az|-|aze|L",
            "Basque|eu|eu|-|eus|L",
            "Belarusian|be|be|be|bel|S",
            "Bengali|bn|bn|bn|ben|S",
            "Bosnian|bs|bs|-|bos|L",
            "Bulgarian|bg|bg|bg|bul|S",
            "Catalan|ca|ca|ca|cat|L",
            "Cebuano|ceb|ceb|-|ceb|L",
            "Chichewa|ny|ny|-|-|L",
            "Chinese - Simplified|zh-CN|zh|zh|chi_sim|C",
            "Chinese - Traditional|zh-TW|zh-TW|zh|chi_tra|C",
            "Corsican|co|co|-|cos|L",
            "Croatian|hr|hr|hr|hrv|L",
            "Czech|cs|cs|cs|ces|L",
            "Danish|da|da|da|dan|L",
            "Dutch|nl|nl|nl|nld|L",
            "English|en|en|en|eng|L",
            "Esperanto|eo|eo|eo|epo|L",
            "Estonian|et|et|et|est|L",
            "Filipino|fil|tl|tl|fil|L",
            "Finnish|fi|fi|fi|fin|L",
            "French|fr|fr|fr|fra|L",
            "Frisian|fy|fy|-|fry|L",
            "Galician|gl|gl|gl|glg|L",
            "Georgian|ka|ka|ka|kat|S",
            "German|de|de|de|deu|L",
            "Greek|el|el|el|ell|S",
            "Gujarati|gu|gu|gu|guj|S",
            "Haitian Creole|ht|ht|ht|hat|L",
            "Hausa|ha|ha|-|-|L",
            "Hawaiian|haw|haw|-|-|L",
            "Hebrew|he|he|he|heb|S",
            "Hindi|hi|hi|hi|hin|C",
            "Hmong|hmn|hmn|-|-|L",
            "Hungarian|hu|hu|hu|hun|L",
            "Icelandic|is|is|is|isl|L",
            "Igbo|ig|ig|-|-|L",
            "Indonesian|id|id|id|ind|L",
            "Irish|ga|ga|ga|gle|L",
            "Italian|it|it|it|ita|L",
            "Japanese|ja|ja|ja|jpn|C",
            "Javanese|jv|jw|-|jav|L",
            "Kannada|kn|kn|kn|kan|S",
            "Kazakh|kk|kk|-|kaz|S",
            "Khmer|km|km|-|khm|S",
            "Korean|ko|ko|ko|kor|C",
            "Kurdish|ku|ku|-|kmr|L",
            "Kyrgyz|ky|ky|-|kir|S",
            "Lao|lo|lo|-|lao|S",
            "Latin|la|la|-|lat|L",
            "Latvian|lv|lv|lv|lav|L",
            "Lithuanian|lt|lt|lt|lit|L",
            "Luxembourgish|lb|lb|-|ltz|L",
            "Macedonian|mk|mk|mk|mkd|S",
            "Malagasy|mg|mg|-|-|L",
            "Malay|ms|ms|ms|msa|L",
            "Malayalam|ml|ml|-|mal|S",
            "Maltese|mt|mt|mt|mlt|L",
            "Maori|mi|mi|-|mri|L",
            "Marathi|mr|mr|mr|mar|C",
            "Mongolian|mn|mn|-|mon|S",
            "Myanmar|my|my|-|mya|S",
            "Nepali|ne|ne|-|nep|C",
            "Norwegian|no|no|no|nor|L",
            "Odia|or|or|-|ori|S",
            "Pashto|ps|ps|-|pus|S",
            "Persian|fa|fa|fa|fas|S",
            "Polish|pl|pl|pl|pol|L",
            "Portuguese|pt|pt|pt|por|L",
            "Portuguese (Brazil)|pt-BR|pt-BR|pt|por|L",
            "Punjabi|pa|pa|-|pan|S",
            "Romanian|ro|ro|ro|ron|L",
            "Russian|ru|ru|ru|rus|S",
            "Samoan|sm|sm|-|-|L",
            "Sanskrit|sa|sa|-|san|C",
            "Scots Gaelic|gd|gd|-|gla|L",
            "Serbian|sr|sr|-|srp|S",
            "Sesotho|st|st|-|-|L",
            "Shona|sn|sn|-|-|L",
            "Sindhi|sd|sd|-|snd|S",
            "Sinhala|si|si|-|sin|S",
            "Slovak|sk|sk|sk|slk|L",
            "Slovenian|sl|sl|sl|slv|L",
            "Somali|so|so|-|-|L",
            "Spanish|es|es|es|spa|L",
            "Sundanese|su|su|-|sun|L",
            "Swahili|sw|sw|sw|swa|L",
            "Swedish|sv|sv|sv|swe|L",
            "Tajik|tg|tg|-|tgk|S",
            "Tamil|ta|ta|ta|tam|S",
            "Telugu|te|te|te|tel|S",
            "Thai|th|th|th|tha|S",
            "Turkish|tr|tr|tr|tur|L",
            "Ukrainian|uk|uk|uk|ukr|S",
            "Urdu|ur|ur|ur|urd|S",
            "Uyghur|ug|ug|-|uig|S",
            "Uzbek|uz|uz|-|uzb|L",
            "Vietnamese|vi|vi|vi|vie|L",
            "Welsh|cy|cy|cy|cym|L",
            "Xhosa|xh|xh|-|-|L",
            "Yiddish|yi|yi|-|yid|S",
            "Yoruba|yo|yo|-|yor|L",
            "Zulu|zu|zu|-|-|L",
    };

    /** Languages the app's own screens can be shown in (the app language picker). */
    public static ArrayList appLanguages = new ArrayList(Arrays.asList(
            "English", "Arabic", "Chinese - Simplified", "Chinese - Traditional", "Filipino", "French",
            "German", "Hindi", "Indonesian", "Italian", "Japanese", "Javanese", "Korean", "Malay",
            "Portuguese", "Russian", "Spanish", "Thai", "Turkish", "Vietnamese"));

    /** Every language of the table, in table order. */
    public static final LinkedHashSet supportedLanguages = new LinkedHashSet();
    /** Name to language code, e.g. "Japanese" to "ja". */
    public static final HashMap<String, String> languageCodes = new HashMap<>();
    /** Name to the translate server's code; also the voice code and the app locale tag. */
    public static final HashMap<String, String> regionCodes = new HashMap<>();
    /**
     * Same map object as regionCodes, not a copy.
     */
    public static final HashMap<String, String> localeCodes = regionCodes;
    /** Name to on-device translation code, for the languages of offlineLanguages. */
    public static final HashMap<String, String> mlKitCodes = new HashMap<>();
    public static final HashMap<String, String> offlineCodes = mlKitCodes;
    /** Name to tessdata file stem: <filePath>/tessdata/<stem>.traineddata. */
    public static final HashMap<String, String> tesseractCodes = new HashMap<>();
    /**
     * languages is the tessdata-stem map under another name, not a list of languages.
     */
    public static final HashMap<String, String> languages = tesseractCodes;

    /**
     * The lists the language pickers show (with appLanguages). TransparentActivity's
     * LanguageDataTask publishes its source, target and app lists through DispatchTask opcode 15;
     * the sets below are built once from the table.
     */
    public static ArrayList sourceLanguages = new ArrayList();
    public static ArrayList targetLanguages = new ArrayList();
    /**
     * Bound at class load, so if sourceLanguages is later reassigned, allSources still points at
     * the original list.
     */
    public static final ArrayList allSources = sourceLanguages;

    /**
     * Filled in the same step as mlKitCodes, so this set and that map's keys always agree.
     */
    public static final HashSet offlineLanguages = new HashSet();
    /** Sources that OCR reads with Tesseract, so their tessdata file must be downloaded first. */
    public static final HashSet downloadRequiredLanguages = new HashSet();
    /**
     * downloadableLanguages, restrictedLanguages and cloudSources are this same set.
     */
    public static final HashSet downloadableLanguages = downloadRequiredLanguages;
    public static final HashSet restrictedLanguages = downloadRequiredLanguages;
    /** With the cloud OCR engine chosen, these sources are still read on the device. */
    public static final HashSet cloudSources = downloadRequiredLanguages;
    /** Sources that neither the Latin nor a script recognizer of the device reads. */
    public static final HashSet specialOcrSources = new HashSet();
    /** Sources read by a script recognizer (Chinese, Japanese, Korean, Devanagari). */
    public static final HashSet customOcrSources = new HashSet();
    /**
     * A fixed list, not derived from the table's C markers, so a Devanagari language added to
     * TABLE must also be added here.
     */
    public static final HashSet devanagariSources = new HashSet(Arrays.asList("Hindi", "Marathi", "Nepali", "Sanskrit"));
    /** Sources whose text may run in vertical columns (manga). */
    public static final HashSet verticalSources = new HashSet(Arrays.asList("Japanese", "Chinese - Simplified", "Chinese - Traditional"));
    /** Sources written in horizontal lines only. */
    public static final HashSet horizontalSources = new HashSet();
    /** Language codes written without spaces between words, so OCR lines are joined directly. */
    public static final HashSet noSpaceLanguages = new HashSet(Arrays.asList("zh-CN", "zh-TW", "ja", "th", "lo", "km", "my"));
    /** A swap is allowed only when the target can be a source and the source a target. */
    public static final HashSet supportedTargetLanguages = new HashSet();
    /**
     * This and the suggestion and lookup sets below are one set: every table name except Auto.
     */
    public static final HashSet supportedSourceLanguages = supportedTargetLanguages;
    /** Pairs the smart language suggestion may propose. */
    public static final HashSet suggestableSources = supportedTargetLanguages;
    public static final HashSet suggestableTargets = supportedTargetLanguages;
    /** Languages the dictionary lookup of the result panel takes. */
    public static final HashSet lookupLanguages = supportedTargetLanguages;

    /**
     * The pair detected on the current capture (smart language). While set, TranslateController
     * translates with it instead of the chosen pair; reset and onSuggestionDismissed clear it.
     */
    public static String customSourceLanguage;
    public static String customTargetLanguage;

    /**
     * The chosen pair; null until first read, when getSourceLanguage and getTargetLanguage fill
     * them from PrefsCache.
     */
    public static String sourceLanguage;
    public static String targetLanguage;

    static {
        // Rows are read in order, so the lists keep TABLE's order, and a repeated name would
        // overwrite the earlier row's codes in the maps.
        for (String row : TABLE) {
            // The pipe is escaped because split takes a regex, where a bare | would split between
            // every character; each row must yield six fields or c[5] throws during class
            // initialisation.
            String[] c = row.split("\\|");
            String name = c[0];
            supportedLanguages.add(name);
            languageCodes.put(name, c[1]);
            regionCodes.put(name, c[2]);
            // A "-" column means no code, so the name is left out of that map rather than mapped
            // to "-".
            if (!c[3].equals("-")) {
                mlKitCodes.put(name, c[3]);
                offlineLanguages.add(name);
            }
            if (!c[4].equals("-")) {
                tesseractCodes.put(name, c[4]);
            }
            // Every row becomes a source, Auto included.
            sourceLanguages.add(name);
            if (c[5].equals("S")) {
                specialOcrSources.add(name);
                // An S row whose stem is "-" would be in specialOcrSources but not among the
                // downloadable languages.
                if (!c[4].equals("-")) downloadRequiredLanguages.add(name);
            } else if (c[5].equals("C")) {
                customOcrSources.add(name);
            }
            // Only the three vertical names are excluded, so Auto is horizontal too.
            if (!verticalSources.contains(name)) horizontalSources.add(name);
            // Auto is a source only, so it never appears among targets or in the swap and
            // suggestion set.
            if (name.startsWith("Auto")) continue;
            targetLanguages.add(name);
            supportedTargetLanguages.add(name);
        }
    }

    public static String getSourceLanguage() {
        // Read from PrefsCache once, with "English" when nothing is stored; the stored name is not
        // checked against the table. Later calls return the field, so a value written to the prefs
        // elsewhere is not seen.
        if (sourceLanguage == null) {
            sourceLanguage = (String) PrefsCache.read("English", "languageSource");
        }
        return sourceLanguage;
    }

    /**
     * On first use the target is the device language when the table has it, else English.
     */
    public static String getTargetLanguage() {
        if (targetLanguage == null) {
            // A French device gives "French", which is a target, so it becomes the default. A
            // Chinese device gives "Chinese", which no row is named, so the default is English.
            String device = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
            targetLanguage = (String) PrefsCache.read(targetLanguages.contains(device) ? device : "English", "languageTarget");
        }
        return targetLanguage;
    }

    /**
     * Memory only; nothing is saved until persistLanguages, onTargetLanguageChanged or
     * rememberSourceLanguage runs.
     */
    public static void setSourceLanguage(String language) {
        sourceLanguage = language;
    }

    public static void setTargetLanguage(String language) {
        targetLanguage = language;
    }

    /**
     * Choosing a language always sets the target, never the source.
     */
    public static void setSelectedLanguage(String language) {
        setTargetLanguage(language);
    }

    public static String getSource() {
        return getSourceLanguage();
    }

    public static String getTarget() {
        return getTargetLanguage();
    }

    /** The language OCR reads, whose tessdata may need downloading. */
    public static String getCurrentLanguage() {
        return getSourceLanguage();
    }

    public static String getCurrent() {
        return getCurrentLanguage();
    }

    /** The language of the source text, which the dictionary lookup is asked about. */
    public static String getLookupLanguage() {
        return getSourceLanguage();
    }

    /** Used to keep source and target apart when a new target is chosen. */
    public static String getDefaultLanguage() {
        return getSourceLanguage();
    }

    /** The device's own language, named in English as the table names it. */
    public static String getSystemLanguage() {
        // Reads the first locale of the system resources rather than Locale.getDefault, so it can
        // differ from the language getTargetLanguage checks when the app sets its own default
        // locale.
        return Resources.getSystem().getConfiguration().getLocales().get(0).getDisplayLanguage(Locale.ENGLISH);
    }

    public static void persistLanguages() {
        // Both getters run first, so unset values are loaded, and their defaults chosen, before
        // being written.
        PrefsCache.write(getSourceLanguage(), "languageSource");
        PrefsCache.write(getTargetLanguage(), "languageTarget");
    }

    public static void syncLanguagePair() {
        persistLanguages();
    }

    public static void applyTargetLanguage(String language) {
        setTargetLanguage(language);
        onTargetLanguageChanged();
    }

    /** Persists the target and puts it first in the recently used targets. */
    public static void onTargetLanguageChanged() {
        PrefsCache.write(getTargetLanguage(), "languageTarget");
        addToList("listUsedTarget", getTargetLanguage());
    }

    /** Persists the source and puts it first in the recently used sources. */
    public static void rememberSourceLanguage(String language) {
        // The stored value is the current source, while language is what goes to the list, so
        // setSourceLanguage(language) must come first for the two to match.
        PrefsCache.write(getSourceLanguage(), "languageSource");
        addToList("listUsedSource", language);
    }

    /** A stored list of language names ("listUsedSource", "listUsedTarget"); empty when unset. */
    public static ArrayList getList(String key) {
        return (ArrayList) PrefsCache.read(new ArrayList(), key);
    }

    public static void addToList(String key, String language) {
        // A copy is edited, so the list returned by getList is not changed in place. Removing then
        // inserting at 0 moves an existing name to the front: [A, B, C] with B gives [B, A, C].
        // The list has no length cap.
        ArrayList list = new ArrayList(getList(key));
        list.remove(language);
        list.add(0, language);
        PrefsCache.write(list, key);
    }

    /** Drops the pair detected on the previous capture before a new one is read. */
    public static void reset() {
        customSourceLanguage = null;
        customTargetLanguage = null;
    }

    public static void refresh() {
        reset();
    }

    /** The suggested pair was declined, so translation goes back to the chosen pair. */
    public static void onSuggestionDismissed() {
        reset();
    }

    /** The code of name in table, or null when the table has none for it. */
    public static String lookupCode(String name, HashMap<String, String> table) {
        return table.get(name);
    }

    public static String convert(String name, HashMap<String, String> table) {
        return lookupCode(name, table);
    }

    public static String codeFor(String name, HashMap<String, String> table) {
        return lookupCode(name, table);
    }

    /**
     * Takes a language name like convert and codeFor; given a code such as "ja" it returns null,
     * since every map is keyed by names.
     */
    public static String nameForCode(String name, HashMap<String, String> table) {
        return lookupCode(name, table);
    }

    /** The part before the region: "zh-TW" gives "zh". A null code gives "". */
    public static String baseCode(String code) {
        if (code == null) return "";
        int dash = code.indexOf('-');
        // Only the first dash counts: "pt-BR" gives "pt", and a code without a dash comes back
        // whole.
        return dash < 0 ? code : code.substring(0, dash);
    }

    public static String getLanguageCode() {
        // Language-code column: "Auto (Latin Characters)" gives "auto" and "Filipino" gives "fil".
        return languageCodes.get(getSourceLanguage());
    }

    public static String getTargetCode() {
        return languageCodes.get(getTargetLanguage());
    }

    public static String getSourceRegion() {
        // Region column, which can differ from the language code: "Filipino" gives "tl" and
        // "Javanese" gives "jw".
        return convert(getSourceLanguage(), regionCodes);
    }

    public static String getTargetRegion() {
        return convert(getTargetLanguage(), regionCodes);
    }

    public static String getSourceVoice() {
        return getSourceRegion();
    }

    public static String getTargetVoice() {
        return getTargetRegion();
    }

    /** The language whose speech rate and pitch the voice settings change: the target's. */
    public static String currentLanguage() {
        // The result is a region code such as "en", not a table name.
        return getTargetVoice();
    }

    /**
     * The language's name in the app's language, e.g. "Japonais" for "Japanese" in French. A name
     * without a code is returned as it is.
     */
    public static String getDisplayName(String name) {
        String code = languageCodes.get(name);
        // "auto" has no locale, so Auto keeps its English name.
        if (code == null || code.equals("auto")) return name;
        // Only the language part is shown, so "zh-CN" and "zh-TW" both show as the name of "zh",
        // and "pt-BR" as that of "pt".
        String shown = Locale.forLanguageTag(code).getDisplayLanguage(Locale.getDefault());
        return shown.isEmpty() ? name : shown;
    }

    public static int getFlagResId(String name) {
        // Every name gets the same drawable; name is not read.
        return R.drawable.ic_language_flag;
    }

    public static int getFlagResource(String name) {
        return getFlagResId(name);
    }
}
