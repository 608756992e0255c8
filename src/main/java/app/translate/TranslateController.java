/*
 * Routes a translation request to one of several engines and falls back to backup engines when a
 * request fails or comes back with a different number of lines. translateWithQuota chooses the
 * engine from stored preferences and hands it to dispatchTranslate, which uses the hub endpoint,
 * the provider server endpoint, the on-device ML Kit translator or a Firebase AI template request.
 * It then charges AI quota and reset counters, which can switch the selection back to the default
 * engine. Answers return through hubCallback, onAiResult, onOfflineLine and holders that receive
 * this controller, which either call deliver or retryTranslate. The per-request fields are reset
 * by translateWithQuota, so it must start each request.
 */
package app.translate;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import app.codec.MultiTypeHolder;

import com.google.common.util.concurrent.ListenableFuture;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.ai.FirebaseAI;
import com.google.firebase.ai.TemplateGenerativeModel;
import com.google.firebase.ai.java.TemplateGenerativeModelFutures;
import com.google.firebase.ai.type.GenerativeBackend;
import com.google.firebase.ai.type.RequestOptions;
import com.google.firebase.ai.type.GenerateContentResponse;
import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.Translator;
import com.google.mlkit.nl.translate.TranslatorOptions;

import app.tts.AppUtil;
import app.tts.RequestHolder;

import java.util.Objects;
import java.util.concurrent.Future;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

import app.dictionary.ProviderResult;

import app.core4.EventRateLimiter;
import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import app.core4.ApiClients;
import app.core4.ThreadPools;

import app.dictionary.TextRequestWithProvider;
import app.dictionary.WordRequest;

import app.dispatch.DispatchWrapper;

import org.greenrobot.eventbus.EventBus;
import app.events.TranslationChangedEvent;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Per-request state lives in public instance fields read by the async callbacks, so two
 * overlapping requests on one instance share and overwrite it.
 */
public final class TranslateController {

    /**
     * Receives finished text through deliver and failure notices through showMessage.
     */
    public final TranslateCallback callback;


    /**
     * Copied from translateWithQuota's backup argument; in the code shown it only chooses onResult
     * over onTranslated in deliver, while fallbacks are governed by backupTried and onAiResult's
     * retry flag.
     */
    public boolean retryOnFailure = false;
    public String pendingText = "";
    /**
     * Cleared by translateWithQuota and set by retryTranslate on the first failure, so a second
     * failure takes the final fallback instead of the backup again.
     */
    public boolean backupTried = false;
    /**
     * Swaps source and target for the hub, word and server requests only; the offline translator
     * and the template request use the unswapped language getters.
     */
    public boolean reverseOrder = false;
    public TranslateController(TranslateCallback callback) {
        this.callback = callback;
    }

