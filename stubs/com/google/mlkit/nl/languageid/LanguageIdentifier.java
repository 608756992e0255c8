// Stand-in for ML Kit's LanguageIdentifier (com.google.mlkit:language-id, not served here). A small
// real identifier: the letters' writing system decides the language where one script means one
// language; within shared scripts (Latin, Cyrillic, Arabic, Devanagari) each language is scored by
// the share of its common words in the text and by letters only it uses. Confidence falls for text
// with few recognised words. Answers come through play-services Tasks, as ML Kit's do; languages
// below ML Kit's default threshold of 0.01 are left out.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Names a language by fixed rules instead of ML Kit's trained model, which covers over a hundred
 * languages: only the scripts and word lists below are known, so text in any other language comes
 * back as "und" or as a listed language of the same script.
 */
public final class LanguageIdentifier {
    private static final String UNDETERMINED_LANGUAGE_TAG = "und";
    private static final float CONFIDENCE_THRESHOLD = 0.01f;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "mlkit-language-id");
        thread.setDaemon(true);
        return thread;
    });

    /** Scripts written by a single language (of those the identifier knows). */
    private static final Map<Character.UnicodeScript, String> SCRIPT_LANGUAGES = new HashMap<>();
    /** Common words per language, grouped by the script they are written in. */
    private static final Map<String, Set<String>> WORDS = new HashMap<>();
    private static final Map<String, Character.UnicodeScript> WORD_SCRIPTS = new HashMap<>();
    /** Letters that point to one language within its script. */
    private static final Map<String, String> LETTERS = new HashMap<>();

    static {
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.HANGUL, "ko");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.THAI, "th");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.GREEK, "el");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.HEBREW, "he");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.GEORGIAN, "ka");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.ARMENIAN, "hy");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.BENGALI, "bn");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.GURMUKHI, "pa");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.GUJARATI, "gu");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.ORIYA, "or");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.TAMIL, "ta");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.TELUGU, "te");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.KANNADA, "kn");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.MALAYALAM, "ml");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.SINHALA, "si");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.KHMER, "km");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.LAO, "lo");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.MYANMAR, "my");
        SCRIPT_LANGUAGES.put(Character.UnicodeScript.ETHIOPIC, "am");

        Character.UnicodeScript latin = Character.UnicodeScript.LATIN;
        words(latin, "en", "the and to of a in is that it for you was with on as are be this have not at but they his her from or by we an will can all there what which their one would so if has been were them more");
        words(latin, "fr", "le la les de des du et est un une que qui dans en pour pas sur au avec il elle ce ne se sont mais nous vous je tu plus par ou leur cette aux");
        words(latin, "de", "der die das und ist nicht ein eine zu den mit sich des auf für im dem von sie es ich du er wir ihr auch als an wie aber noch nach bei oder wird sind");
        words(latin, "es", "el la los las de que y en un una es por con para no se del al lo como más pero sus le ya está son muy también fue este esta hay todo");
        words(latin, "pt", "o a os as de que e do da em um uma para com não se por mais dos das como mas ao ele ela foi são está também isso você muito sua seu");
        words(latin, "it", "il lo la gli le di che e è un una per non in con si del della sono ma come anche più questo questa ho hai ha nel alla dei");
        words(latin, "nl", "de het een en van is dat niet ik je op te zijn met voor in hij ze er maar om aan als ook wat bij nog naar wordt heeft");
        words(latin, "vi", "và của là có không những được cho các một người trong này với đã để khi thì tôi bạn anh em cũng như đó nhưng rất vào ra làm");
        words(latin, "id", "dan yang di ini itu dengan untuk tidak ada dari ke saya kamu akan dalam pada juga bisa atau sudah karena kami mereka apa");
        words(latin, "tr", "ve bir bu da de için ile ne çok daha gibi ama var ben sen o değil olarak kadar mi mı en şey her");
        words(latin, "pl", "i w nie na się z jest to że do jak co tak ale o po od za czy jego jej już dla być przez tylko może");
        words(latin, "sv", "och att det i är en som på för med inte av till den har jag de om ett men så var kan vi han hon");
        words(latin, "da", "og at det i er en som på for med ikke af til den har jeg de om et men så var kan vi han hun");
        words(latin, "no", "og at det i er en som på for med ikke av til den har jeg de om et men så var kan vi han hun ble");
        words(latin, "fi", "ja on ei se että oli hän ovat mutta kun tämä niin myös joka mitä minä sinä kuin jos tai vain nyt");
        words(latin, "cs", "a je to se na v že s z do jsem jako ale pro jak by jsou už tak jeho co ze o bude když");
        words(latin, "ro", "și de la în este un o cu pe nu să ce care din mai pentru sunt dar au fost ca sau acest această");
        words(latin, "hu", "a az és hogy nem is egy van meg de ez már csak mint még ha volt lesz vagy kell itt nagyon");
        words(latin, "tl", "ang ng sa na mga at ay si ko mo ako ka siya hindi ito para kung may naman lang po");
        words(latin, "hr", "i je u se na da za su od s koji ne to kao ali sam što iz biti bio");
        Character.UnicodeScript cyrillic = Character.UnicodeScript.CYRILLIC;
        words(cyrillic, "ru", "и в не на что я он с как это по но она они мы вы был было к у же из за так его ее все если");
        words(cyrillic, "uk", "і в не на що я він з як це по але вона вони ми ви був було до у та й із за так його її все якщо");
        words(cyrillic, "bg", "и в не на че аз той с как това по но тя те ние вие беше да за от се е са ще");
        words(cyrillic, "sr", "и у не на да је се са као то по али она они ми ви био за од су ће");
        words(cyrillic, "kk", "және мен бұл бір да де үшін ол оның болып жоқ бар қазақ");
        Character.UnicodeScript arabic = Character.UnicodeScript.ARABIC;
        words(arabic, "ar", "في من على إلى أن هذا هذه التي الذي مع عن كان ما لا هو هي كل");
        words(arabic, "fa", "و در به از که این را با است برای آن یک تا می شود بود");
        words(arabic, "ur", "اور میں کے کی ہے کو سے یہ وہ نہیں ہیں تھا پر بھی");
        Character.UnicodeScript devanagari = Character.UnicodeScript.DEVANAGARI;
        words(devanagari, "hi", "और के की है में से को यह वह नहीं हैं था पर भी एक कि");
        words(devanagari, "mr", "आणि आहे या व हे ते की मी तो ती नाही आहेत होते");
        words(devanagari, "ne", "र छ को मा यो त्यो पनि हो गर्न भएको छन् थियो");

        letters("vi", "ạảấầẩẫậắằẳẵặẹẻẽếềểễệỉịọỏốồổỗộớờởỡợụủứừửữựỳỵỷỹơưđ");
        letters("de", "ßäöü");
        letters("es", "ñ¿¡");
        letters("pt", "ãõ");
        letters("fr", "œèêëîïûù");
        letters("pl", "łąęśźżń");
        letters("cs", "řěů");
        letters("tr", "ğış");
        letters("ro", "șțâ");
        letters("hu", "őű");
        letters("da", "æø");
        letters("uk", "іїєґ");
        letters("ru", "ыэё");
        letters("sr", "ђћџљњ");
        letters("kk", "әғқңүұһ");
        letters("fa", "پچژگ");
        letters("ur", "ٹڈڑںے");
    }

    LanguageIdentifier() {
    }

    private static void words(Character.UnicodeScript script, String language, String list) {
        WORDS.put(language, new HashSet<>(Arrays.asList(list.split(" "))));
        WORD_SCRIPTS.put(language, script);
    }

    private static void letters(String language, String list) {
        for (int i = 0; i < list.length(); ) {
            int codePoint = list.codePointAt(i);
            LETTERS.put(new String(Character.toChars(codePoint)), language);
            i += Character.charCount(codePoint);
        }
    }

    public Task<List<IdentifiedLanguage>> identifyPossibleLanguages(String text) {
        return Tasks.call(EXECUTOR, () -> {
            List<IdentifiedLanguage> languages = new ArrayList<>();
            for (IdentifiedLanguage language : identify(text)) {
                if (language.getConfidence() >= CONFIDENCE_THRESHOLD) {
                    languages.add(language);
                }
            }
            if (languages.isEmpty()) {
                languages.add(new IdentifiedLanguage(UNDETERMINED_LANGUAGE_TAG, 1f));
            }
            return languages;
        });
    }

    /** Candidate languages, most likely first. */
    private static List<IdentifiedLanguage> identify(String text) {
        if (text == null) {
            throw new NullPointerException("Text can not be null");
        }
        Map<Character.UnicodeScript, Integer> scripts = new HashMap<>();
        int letters = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            if (Character.isLetter(codePoint)) {
                letters++;
                scripts.merge(Character.UnicodeScript.of(codePoint), 1, Integer::sum);
            }
        }
        List<IdentifiedLanguage> result = new ArrayList<>();
        if (letters == 0) {
            return result;
        }
        Character.UnicodeScript main = null;
        for (Map.Entry<Character.UnicodeScript, Integer> entry : scripts.entrySet()) {
            if (main == null || entry.getValue() > scripts.get(main)) {
                main = entry.getKey();
            }
        }
        int han = scripts.getOrDefault(Character.UnicodeScript.HAN, 0);
        int kana = scripts.getOrDefault(Character.UnicodeScript.HIRAGANA, 0)
                + scripts.getOrDefault(Character.UnicodeScript.KATAKANA, 0);
        float share = scripts.get(main) / (float) letters;
        if (main == Character.UnicodeScript.HAN || main == Character.UnicodeScript.HIRAGANA
                || main == Character.UnicodeScript.KATAKANA) {
            // Kana marks Japanese; Han alone is Chinese.
            share = (han + kana) / (float) letters;
            boolean japanese = kana > 0 && kana >= 0.05f * (han + kana);
            result.add(new IdentifiedLanguage(japanese ? "ja" : "zh", share));
            return result;
        }
        // A script listed here always yields its one language with the script's share as
        // confidence, e.g. 8 Greek letters and 2 Latin ones give "el" at 0.8 whatever the words
        // are, where ML Kit scores the text itself with its model.
        String single = SCRIPT_LANGUAGES.get(main);
        if (single != null) {
            result.add(new IdentifiedLanguage(single, share));
            return result;
        }
        // A shared script: score its languages by common words and telling letters.
        List<String> tokens = new ArrayList<>();
        for (String token : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{M}]+")) {
            if (!token.isEmpty()) {
                tokens.add(token);
            }
        }
        Map<String, Float> scores = new HashMap<>();
        int matched = 0;
        for (String token : tokens) {
            boolean any = false;
            for (Map.Entry<String, Set<String>> entry : WORDS.entrySet()) {
                if (WORD_SCRIPTS.get(entry.getKey()) == main && entry.getValue().contains(token)) {
                    scores.merge(entry.getKey(), 1f, Float::sum);
                    any = true;
                }
            }
            if (any) {
                matched++;
            }
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            String language = LETTERS.get(new String(Character.toChars(Character.toLowerCase(codePoint))));
            if (language != null && WORD_SCRIPTS.get(language) == main) {
                scores.merge(language, 0.5f, Float::sum);
            }
        }
        // Shared-script text with no listed word and no telling letter ends here with no
        // candidates, so identifyPossibleLanguages answers "und" at confidence 1, where ML Kit
        // would judge the text with its model.
        if (scores.isEmpty() || tokens.isEmpty()) {
            return result;
        }
        // Each extra matching word makes a language e times likelier than its rivals (a softmax over
        // the scores), so close relatives that share most words stay uncertain.
        float best = 0f;
        for (float score : scores.values()) {
            best = Math.max(best, score);
        }
        double total = 0;
        for (float score : scores.values()) {
            total += Math.exp(score - best);
        }
        // In running prose roughly a third of the words are common words; fewer lowers confidence.
        float coverage = Math.min(1f, matched / (tokens.size() * 0.25f));
        for (Map.Entry<String, Float> entry : scores.entrySet()) {
            float likelihood = (float) (Math.exp(entry.getValue() - best) / total);
            result.add(new IdentifiedLanguage(entry.getKey(), share * coverage * likelihood));
        }
        result.sort((a, b) -> Float.compare(b.getConfidence(), a.getConfidence()));
        return result;
    }
}
