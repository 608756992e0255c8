/*
 * Static helpers used across the app: an offline translation run through ML Kit when that engine
 * is selected, dp-to-pixel math, the stored premium flag, app-locale switching, cleanup and line
 * counting for recognized or translated text, window-inset padding listeners, keyboard hiding, a
 * Tesseract data file check, asset font loading, and Crashlytics reports of a translation's input
 * and output line counts. The public static fields are process-wide state. Each report method
 * checks and then sets its own flag, or the shared count, before doing any work, so once that is
 * set, repeated calls stop reporting.
 */
package app.tts;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import android.app.LocaleManager;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.ViewCompat;

import com.google.mlkit.nl.translate.Translator;
import com.evvofen.snap_translate.R;

import com.google.mlkit.nl.translate.Translation;
import app.core4.LanguageSettings;
import app.core4.PaddingInsetsListener;
import app.core4.PrefsCache;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.insets.DispatchingListener;
import android.content.res.Configuration;
import com.google.mlkit.nl.translate.TranslatorOptions;
import app.tasks2.AdRequestSettings;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Task;
import model.TextBlock;
import app.translate.TranslateEngines;
import app.ui.EventRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.WeakHashMap;

public abstract class AppUtil {
    public static int counter;
    /**
     * Set on the first logDefaultTranslateFailure call; while true, that method returns without
     * reporting.
     */
    public static boolean loggedDefaultFailure = false;
    /**
     * Set on the first logProviderTranslateFailure call; while true, that method returns without
     * reporting, whatever provider is passed.
     */
    public static boolean loggedProviderFailure = false;
    /**
     * Set on the first logAiSizeMismatch call; while true, that method returns without reporting.
     */
    public static boolean loggedAiFailure = false;
    /**
     * Shared by logNotRealProviderFailure and logNotRealProviderProviderFailure. Each adds one
     * before reporting and stops at 5, so while it is not reset they report at most five times
     * together.
     */
    public static int notRealProviderCount = 0;
    public static boolean loggedFlag = false;
    /** While set, PaddingInsetsListener's non-zero modes leave the padding as it is. */
    public static boolean skipInsetsPadding = false;
    /** The app locales set last below API 33, where the system keeps none. */
    public static LocaleListCompat appLocales;