    public void translateWithQuota(String text, boolean reverse, boolean backup) {
        backupTried = false;
        reverseOrder = reverse;
        retryOnFailure = backup;

        // Three engines take their real target from a remote default, and that value may name any
        // engine dispatchTranslate knows, including the backup-only ones. Unknown selections go to
        // the default engine, e.g. a stale stored name becomes "Google Translate" and the hub.
        String engine = TranslateEngines.getSelectedEngine();
        String target;

        if (engine.equals("Google Translate")) {
            target = (String) PrefsCache.read("Google Translate", "remoteGoogleDefault");
        } else if (engine.equals("Gemini AI Translate")) {
            target = (String) PrefsCache.read("Gemini AI Translate", "remoteGeminiDefault");
        } else if (engine.equals("ChatGPT Translate")) {
            target = (String) PrefsCache.read("ChatGPT Translate Direct", "remoteChatGPTDefault");
        } else if (
                engine.equals("Offline Translate") ||
                        engine.equals("Yandex Translate") ||
                        engine.equals("Microsoft Translate") ||
                        engine.equals("Baidu Translate") ||
                        engine.equals("Deep Translate")
        ) {
            target = engine;
        } else {
            target = "Google Translate";
        }

        // The request is sent before quota accounting, so the call that exhausts the allowance
        // still runs on the AI engine and only later calls see the reset.
        dispatchTranslate(target, text);

        String safeEngineRead = TranslateEngines.getSelectedEngine();

        if (TranslateEngines.llmEngines.contains(safeEngineRead)) {
            if (!AppUtil.isPremium()) {
                // Free users get a daily allowance defaulting to 50. Trace: a count of 1 is
                // written as 0 and this request runs; the next call reads 0, resets the engine to
                // the default and posts TranslationChangedEvent for subscribers.
                int count = (int) PrefsCache.read(50, "tryAIDailyRemaining");
                if (count > 0) {
                    PrefsCache.writeAsync(count - 1, "tryAIDailyRemaining");
                } else {
                    PrefsCache.writeAsync(0, "tryAIDailyRemaining");
                    TranslateEngines.resetSelectedEngine();
                    try {
                        EventBus.getDefault().post(new TranslationChangedEvent());
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // The comparison uses the value read before the increment. With resetAI at 300,
                // the call that reads 300, the 301st since the last reset, writes 0 and switches
                // the engine back to the default.
                int count = (int) PrefsCache.read(0, "countResetAI");
                PrefsCache.writeAsync(count + 1, "countResetAI");
                if (count >= (int) PrefsCache.read(300, "resetAI")) {
                    PrefsCache.writeAsync(0, "countResetAI");
                    TranslateEngines.resetSelectedEngine();
                    Log.e("testcountResetAI", "reset...");
                    try {
                        EventBus.getDefault().post(new TranslationChangedEvent());
                    } catch (Exception ignored) {

                    }
                }
            }
        }

        // Read after the AI check, with its own counter and the same before-increment comparison
        // against resetDeepTranslate.
        if (TranslateEngines.getSelectedEngine().equals("Deep Translate")) {
            int count = (int) PrefsCache.read(0, "countResetDeepTranslate");
            Log.e("testcountResetDeepTranslate", "countResetDeepTranslate:" + count + "  resetDeepTranslate:" + PrefsCache.read(100, "resetDeepTranslate"));
            PrefsCache.writeAsync(count + 1, "countResetDeepTranslate");

            if (count >= (int) PrefsCache.read(300, "resetDeepTranslate")) {
                PrefsCache.writeAsync(0, "countResetDeepTranslate");
                TranslateEngines.resetSelectedEngine();
                Log.e("testcountResetDeepTranslate", "reset...");
                try {
                    EventBus.getDefault().post(new TranslationChangedEvent());
                } catch (Exception ignored) {

                }
            }

        }

    }

    /**
     * Null and unrecognised names fall through to the hub. Server engines differ only in the
     * provider code passed to translateViaServer, and MultiTypeHolder receives that code with the
     * answer.
     */
    public void dispatchTranslate(String engine, String text) {
        if (engine == null) {
            translateViaHub(text);
        } else if (engine.equals("Google Translate")) {
            translateViaHub(text);
        } else if (engine.equals("Gemini AI Translate")) {
            translateViaServer(text, "geminiai");
        } else if (engine.equals("ChatGPT Translate")) {
            translateViaServer(text, "chatgpt");
        } else if (engine.equals("Offline Translate")) {
            translateOffline(text);
        } else if (engine.equals("Yandex Translate")) {
            translateViaServer(text, "yandex");
        } else if (engine.equals("Microsoft Translate")) {
            translateViaServer(text, "microsoft");
        } else if (engine.equals("Baidu Translate")) {
            translateViaServer(text, "baidu");
        } else if (engine.equals("Deep Translate")) {
            translateViaServer(text, "deep");
        } else if (engine.equals("Google Translate Backup")) {
            translateViaServer(text, "gce");
        } else if (engine.equals("Gemini AI Translate Direct")) {
            // Square brackets in the text become apostrophes, so the only brackets in the prompt
            // input are those of the JSON array built by toNumberedJson.
            String blocked = text.replace("[", "'").replace("]", "'");
            String jsonInput = toNumberedJson(blocked);
            // The Firebase AI region comes from preferences (default "global"), and the request
            // times out after 12000 ms.
            String aiRegion = (String) PrefsCache.read("global", "firebaseAiRegion");
            TemplateGenerativeModel ai = FirebaseAI.getInstance(
                    GenerativeBackend.vertexAI(aiRegion)
            ).templateGenerativeModel(new RequestOptions(12000L));
            TemplateGenerativeModelFutures client = TemplateGenerativeModelFutures.from(ai);
            HashMap<String, Object> vars = new HashMap<>();
            // The template receives the target language, not its region code, and reverseOrder is
            // not applied here.
            vars.put("targetLanguage", getTargetLanguage());
            vars.put("input", jsonInput);
            ListenableFuture<GenerateContentResponse> future = client.generateContent(getTemplateId(), vars);
            ExecutorService executor = ThreadPools.getSingleExecutor();
            // retry is true, so a failed or mismatched reply moves on to retryTranslate rather
            // than straight to a message.
            Runnable listener = () -> onAiResult(future, text, true);
            future.addListener(listener, executor);
        } else if (engine.equals("ChatGPT Translate Direct")) {
            translateViaServer(text, "chatgptpro");
        } else {
            translateViaHub(text);
        }

    }

    // Reads a numbered model reply: a JSON array first, else "(n) text" markers in plain text.
    public static String parseNumberedResults(String raw) {
        if (raw == null) return "";
        String parsed = "";
        try {
            // First pass: the reply as a JSON array. Example: ["(1) Hola", "(2) Mundo"] has each
            // "(n)" prefix stripped and becomes "Hola\nMundo". A reply that is not valid JSON
            // throws and reaches the text fallback with parsed empty.
            JSONArray arr = new JSONArray(raw);
            ArrayList<String> cleaned = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                String item = arr.optString(i, "");
                String candidate = item == null
                        ? ""
                        : Normalizer.normalize(item, Normalizer.Form.NFKC).trim()
                                .replaceFirst("^\\(\\d+\\)\\s*", "").trim();
                if (!candidate.isEmpty()) cleaned.add(candidate);
            }
            parsed = TextUtils.join("\n", cleaned).trim();
            boolean invalid = false;
            if (parsed == null || parsed.isEmpty()) {
                invalid = true;
            } else {
                String norm = Normalizer.normalize(parsed, Normalizer.Form.NFKC);
                // Any "(2)" or higher marker left inside the joined items means the model merged
                // several numbered lines into one element. Markers "(0)" and "(1)" do not match,
                // so a lone leading one is tolerated.
                Pattern marker = Pattern.compile("\\((?:[2-9]|\\d{2,})\\)");
                Matcher m = marker.matcher(norm);
                if (m.find()) invalid = true;
            }

            if (invalid) parsed = "";
        } catch (Exception e) {
            parsed = "";
        }

        // Text fallback on the raw reply. Example: ["(1) Hola (2) Mundo"] fails the marker check
        // above; here group 2 yields "Hola" and then Mundo"], which cleanNumberedItem trims to
        // "Mundo".
        if (parsed.isEmpty()) {
            String fixed = raw.trim();
            fixed = Normalizer.normalize(fixed, Normalizer.Form.NFKC);
            // Unescapes \" left by a reply that quotes JSON strings but is not itself a valid
            // array.
            fixed = fixed.replace("\\\"", "\"");
            ArrayList<String> cleaned = new ArrayList<>();
            // Captures each "(n)" marker's text up to the next marker or the end of input; DOTALL
            // lets one item span newlines.
            Pattern p = Pattern.compile("\\((\\d+)\\)\\s*(.*?)(?=\\s*\\(\\d+\\)|$)", Pattern.DOTALL);
            Matcher m = p.matcher(fixed);

            while (m.find()) {
                String candidate = cleanNumberedItem(m.group(2));
                if (!candidate.isEmpty()) cleaned.add(candidate);
            }

            parsed = TextUtils.join("\n", cleaned).trim();
        }

        return parsed;
    }

    /**
     * Strips runs of whitespace, brackets, braces, quotes, guillemets and commas (including the
     * Arabic and full-width commas) from both ends, then any leading "(n)". Null yields "".
     */
    private static String cleanNumberedItem(String s) {
        if (s == null) return "";
        s = Normalizer.normalize(s, Normalizer.Form.NFKC).trim();
        s = s.replaceAll("^[\\s\\[\\]\\{\\}\",\u060c，'„“‘’«»]+", "");
        s = s.replaceAll("[\\s\\[\\]\\{\\}\",\u060c，'„“‘’«»]+$", "");
        s = s.replaceFirst("^\\(\\d+\\)\\s*", "");
        s = s.trim();
        return s;
    }

    /**
     * Example: "Hi\nBye" becomes ["(1) Hi","(2) Bye"]. If building the array throws, the cleaned
     * plain text is returned instead.
     */
    public static String toNumberedJson(String input) {
        String normalized = Normalizer.normalize(input, Normalizer.Form.NFKC);
        // Existing "(n)" markers are removed first, so the only markers the model sees are this
        // numbering, which parseNumberedResults relies on.
        String clean = normalized.replaceAll("\\(\\d+\\)", "");
        // String.split drops trailing empty strings, so "a\n\n" yields one entry.
        String[] lines = clean.split("\n");

        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < lines.length; i++) {
                arr.put("(" + (i + 1) + ") " + lines[i]);
            }
            return arr.toString();
        } catch (Exception ignored) {
            return clean;
        }
    }


    public static void retryTranslate(TranslateController controller, String text) {
        // Second failure of the same request. If the backup preference names the direct template
        // engine, which was presumably the first backup, the final attempt is offline; otherwise
        // it is a template request.
        if (controller.backupTried) {
            String selected = (String) PrefsCache.read("Gemini AI Translate Direct", "remoteGoogleBackup");
            if (selected.equals("Gemini AI Translate Direct")) {
                controller.translateIfRegionSupported(text);
                return;
            }
            String jsonInput = toNumberedJson(text.replace("[", "'").replace("]", "'"));
            String aiRegion = (String) PrefsCache.read("global", "firebaseAiRegion");
            TemplateGenerativeModel ai = FirebaseAI.getInstance(GenerativeBackend.vertexAI(aiRegion)).templateGenerativeModel(new RequestOptions(12000L));
            TemplateGenerativeModelFutures client = TemplateGenerativeModelFutures.from(ai);
            HashMap<String, Object> vars = new HashMap<>();
            vars.put("targetLanguage", controller.getTargetLanguage());
            vars.put("input", jsonInput);
            ListenableFuture<GenerateContentResponse> future = client.generateContent(controller.getTemplateId(), vars);
            ExecutorService executor = ThreadPools.getSingleExecutor();
            // retry is false here, so this last attempt ends in onAiResult's failure message
            // instead of another fallback.
            future.addListener(() -> controller.onAiResult(future, text, false), executor);
        } else {
            // Set before dispatching, so any failure callback from the backup request sees it and
            // takes the final branch.
            controller.backupTried = true;
            String engine = TranslateEngines.getSelectedEngine();
            String service;
            // The backup is keyed on the selected engine, not on the engine actually used when a
            // remote default redirected the request. Remote backup values default to the direct
            // template engine. Offline and unknown selections go to the "gce" server provider.
            if (engine.equals("Google Translate")) {
                service = (String) PrefsCache.read("Gemini AI Translate Direct", "remoteGoogleBackup");
            } else if (engine.equals("Gemini AI Translate")) {
                service = (String) PrefsCache.read("Gemini AI Translate Direct", "remoteGeminiBackup");
            } else if (engine.equals("ChatGPT Translate")) {
                service = (String) PrefsCache.read("Gemini AI Translate Direct", "remoteChatGPTBackup");
            } else if (engine.equals("Microsoft Translate") || engine.equals("Yandex Translate") || engine.equals("Baidu Translate")|| engine.equals("Deep Translate")) {
                // These engines fall back to the direct Gemini request
                service = "Gemini AI Translate Direct";
            } else {
                service = "Google Translate Backup";
            }

            controller.dispatchTranslate(service, text);
            // Each first-stage fallback counts as a failed request.
            controller.scheduleUsageReport();
        }
    }


    public void translateOffline(String text) {
        // Resets the answer counters that onOfflineLine counts against before any line is sent.
        pendingText = "";
        offlineAnswered = 0;
        offlineFailed = false;
        Log.e("-->", "--> getDataGooOff........");
        Log.e("<--", "<-- getDataGooOff........");

        // Each line is translated separately and its result written back at the same index. Empty
        // text still yields one empty line and one request.
        String[] lines = text.split("\n");

        for (int index = 0; index < lines.length; index++) {
            // After the first line, getTranslator returns the cached client because the language
            // key is unchanged.
            Translator client = getTranslator();
            Task<String> task = client.translate(lines[index]);
            final int line = index;
            // Both listeners run on the main thread, so onOfflineLine updates its counters from a
            // single thread; failure passes null.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, result -> onOfflineLine(line, lines, result));
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> onOfflineLine(line, lines, null));
        }
    }

    public void translateViaHub(final String text) {
        boolean reconnect;
        // Decided under the limiter lock. Trace: the first two limited states (eventCount 0 and 1)
        // reconnect and raise eventCount; from eventCount 2 on, the limited flag and window are
        // only cleared, with no reconnect.
        synchronized (EventRateLimiter.class) {
            if (!EventRateLimiter.limited) {
                reconnect = false;
            } else if (EventRateLimiter.eventCount >= 2) {
                // Give up reconnecting after two attempts
                EventRateLimiter.limited = false;
                EventRateLimiter.eventWindow.clear();
                reconnect = false;
            } else {
                reconnect = true;
            }
        }
        if (reconnect) {
            Log.e("NET_TEST CONNECTION_BAD", "Reconnect before getDataHub");
            synchronized (ApiClients.class) {
                Log.e("NET_TEST", "===== CLEAR AND RECONNECT =====");
                // Nulls the shared HTTP client and both Retrofit instances under the ApiClients
                // lock before getTranslateApi is called below.
                ApiClients.okHttpClient = null;
                ApiClients.translateRetrofit = null;
                ApiClients.ocrRetrofit = null;
                Log.e("NET_TEST", "===== NETWORK CLEARED =====");
            }
            synchronized (EventRateLimiter.class) {
                // eventCount is not lowered in this method, so the two-reconnect limit persists
                // across requests.
                EventRateLimiter.eventCount++;
                EventRateLimiter.limited = false;
                EventRateLimiter.eventWindow.clear();
            }
        }

        // elapsedRealtime is monotonic, so the duration recorded in hubCallback is unaffected by
        // wall-clock changes.
        final long startTime = SystemClock.elapsedRealtime();

        final String srcLang;
        final String dstLang;

        if (reverseOrder) {
            srcLang = getTargetRegion();
            dstLang = getSourceRegion();
        } else {
            srcLang = getSourceRegion();
            dstLang = getTargetRegion();
        }

        // The stored skuId (default empty) is sent as the request key; lookupWord and
        // translateViaServer send it the same way.
        final String requestKey = (String) PrefsCache.read("", "skuId");

        ApiClients.getTranslateApi()
                .translateHub(requestKey, RequestHolder.createHubRequest(srcLang, dstLang, text))
                .enqueue(hubCallback(
                        startTime,
                        text,
                        srcLang,
                        dstLang
                ));
    }

    public void lookupWord(String text) {
        String src;
        String dst;
        if (reverseOrder) {
            src = getTargetRegion();
            dst = getSourceRegion();
        } else {
            src = getSourceRegion();
            dst = getTargetRegion();
        }
        TranslateApi api = ApiClients.getTranslateApi();
        String signature = (String) PrefsCache.read("", "skuId");
        // One shared request object is created on first use and then mutated in place by later
        // calls.
        WordRequest request = RequestHolder.wordRequest;
        if (request == null) {
            RequestHolder.wordRequest = new WordRequest(src, dst, text);
        } else {
            request.setFrom(src);
            RequestHolder.wordRequest.setTo(dst);
            RequestHolder.wordRequest.setWord(text);
        }
        // Results go to DispatchWrapper with this controller and code 11.
        api.translateWord(signature, RequestHolder.wordRequest).enqueue(new DispatchWrapper(this, 11));
    }

    /**
     * Same shared-request rule as lookupWord; the provider and premium flag are also
     * overwritten on each call.
     */
    public void translateViaServer(String text, String provider) {
        String src;
        String dst;
        if (reverseOrder) {
            src = getTargetRegion();
            dst = getSourceRegion();
        } else {
            src = getSourceRegion();
            dst = getTargetRegion();
        }
        TranslateApi api = ApiClients.getTranslateApi();
        String signature = (String) PrefsCache.read("", "skuId");
        TextRequestWithProvider request = RequestHolder.textRequest;
        if (request == null) {
            RequestHolder.textRequest = new TextRequestWithProvider(src, dst, text, provider, AppUtil.isPremium());
        } else {
            request.setFrom(src);
            RequestHolder.textRequest.setTo(dst);
            RequestHolder.textRequest.setText(text);
            RequestHolder.textRequest.setProvider(provider);
            RequestHolder.textRequest.setPremiumUser(AppUtil.isPremium());
        }
        // MultiTypeHolder gets the original text, the provider and the codes actually sent, plus
        // code 7, with this controller.
        api.translateText(signature, RequestHolder.textRequest).enqueue(new MultiTypeHolder(this, text, provider, src, dst, 7));
    }

    public static boolean initialized;
    /**
     * Cached per instance; getTranslator closes and replaces it when the language pair changes.
     */
    public Translator translator;

    // Reuses the offline translator while the language pair is unchanged
    public Translator getTranslator() {
        // The pair key is the source and target languages concatenated, and it is stored in
        // preferences. A new instance still builds a client, because its translator is null.
        String cached = (String) PrefsCache.read("", "optionsLanguage");
        String key = getSourceLanguage() + getTargetLanguage();
        if (translator != null && cached.equals(key)) return translator;

        // The old client is closed before being replaced.
        if (translator != null) translator.close();

        String src = LanguageSettings.convert(getSourceLanguage(), LanguageSettings.mlKitCodes);
        String dst = LanguageSettings.convert(getTargetLanguage(), LanguageSettings.mlKitCodes);

        // A language without an ML Kit code makes these throw, and nothing here catches it, so
        // translateOffline stops at its first line.
        Objects.requireNonNull(src);
        Objects.requireNonNull(dst);

        translator = Translation.getClient(new TranslatorOptions.Builder().setSourceLanguage(src).setTargetLanguage(dst).build());
        PrefsCache.write(key, "optionsLanguage");
        return translator;
    }

    /**
     * When true, each of the four getters below prefers the custom language where one is set and
     * otherwise falls back to the global setting.
     */
    public boolean useCustomRegion;

    public String getSourceLanguage() {
        return useCustomRegion
                ? (LanguageSettings.customSourceLanguage != null
                ? LanguageSettings.customSourceLanguage
                : LanguageSettings.getSourceLanguage())
                : LanguageSettings.getSourceLanguage();
    }

    /**
     * Region getters convert the custom language through regionCodes for the server requests,
     * while the language getters feed ML Kit and the template.
     */
    public String getSourceRegion() {
        return useCustomRegion
                ? (LanguageSettings.customSourceLanguage != null
                ? LanguageSettings.convert(LanguageSettings.customSourceLanguage, LanguageSettings.regionCodes)
                : LanguageSettings.getSourceRegion())
                : LanguageSettings.getSourceRegion();
    }

    public String getTargetLanguage() {
        return useCustomRegion
                ? (LanguageSettings.customTargetLanguage != null
                ? LanguageSettings.customTargetLanguage
                : LanguageSettings.getTargetLanguage())
                : LanguageSettings.getTargetLanguage();
    }

    public String getTargetRegion() {
        return useCustomRegion
                ? (LanguageSettings.customTargetLanguage != null
                ? LanguageSettings.convert(LanguageSettings.customTargetLanguage, LanguageSettings.regionCodes)
                : LanguageSettings.getTargetRegion())
                : LanguageSettings.getTargetRegion();
    }


    public void translateIfRegionSupported(String text) {
        // Offline translation is tried only when both languages are in offlineLanguages; otherwise
        // the request ends with a message.
        if (LanguageSettings.offlineLanguages.contains(getSourceLanguage()) &&
                LanguageSettings.offlineLanguages.contains(getTargetLanguage())) {
            translateOffline(text);
        } else {
            callback.showMessage("Translate fail, please try region modes", true);
        }
    }

    /**
     * Incremented by scheduleUsageReport, which is called on each first-stage fallback and on each
     * hub failure.
     */
    public int callCount = 0;

    // Counts failed requests; every tenth call a usage report went to an ads/analytics SDK's
    // background registry, which is not part of this program, so only the count remains.
    public void scheduleUsageReport() {
        // The post-increment marks calls 1, 11, 21 and so on.
        if (callCount++ % 10 == 0) {
            Log.e("usage", "failed translate requests: " + callCount);
        }
    }

    /** Hands a finished translation to the callback, through the method its mode expects. */
    public void deliver(String translated) {
        // Set per request by translateWithQuota, so the mode is that of the latest request on this
        // controller.
        if (retryOnFailure) {
            callback.onResult(translated);
        } else {
            callback.onTranslated(translated);
        }
    }

    /** Server prompt template that the direct Gemini request fills with targetLanguage and input. */
    public String getTemplateId() {
        // Template id comes from preferences, defaulting to "translate".
        return (String) PrefsCache.read("translate", "firebaseAiTemplate");
    }

    /**
     * Result of a direct Gemini request, read on a background thread and handled on the main
     * thread. The numbered reply is delivered when it has as many lines as the request. Otherwise,
     * with retry set, the request goes on to the backup engines; without it, the user is told.
     */
    public void onAiResult(Future<GenerateContentResponse> future, String text, boolean retry) {
        String parsed;
        try {
            // Runs only after the future completes, so get returns at once. A thrown failure or a
            // timeout leaves parsed null. A null reply text parses to "".
            parsed = parseNumberedResults(future.get().getText());
        } catch (Exception e) {
            Log.e("abcb", "error gemini: " + e.getMessage());
            parsed = null;
        }
        final String translated = parsed;
        ThreadPools.runOnMainThread(() -> {
            // Delivery requires equal line counts, e.g. a three-line request with a two-line reply
            // fails. A null result skips the mismatch log but still retries or reports.
            if (translated != null && AppUtil.countLines(translated) == AppUtil.countLines(text)) {
                deliver(translated);
                return;
            }
            if (translated != null) {
                AppUtil.logAiSizeMismatch(getSourceRegion(), getTargetRegion(), text, translated);
            }
            if (retry) {
                retryTranslate(this, text);
            } else {
                callback.showMessage("Translate fail, please try region modes", true);
            }
        });
    }

    /** Answers of the offline request in progress: how many lines have answered, and if any failed. */
    public int offlineAnswered;
    public boolean offlineFailed;

    /**
     * Each line's translation replaces the line at its index; once every line has answered, the
     * joined text is delivered, or the user is told if any line failed (e.g. no model on device).
     */
    public void onOfflineLine(int index, String[] lines, String translated) {
        if (translated == null) {
            offlineFailed = true;
        } else {
            lines[index] = translated;
        }
        // Pre-increment: with three lines, the third answer brings the count to 3 and falls
        // through. A failed line keeps its source text, but the failure flag decides the outcome.
        if (++offlineAnswered < lines.length) return;
        if (offlineFailed) {
            callback.showMessage("Translate fail, please try region modes", true);
        } else {
            deliver(TextUtils.join("\n", lines));
        }
    }

    /**
     * Callback of the hub request. The answer's time is recorded against its provider, so slow
     * "gcev2" answers mark the connection for a reconnect (see translateViaHub). A failed request
     * or an answer whose line count differs from the request goes to the backup engines.
     */
    public Callback<ProviderResult> hubCallback(final long startTime, final String text, final String srcLang, final String dstLang) {
        return new Callback<ProviderResult>() {
            @Override
            public void onResponse(Call<ProviderResult> call, Response<ProviderResult> response) {
                ProviderResult result = response.body();
                // Retrofit gives a null body for non-success HTTP codes as well, so those also
                // fall back without recording a timing.
                if (result == null || result.getText() == null) {
                    Log.e("abcb", "response hub error: .....");
                    retryTranslate(TranslateController.this, text);
                    return;
                }
                EventRateLimiter.recordEvent(SystemClock.elapsedRealtime() - startTime, result.getProvider());
                String translated = result.getText();
                // Equal line counts deliver; otherwise the fallback starts before the mismatch is
                // logged.
                if (AppUtil.countLines(translated) == AppUtil.countLines(text)) {
                    deliver(translated);
                } else {
                    retryTranslate(TranslateController.this, text);
                    AppUtil.logDefaultTranslateFailure(srcLang, dstLang, text, translated);
                }
                String provider = result.getProvider();
                // Providers other than the two gcev2 variants are logged whether or not the text
                // was delivered. A null provider is not logged.
                if (provider != null && !provider.equalsIgnoreCase("gcev2") && !provider.equalsIgnoreCase("gcev2raw")) {
                    AppUtil.logNotRealProviderFailure(srcLang, dstLang, text, translated);
                }
            }

            @Override
            public void onFailure(Call<ProviderResult> call, Throwable t) {
                // Transport failures count as failed requests and enter the same fallback chain as
                // bad answers.
                scheduleUsageReport();
                retryTranslate(TranslateController.this, text);
                Log.e("abcb", "error hub: " + t.getMessage());
            }
        };
    }

}