    /**
     * Does nothing unless the selected engine is "Offline Translate". The source language is
     * checked before the target, so when both are unsupported only the source gets a toast. Either
     * failure returns before any translator is built.
     */
    public static void runOfflineTranslate(Context context) {
        if(TranslateEngines.getSelectedEngine().equals("Offline Translate")) {
            if (!LanguageSettings.offlineLanguages.contains(LanguageSettings.getSourceLanguage())) {
                Toast.makeText(context, "Google Translate Offline don't support " + LanguageSettings.getSourceLanguage(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!LanguageSettings.offlineLanguages.contains(LanguageSettings.getTargetLanguage())) {
                Toast.makeText(context, "Google Translate Offline don't support " + LanguageSettings.getTargetLanguage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Display names are mapped to codes through offlineCodes, and both codes must be
            // non-null before the translator is built.
            String sourceLanguage = LanguageSettings.lookupCode(LanguageSettings.getSourceLanguage(), LanguageSettings.offlineCodes);
            String targetLanguage = LanguageSettings.lookupCode(LanguageSettings.getTargetLanguage(), LanguageSettings.offlineCodes);
            Objects.requireNonNull(sourceLanguage);
            Objects.requireNonNull(targetLanguage);
            TranslatorOptions options = new TranslatorOptions.Builder().setSourceLanguage(sourceLanguage).setTargetLanguage(targetLanguage).build();
            // The client is built from the two codes. The translate call below runs on it, and the
            // same translator object is handed to both listeners.
            Translator translator = Translation.getClient(options);
            // The handle gets two listeners: AdRequestSettings runs on the main thread, and
            // EventRouter is added without an executor.
            Task<String> handle = translator.translate("123");
            AdRequestSettings adRequestSettings = new AdRequestSettings(translator);
            handle.addOnSuccessListener(TaskExecutors.MAIN_THREAD, adRequestSettings);

            handle.addOnFailureListener(new EventRouter(context, translator, false));
        }
    }

    /**
     * densityDpi / 160 is the scale against the 160 dpi baseline: at 480 dpi, 16 dp gives 3.0 * 16
     * = 48.0 px.
     */
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (metrics.densityDpi / 160f) * dp;
    }

    /**
     * Uses integer math, multiplying before dividing and truncating the result: at 420 dpi, 10 dp
     * gives 4200 / 160 = 26, where dpToPx gives 26.25. The argument order is the reverse of
     * dpToPx.
     */
    public static int dpToPxInt(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().densityDpi / 160);
    }

    /**
     * The premium flag that PurchaseQueryListener stores under "caocap" after a purchase query.
     */
    public static boolean isPremium() {
        // The cast expects the value cached under "caocap" to be a Boolean.
        return (Boolean) PrefsCache.read(Boolean.FALSE, "caocap");
    }

    /**
     * bitmask is the visibility of a setting's VIP badge: the setting may change when the badge is
     * not shown (not View.VISIBLE, 0) or the user is premium.
     */
    public static boolean checkFlag(int bitmask) {
        // View.VISIBLE is 0, so a shown badge lets the change through only for premium users,
        // while INVISIBLE (4) or GONE (8) lets it through for everyone.
        return bitmask != 0 || isPremium();
    }


    /**
     * Names outside appLanguages fall back to "English", and that fallback is written back under
     * "multiLanguage". The display name is then turned into a tag through localeCodes, with two
     * names overridden below.
     */
    public static void setAppLanguage(Context context, String language) {
        if (!LanguageSettings.appLanguages.contains(language)) {
            language = "English";
            PrefsCache.write(language, "multiLanguage");
        }
        String localeCode = LanguageSettings.lookupCode(language, LanguageSettings.localeCodes);
        // Javanese always gets "jv", whatever localeCodes holds for it.
        if (language.equals("Javanese")) localeCode = "jv";

        String preferredLocale = localeCode;
        // Indonesian is given the tag "in". From here on only preferredLocale is used, so this
        // replaces the looked-up code.
        if (language.equals("Indonesian")) preferredLocale = "in";
        LocaleListCompat locale = LocaleListCompat.forLanguageTags(preferredLocale);
        Objects.requireNonNull(locale);
        // On API 33 and above, the tags go to the system's LocaleManager, which keeps them. Below
        // 33, appLocales is replaced and the default locale and app resources are switched under
        // the AppUtil lock, and only when the locale differs from appLocales.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LocaleManager localeManager = (LocaleManager) context.getSystemService(Context.LOCALE_SERVICE);
            if (localeManager != null) {
                localeManager.setApplicationLocales(LocaleList.forLanguageTags(locale.toLanguageTags()));
            }
        } else if (!locale.equals(appLocales)) {
            // Locale.setDefault takes the first entry of the list as the process-wide default.
            synchronized (AppUtil.class) {
                appLocales = locale;
                Locale.setDefault(locale.get(0));
                // The application context's configuration is copied, given the new locales and
                // applied to the application resources, so resources loaded through that context
                // follow the new language.
                Configuration configuration = new Configuration(context.getApplicationContext().getResources().getConfiguration());
                configuration.setLocales(LocaleList.forLanguageTags(locale.toLanguageTags()));
                context.getApplicationContext().getResources().updateConfiguration(configuration, context.getApplicationContext().getResources().getDisplayMetrics());
            }
        }

    }

    /**
     * A null or empty list gives "", and blocks whose text is null or empty are skipped. Any
     * exception while joining, such as a null block, is swallowed, and "" is returned instead of a
     * partial result.
     */
    public static String joinTexts(List<TextBlock> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        try {
            StringBuilder builder = new StringBuilder();
            for (int i = 0, n = list.size(); i < n; i++) {
                TextBlock item = list.get(i);
                String value = item.text;
                if (value == null || value.isEmpty()) continue;
                // The three replaces run in this order: ".\n" becomes "; " first, remaining line
                // breaks become spaces, then every ";" becomes ", ". So "A.\nB" turns into "A; B"
                // and then "A,  B" with two spaces.
                value = value.replace(".\n", "; ");
                value = value.replace("\n", " ");
                value = value.replace(";", ", ");
                // A newline goes only between kept blocks, so the result has no leading or
                // trailing separator: texts "A", "", "B" give "A\nB".
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(value);
            }
            return builder.toString();
        } catch (Exception ignored) {
            // keep silent
        }
        return "";
    }

    /**
     * str must not be null. Only cased letters are counted; digits, spaces and punctuation are
     * ignored. "ABCDe" has 4 upper of 5 letters = 0.8 and is lowercased with the default locale,
     * while "ABCde" at 0.6 is kept.
     */
    public static String lowercaseIfMostlyUpper(String str) {
        if (str.isEmpty()) {
            return str;
        }
        int uppercaseCount = 0;
        int lowercaseCount = 0;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (Character.isUpperCase(ch)) {
                uppercaseCount++;
            } else if (Character.isLowerCase(ch)) {
                lowercaseCount++;
            }
        }
        int total = uppercaseCount + lowercaseCount;
        // Text with no cased letters, such as "123 !", is returned unchanged.
        if (total == 0) {
            return str;
        }
        float uppercaseRatio = (float) uppercaseCount / total;
        return uppercaseRatio >= 0.8f ? str.toLowerCase() : str;
    }

    /**
     * A new list is built on each call, so callers may change it. It holds 13 drawable ids in this
     * order.
     */
    public static ArrayList<Integer> floatingIconResIds() {
        ArrayList<Integer> iconRes = new ArrayList<>();
        iconRes.add(R.drawable.ic_floating_2);
        iconRes.add(R.drawable.ic_floating_18);
        iconRes.add(R.drawable.ic_floating_19);
        iconRes.add(R.drawable.ic_floating_20);
        iconRes.add(R.drawable.ic_floating_21);
        iconRes.add(R.drawable.ic_floating_22);
        iconRes.add(R.drawable.ic_floating_23);
        iconRes.add(R.drawable.ic_floating_24);
        iconRes.add(R.drawable.ic_floating_16);
        iconRes.add(R.drawable.ic_floating_9);
        iconRes.add(R.drawable.ic_floating_1);
        iconRes.add(R.drawable.ic_floating_14);
        iconRes.add(R.drawable.ic_floating_15);
        return iconRes;
    }

    /**
     * A null view is only logged. ViewCompat keeps one insets listener per view, so this replaces
     * any listener set earlier. The DispatchingListener is built with 14 here and with 16 in
     * applyNavBarPadding.
     */
    public static void applyStatusBarPadding(View view) {
        if (view == null) {
            Log.e("AppUtil", "setViewPaddingStatusbar: view is null");
            return;
        }
        DispatchingListener listener = new DispatchingListener(14);
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    /**
     * Works like applyStatusBarPadding, with 16 passed to DispatchingListener and the same log
     * text on a null view.
     */
    public static void applyNavBarPadding(View view) {
        if (view == null) {
            Log.e("AppUtil", "setViewPaddingStatusbar: view is null");
            return;
        }
        DispatchingListener listener = new DispatchingListener(16);
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }


    /**
     * The padding is read once, at call time, and given to PaddingInsetsListener with 0 as its
     * last argument. The view must not be null, since unlike the two methods above there is no
     * null check.
     */
    public static void applyInitialPadding(View view) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();

        PaddingInsetsListener listener = new PaddingInsetsListener(left, top, right, bottom, 0);
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }


    /**
     * A null view returns at once. Any exception from the service lookup or the hide call is
     * swallowed, so a failure leaves the keyboard as it is.
     */
    public static void hideKeyboard(Context context, View view) {
        if (view == null) return;

        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the path <filePath>/tessdata/<code>.traineddata from the stored "filePath" and the
     * tesseractCodes entry for language, and reports only whether that file exists. For example,
     * "/files" and "eng" give "/files/tessdata/eng.traineddata".
     */
    public static boolean isTrainedDataPresent(String language) {
        String tessdata = (String) PrefsCache.read("", "filePath");
        String languageTesseractCode = LanguageSettings.lookupCode(language, LanguageSettings.tesseractCodes);
        String path = new StringBuilder(tessdata).append("/tessdata/").append(languageTesseractCode).append(".traineddata").toString();
        File file = new File(path);
        Log.e("path", path);
        return file.exists();
    }

    /**
     * Counts line breaks after trimming and adds one: "a\nb\n" trims to "a\nb" and gives 2,
     * "a\n\nb" gives 3, and null, empty or blank text gives 0.
     */
    public static int countLines(String s) {
        if (s == null) {
            return 0;
        }
        s = s.trim();
        if (s.isEmpty()) {
            return 0;
        }

        int count = 1;
        for (int i = 0, n = s.length(); i < n; i++) {
            if (s.charAt(i) == '\n') {
                count++;
            }
        }
        return count;
    }

    /**
     * Reports once per process while loggedAiFailure stays set. The flag is set before any work,
     * so a call that throws part way does not lead to a second report. A null input is logged as
     * empty, but output must not be null, because the replace below would throw on it.
     */
    public static void logAiSizeMismatch(String sourceLang, String targetLang, String input, String output) {
        if (loggedAiFailure) return;
        loggedAiFailure = true;

        Log.e("testLogFirebase", "logTranslateFail");
        if (input == null) {
            input = "";
        }

        FirebaseCrashlytics firebase = FirebaseCrashlytics.getInstance();

        int sizeInput = countLines(input);
        int sizeOutput = countLines(output);

        // Line breaks are written as "[*]" so each text stays on one log line: "a\nb" is logged as
        // "a[*]b".
        String inputEscaped = input.replace("\n", "[*]");
        String outputEscaped = output.replace("\n", "[*]");

        firebase.log("Message: " + outputEscaped);
        firebase.log("Original: " + inputEscaped);
        String msg = "Translate: " + "-AiLogic-" + " [" +
                sourceLang +
                "\u2192" +
                targetLang + "] ..sizeInput:" +
                sizeInput +
                "..sizeOutput:" +
                sizeOutput;

        firebase.log(msg);
        firebase.setCustomKey("provider", "AiLogic");
        firebase.setCustomKey("srcLang", sourceLang);
        firebase.setCustomKey("tgtLang", targetLang);
        firebase.setCustomKey("origLine", sizeInput);
        firebase.setCustomKey("transLine", sizeOutput);

        // Crashlytics attaches the log lines and custom keys set so far to the next recorded
        // exception, so this call has to come last for them to travel with this report.
        Exception ex = new Exception("AITranslateKhacSize");
        firebase.recordException(ex);
    }

    /**
     * Uses the same report shape as logAiSizeMismatch, with the provider fixed to "Default-gcev2",
     * its own once-only flag, and both texts null-safe.
     */
    public static void logDefaultTranslateFailure(String sourceLang, String targetLang, String input, String output) {
        if (loggedDefaultFailure) return;
        loggedDefaultFailure = true;

        Log.e("testLogFirebase", "logTranslateFail");

        if (input == null) {
            input = "";
        }

        if (output == null) {
            output = "";
        }

        FirebaseCrashlytics firebase = FirebaseCrashlytics.getInstance();

        int sizeInput = countLines(input);
        int sizeOutput = countLines(output);

        String inputEscaped = input.replace("\n", "[*]");
        String outputEscaped = output.replace("\n", "[*]");

        firebase.log("Translated: " + outputEscaped);
        firebase.log("Original: " + inputEscaped);
        // For "en", "vi", three input lines and two output lines, the message reads "Translate:
        // -Default-gcev2- [en→vi] ..sizeInput:3..sizeOutput:2".
        String msg = "Translate: " + "-Default-gcev2-" + " [" +
                sourceLang +
                "\u2192" +
                targetLang + "] ..sizeInput:" +
                sizeInput +
                "..sizeOutput:" +
                sizeOutput;

        firebase.log(msg);
        firebase.setCustomKey("provider", "Default-gcev2");
        firebase.setCustomKey("srcLang", sourceLang);
        firebase.setCustomKey("tgtLang", targetLang);
        firebase.setCustomKey("origLine", sizeInput);
        firebase.setCustomKey("transLine", sizeOutput);

        Exception ex = new Exception("TranslateKhacSize");
        firebase.recordException(ex);
    }

    /**
     * The caller's provider name goes into both the message and the "provider" key. One flag
     * covers all providers, so only the first provider to arrive here is reported.
     */
    public static void logProviderTranslateFailure(String provider, String sourceLang, String targetLang, String input, String output) {
        if (loggedProviderFailure) return;
        loggedProviderFailure = true;

        Log.e("testLogFirebase", "logTranslateFail");

        if (input == null) {
            input = "";
        }

        if (output == null) {
            output = "";
        }

        FirebaseCrashlytics firebase = FirebaseCrashlytics.getInstance();

        int sizeInput = countLines(input);
        int sizeOutput = countLines(output);

        String inputEscaped = input.replace("\n", "[*]");
        String outputEscaped = output.replace("\n", "[*]");

        firebase.log("Translated: " + outputEscaped);
        firebase.log("Original: " + inputEscaped);
        String msg = "Translate: " + "-" + provider + "-" + " [" +
                sourceLang +
                "\u2192" +
                targetLang + "] ..sizeInput:" +
                sizeInput +
                "..sizeOutput:" +
                sizeOutput;

        firebase.log(msg);
        firebase.setCustomKey("provider", provider);
        firebase.setCustomKey("srcLang", sourceLang);
        firebase.setCustomKey("tgtLang", targetLang);
        firebase.setCustomKey("origLine", sizeInput);
        firebase.setCustomKey("transLine", sizeOutput);

        Exception ex = new Exception("TranslateKhacSizeProvider");
        firebase.recordException(ex);
    }

    /**
     * Limited by notRealProviderCount rather than a flag: the first five calls across this method
     * and logNotRealProviderProviderFailure report, and later ones return at once. The labels
     * match logDefaultTranslateFailure; only the exception message differs.
     */
    public static void logNotRealProviderFailure(String sourceLang, String targetLang, String input, String output) {
        if (notRealProviderCount >= 5) return;
        notRealProviderCount++;

        Log.e("testLogFirebase", "logTranslateFail");

        if (input == null) {
            input = "";
        }

        if (output == null) {
            output = "";
        }

        FirebaseCrashlytics firebase = FirebaseCrashlytics.getInstance();

        int sizeInput = countLines(input);
        int sizeOutput = countLines(output);

        String inputEscaped = input.replace("\n", "[*]");
        String outputEscaped = output.replace("\n", "[*]");

        firebase.log("Translated: " + outputEscaped);
        firebase.log("Original: " + inputEscaped);
        String msg = "Translate: " + "-Default-gcev2-" + " [" +
                sourceLang +
                "\u2192" +
                targetLang + "] ..sizeInput:" +
                sizeInput +
                "..sizeOutput:" +
                sizeOutput;

        firebase.log(msg);
        firebase.setCustomKey("provider", "Default-gcev2");
        firebase.setCustomKey("srcLang", sourceLang);
        firebase.setCustomKey("tgtLang", targetLang);
        firebase.setCustomKey("origLine", sizeInput);
        firebase.setCustomKey("transLine", sizeOutput);

        Exception ex = new Exception("NotRealProvider");
        firebase.recordException(ex);
    }

    /**
     * Works like logProviderTranslateFailure with the caller's provider name. It is limited by the
     * shared notRealProviderCount instead of a flag and is reported under its own exception
     * message.
     */
    public static void logNotRealProviderProviderFailure(String provider, String sourceLang, String targetLang, String input, String output) {
        if (notRealProviderCount >= 5) return;
        notRealProviderCount++;

        Log.e("testLogFirebase", "logTranslateFail");

        if (input == null) {
            input = "";
        }

        if (output == null) {
            output = "";
        }

        FirebaseCrashlytics firebase = FirebaseCrashlytics.getInstance();

        int sizeInput = countLines(input);
        int sizeOutput = countLines(output);

        String inputEscaped = input.replace("\n", "[*]");
        String outputEscaped = output.replace("\n", "[*]");

        firebase.log("Translated: " + outputEscaped);
        firebase.log("Original: " + inputEscaped);
        String msg = "Translate: " + "-" + provider + "-" + " [" +
                sourceLang +
                "\u2192" +
                targetLang + "] ..sizeInput:" +
                sizeInput +
                "..sizeOutput:" +
                sizeOutput;

        firebase.log(msg);
        firebase.setCustomKey("provider", provider);
        firebase.setCustomKey("srcLang", sourceLang);
        firebase.setCustomKey("tgtLang", targetLang);
        firebase.setCustomKey("origLine", sizeInput);
        firebase.setCustomKey("transLine", sizeOutput);

        Exception ex = new Exception("NotRealProviderProvider");
        firebase.recordException(ex);
    }

    /**
     * Null or whitespace-only input gives "No text". Otherwise runs of line breaks collapse to one
     * and the ends are trimmed: "a\n\n\nb\n" gives "a\nb".
     */
    public static String cleanText(String input) {
        String value = "No text";
        if (input != null && !input.trim().isEmpty()) {
            value = input.replaceAll("\n+", "\n").trim();
        }
        return value;
    }

    /**
     * Looks for assets/fonts/<fontName>.ttf. If that throws, Roboto-Medium.ttf is loaded instead,
     * and a failure of that fallback is not caught.
     */
    public static Typeface loadFont(Context context, String fontName) {
        Typeface customTypeface;
        try {
            customTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");

        } catch (Exception e) {
            customTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        return customTypeface;

    }
}
