/*
 * Runs text recognition on a captured bitmap and hands the result to an OcrListener host on the
 * main thread. dispatchRecognition chooses the path from the selected engine and source language:
 * an ML Kit recognizer, a shared batch engine, or a multipart upload to the cloud OCR API.
 * handleRecognitionResult turns ML Kit output into one plain string (modes 1 and 3) or into
 * laid-out TextBlocks, then finishRecognition colours the blocks. detectPageLanguage,
 * suggestLanguage and their helpers guess the page's script and language, and may rescan with
 * another recognizer or the cloud and post a language-switch suggestion. Each capture raises
 * captureSerial, and work stamped with an older serial cannot post a suggestion.
 */
package ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import api.TextElement;
import api.TextPayload;

import app.CameraFrameProcessor;
import app.TaskRunnable;
import app.core4.ApiClients;
import app.core4.ColorExtractor;
import app.core4.LanguageDeclineTracker;
import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import app.core4.Region;
import app.core4.RegionColorDetector;
import app.core4.ThreadPools;
import app.tts.AppUtil;
import app.tts.ColorUtil;
import app.tts.SettingsUtil;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.nl.languageid.IdentifiedLanguage;
import com.google.mlkit.nl.languageid.LanguageIdentification;
import com.google.mlkit.nl.languageid.LanguageIdentifier;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions;
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions;
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseStyleNew;

import engine.EngineHolder;

import events.OcrFailedEvent;
import model.TextBlock;
import model.TextRegion;

import task.runner.BitmapTestRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Keeps ML Kit clients and per-capture state across captures. Clients are created lazily and
 * reused. Volatile fields are read from executor threads and from main-thread callbacks.
 */
public final class TextRecognizer {
    public final Context context;
    /**
     * Typed as Object but always cast to OcrListener when used. The constructor only accepts an
     * OcrListener, so those casts hold.
     */
    public final Object host;
    public com.google.mlkit.vision.text.TextRecognizer defaultRecognizer;
    /**
     * Only one script-specific client is held at a time. The language it was built for is kept in
     * the "languagecognizer" preference, and getRecognizerFor compares against that value.
     */
    public com.google.mlkit.vision.text.TextRecognizer languageRecognizer;
    /**
     * The Japanese, Korean and Devanagari clients here are used only for the rescans in
     * detectPageLanguage. They are kept apart from languageRecognizer, so a rescan never closes
     * the client that dispatchRecognition uses.
     */
    public com.google.mlkit.vision.text.TextRecognizer japaneseRecognizer;
    public com.google.mlkit.vision.text.TextRecognizer koreanRecognizer;
    public com.google.mlkit.vision.text.TextRecognizer devanagariRecognizer;
    public LanguageIdentifier languageIdentifier;
    public int frameIndex = 0;
    /**
     * Set by submitBitmap for widget styles 3 and 4 while a frame is being handled. Frames that
     * arrive meanwhile only replace pendingBitmap.
     */
    public boolean isProcessingFrame = false;
    public Bitmap lastBitmap;
    /**
     * Set by suggestLanguage when an "Auto (Latin Characters)" source turns out to be a CJK,
     * Korean or Devanagari page. It is cleared when such a page reads as Latin or Vietnamese.
     * dispatchRecognition reads it only for that auto source.
     */
    public volatile String autoDetectedLanguage;
    /**
     * Recomputed at each dispatch as the inverse of cancelRequested, which is then cleared. A
     * single cancel request therefore turns off auto-detection for the next capture only.
     */
    public volatile boolean enabled = true;
    public volatile boolean cancelRequested;
    public volatile boolean busy;
    /**
     * Cleared at each dispatch. While set, identifyLanguage throws and detectPageLanguage skips
     * its rescans.
     */
    public volatile boolean closed;
    /**
     * Raised once per dispatch. Recognition paths copy it when they start, and suggestLanguage
     * compares that copy with the current value to drop results from older captures.
     */
    public volatile int captureSerial;
    /**
     * All four stage times are SystemClock.elapsedRealtime milliseconds. A value of 0 means the
     * stage has not been reached, which logPerformance reports as -1.
     */
    public volatile long captureStartTime;
    public volatile long guessDoneTime;
    public volatile long ocrDoneTime;
    public volatile long layoutDoneTime;
    /**
     * Wall-clock milliseconds. Before this time, detectPageLanguage skips its script rescans; it
     * is set 20 s ahead after a round of rescans finds nothing.
     */
    public long retryAfter;
    /**
     * Wall-clock milliseconds. Before this time, cloud reads for language detection are skipped;
     * readWithCloud sets it 60 s ahead when a read fails or tells nothing.
     */
    public volatile long cloudBackoffUntil;
    /**
     * Created on the first batch recognition and reused by every later one.
     */
    public EngineHolder pendingBatch;
    /**
     * Holds only the newest frame that arrived while isProcessingFrame was set; older waiting
     * frames are overwritten.
     */
    public Bitmap pendingBitmap;

    /**
     * Queues a BitmapTestRunnable on the serial executor as soon as the object exists. That work
     * runs in order with the language checks queued later on the same executor.
     */
    public TextRecognizer(Context context, OcrListener host) {
        this.context = context;
        this.host = host;
        app.core4.ThreadPools.getSerialExecutor().execute(new task.runner.BitmapTestRunnable(1));
    }

    /**
     * Main entry for one capture. It resets the stage timers, cancel flags and the closed flag,
     * raises the serial, then routes the bitmap. The cloud engine takes sources outside
     * cloudSources; otherwise the checks run in order: custom OCR sources, special sources that
     * are also cloud sources (batch), other special sources (cloud API), auto-Latin with a
     * detected language, and finally the default Latin client.
     */
    public final void dispatchRecognition(Bitmap bitmap, boolean inline) {
        captureStartTime = android.os.SystemClock.elapsedRealtime();
        layoutDoneTime = 0;
        guessDoneTime = 0;
        ocrDoneTime = 0;
        // Raised before any recognition starts, so every callback of this capture carries the new
        // value and results of earlier captures compare as stale.
        captureSerial++;
        // The order matters: enabled must read cancelRequested before the next line clears it.
        enabled = !cancelRequested;
        cancelRequested = false;
        busy = false;
        closed = false;
        // Engine names are compared as exact strings. A source listed in cloudSources falls
        // through to the on-device routing below even while the cloud engine is selected.
        if (OcrHelper.getSelectedEngine().equals("Cloud Text Recognition")) {
            if (!app.core4.LanguageSettings.cloudSources.contains(app.core4.LanguageSettings.getSource())) {
                recognizeViaCloudApi(bitmap, null, inline);
                // recognizeViaCloudApi only queues the upload, so the engine setting is still
                // unchanged here. Each cloud capture counts up "countResetApiOCR" until it reaches
                // the "resetApiOCR" limit.
                if (OcrHelper.getSelectedEngine().equals("Cloud Text Recognition")) {
                    // The old count is compared, not the new one. With the defaults (counter 0,
                    // limit 300), the 301st counted capture reads 300, resets the counter to 0 and
                    // stores "Device Text Recognition" under HAWK_OCR.
                    int attempts = (Integer) PrefsCache.read(0, "countResetApiOCR");
                    Log.e("testcountResetApiOCR",
                            "countResetApiOCR:" + attempts + "  resetApiOCR:" + PrefsCache.read(100, "resetApiOCR"));
                    PrefsCache.writeAsync(attempts + 1, "countResetApiOCR");
                    if (attempts >= (Integer) PrefsCache.read(300, "resetApiOCR")) {
                        PrefsCache.writeAsync(0, "countResetApiOCR");
                        PrefsCache.write("Device Text Recognition", "HAWK_OCR");
                        Log.e("testcountResetApiOCR", "reset...");
                        try {
                            // A failed post is swallowed so the switch-back cannot throw out of
                            // the dispatch.
                            EventBus.getDefault().post(new OcrFailedEvent());
                        } catch (Exception ignored) {
                        }
                    }
                }
                // Returning here keeps the cloud path from also starting an on-device recognizer
                // for the same bitmap.
                return;
            }
        }
        String source = app.core4.LanguageSettings.getSource();
        if (app.core4.LanguageSettings.customOcrSources.contains(source)) {
            recognize(getRecognizerFor(app.core4.LanguageSettings.getSource()), bitmap, inline);
        } else if (app.core4.LanguageSettings.specialOcrSources.contains(app.core4.LanguageSettings.getSource())
                && app.core4.LanguageSettings.cloudSources.contains(app.core4.LanguageSettings.getSource())) {
            recognizeViaBatch(bitmap, inline);
        } else if (app.core4.LanguageSettings.specialOcrSources.contains(app.core4.LanguageSettings.getSource())) {
            recognizeViaCloudApi(bitmap, null, inline);
        } else if (autoDetectedLanguage != null && "Auto (Latin Characters)".equals(app.core4.LanguageSettings.getSource())) {
            recognize(getRecognizerFor(autoDetectedLanguage), bitmap, inline);
        } else {
            // The default Latin client is made once and reused by this method and
            // recognizeOnDevice.
            if (defaultRecognizer == null) {
                defaultRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
            }
            recognize(defaultRecognizer, bitmap, inline);
        }
    }

    /**
     * Same routing as the on-device part of dispatchRecognition, but every special source goes to
     * the batch engine. It resets no capture state and does not raise the serial, so results keep
     * the current capture's serial.
     */
    public final void recognizeOnDevice(Bitmap bitmap, boolean inline) {
        if (app.core4.LanguageSettings.customOcrSources.contains(app.core4.LanguageSettings.getSource())) {
            recognize(getRecognizerFor(app.core4.LanguageSettings.getSource()), bitmap, inline);
        } else if (app.core4.LanguageSettings.specialOcrSources.contains(app.core4.LanguageSettings.getSource())) {
            recognizeViaBatch(bitmap, inline);
        } else {
            if (defaultRecognizer == null) {
                defaultRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
            }
            recognize(defaultRecognizer, bitmap, inline);
        }
    }

    /**
     * Entry for frames from the service. In service modes 0 and 2 with widget style 3 or 4, only
     * one frame at a time is handed to a BitmapCopyRunnable; a frame arriving meanwhile is parked
     * in pendingBitmap. All other frames are dispatched directly with inline false.
     */
    public final void submitBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            deliverFailure(null, "Bitmap is invalid", false);
            return;
        }
        int serviceMode = ScreenTranslateService.translateMode;
        if (serviceMode == 0 || serviceMode == 2) {
            int style = WidgetChooseStyleNew.getStyle();
            if (style == 3 || style == 4) {
                // While a frame is in flight the newest frame replaces any parked one, so at most
                // one frame waits.
                if (isProcessingFrame) {
                    pendingBitmap = bitmap;
                    return;
                }
                isProcessingFrame = true;
                pendingBitmap = null;
                ThreadPools.getParallelExecutor().execute(new BitmapCopyRunnable(this, bitmap, 0));
                return;
            }
        }
        // A recycled or null bitmap never gets here, since it was already reported as "Bitmap is
        // invalid".
        dispatchRecognition(bitmap, false);
    }

    /**
     * Starts an asynchronous ML Kit scan with rotation 0. A RecognitionCodec receives the result
     * on the main thread, and a CameraFrameProcessor receives failures. A null or recycled bitmap
     * is reported as a failure before any scan starts.
     */
    public final void recognize(com.google.mlkit.vision.text.TextRecognizer engine, Bitmap bitmap, boolean inline) {
        if (bitmap == null || bitmap.isRecycled()) {
            deliverFailure(bitmap, "Bitmap is invalid", inline);
            return;
        }
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        String cachedLanguage = null;
        // The stored language is passed on only for the script-specific client, because the
        // preference records what that client was built for.
        if (engine != null && engine == languageRecognizer) {
            cachedLanguage = (String) PrefsCache.read("", "languagecognizer");
        }
        // The serial is copied before the scan starts, so a newer dispatch during the scan makes
        // this result compare as stale.
        int serialAtStart = captureSerial;
        Task<Text> scannedTask = engine.process(image);
        RecognitionCodec onSuccess = new RecognitionCodec(this, cachedLanguage, image, bitmap, serialAtStart, inline);
        scannedTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccess);
        scannedTask.addOnFailureListener(new CameraFrameProcessor(this, bitmap, inline));
    }

    /**
     * Sends the bitmap to the shared batch engine. The first call creates an EngineHolder tagged
     * with the current source language, with an empty queue, and starts its EngineTask. Later
     * calls reuse that holder whatever the source is by then.
     */
    public final void recognizeViaBatch(Bitmap bitmap, boolean inline) {
        int serialAtStart = captureSerial;
        if (pendingBatch == null) {
            String selectedLanguage = app.core4.LanguageSettings.getSource();
            EngineHolder batch = new EngineHolder(3);
            batch.language = "";
            batch.queue = new ArrayList<>();
            batch.language = selectedLanguage;
            ThreadPools.getSecondaryExecutor().execute(new EngineTask(batch, 0));
            pendingBatch = batch;
        }
        // Each bitmap is wrapped with its inline flag and serial and queued through a
        // LogUploadRunnable on the same secondary executor that runs the EngineTask.
        EngineHolder batch = pendingBatch;
        app.core4.LanguageSettings.getSource();
        RecognitionRequest request = new RecognitionRequest(this, bitmap, inline, serialAtStart);
        ThreadPools.getSecondaryExecutor().execute(new LogUploadRunnable(0, batch, bitmap, request));
    }

    /**
     * Builds three text/plain multipart fields (language, manga flag, vertical-reading flag) and
     * leaves the upload to an OcrUploadRunnable on the single executor. The caller's thread never
     * waits for the network.
     */
    public final void recognizeViaCloudApi(Bitmap bitmap, String hint, boolean inline) {
        int serialAtStart = captureSerial;
        // Without a hint, the language field carries the target language code, not the source.
        String language = hint == null ? app.core4.LanguageSettings.getTargetCode() : hint;
        boolean manga = SettingsUtil.isMangaMode();
        SettingsUtil.cachedManga = SettingsUtil.isMangaMode();
        MediaType verticalType = null;
        // The cached vertical flag is cleared and the manga flag refreshed before upload, so later
        // layout code reads the current settings.
        SettingsUtil.cachedVertical = null;
        MediaType languageType = null;
        // If MediaType.get rejects the string, the type stays null and OkHttp sends the part
        // without a content type.
        try {
            languageType = MediaType.get("text/plain");
        } catch (IllegalArgumentException ignored) {
        }
        RequestBody languagePart = RequestBody.create(language, languageType);
        String mangaValue = String.valueOf(manga);
        MediaType mangaType = null;
        try {
            mangaType = MediaType.get("text/plain");
        } catch (IllegalArgumentException ignored) {
        }
        RequestBody mangaPart = RequestBody.create(mangaValue, mangaType);
        String verticalValue = String.valueOf(SettingsUtil.isVerticalReading());
        try {
            verticalType = MediaType.get("text/plain");
        } catch (IllegalArgumentException ignored) {
        }
        RequestBody verticalPart = RequestBody.create(verticalValue, verticalType);
        ThreadPools.getSingleExecutor().execute(
                new OcrUploadRunnable(this, bitmap, inline, languagePart, mangaPart, verticalPart, hint, serialAtStart));
    }

    /**
     * Returns the script-specific client for a language name, reusing it while the stored language
     * matches. Matching is by substring, so "Chinese - Simplified" picks the Chinese client. For
     * example, stored "Japanese" and a request for "Korean" closes the Japanese client, builds a
     * Korean one and stores "Korean".
     */
    public final com.google.mlkit.vision.text.TextRecognizer getRecognizerFor(String language) {
        // A new instance starts with a null client, so it builds one even when the preference
        // already names the same language.
        if (languageRecognizer == null || !((String) PrefsCache.read("", "languagecognizer")).equals(language)) {
            if (languageRecognizer != null) {
                // The old client is closed before it is replaced, so at most one script-specific
                // client of this kind is open.
                languageRecognizer.close();
                languageRecognizer = null;
            }
            // If no branch matches, the client stays null while the preference is still updated,
            // and null is returned.
            if (language.contains("Chinese")) {
                languageRecognizer = TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());
            } else if (language.contains("Korean")) {
                languageRecognizer = TextRecognition.getClient(new KoreanTextRecognizerOptions.Builder().build());
            } else if (language.contains("Japanese")) {
                languageRecognizer = TextRecognition.getClient(new JapaneseTextRecognizerOptions.Builder().build());
            } else if (app.core4.LanguageSettings.devanagariSources.contains(language)) {
                languageRecognizer = TextRecognition.getClient(new DevanagariTextRecognizerOptions.Builder().build());
            }
            Log.e("createRecognizer", language + " " + (String) PrefsCache.read("", "languagecognizer"));
            PrefsCache.write(language, "languagecognizer");
        }
        return languageRecognizer;
    }

    /**
     * Turns an ML Kit result into output for the host. An empty hint falls back to the source
     * language. Service modes 1 and 3 get one sorted string. All other modes go through line
     * building, optional page-mode detection, layout and colouring in finishRecognition.
     */
    public static void handleRecognitionResult(TextRecognizer textRecognizer, Text scanResult, Bitmap bitmap,
            boolean inline, String hintLanguage) {
        String hint = TextUtils.isEmpty(hintLanguage) ? app.core4.LanguageSettings.getSource() : hintLanguage;
        List scanned = scanResult.getTextBlocks();
        SettingsUtil.cachedManga = SettingsUtil.isMangaMode();
        SettingsUtil.cachedVertical = null;
        // A result with no blocks becomes a "No text" failure, which deliverFailure turns into
        // detectBlockedMessage's text.
        if (scanned.size() == 0) {
            textRecognizer.deliverFailure(bitmap, "No text", inline);
            return;
        }
        int serviceMode = ScreenTranslateService.translateMode;
        // Modes 1 and 3 need only the plain text, so block geometry is used just to order the
        // blocks.
        if (serviceMode == 1 || serviceMode == 3) {
            ArrayList list = new ArrayList<>();
            list.addAll(scanned);
            if (app.core4.LanguageSettings.verticalSources.contains(hint)
                    && SettingsUtil.isVerticalReading()) {
                // Vertical reading: columns from right to left, each from top to bottom.
                Collections.sort(list, (a, b) -> {
                    // Blocks with a larger right edge come first; equal right edges are ordered by
                    // top. For example, rights 500 and 300 put the 500 block first.
                    Rect first = ((Text.TextBlock) a).getBoundingBox();
                    Rect second = ((Text.TextBlock) b).getBoundingBox();
                    return first.right != second.right ? Integer.compare(second.right, first.right) : Integer.compare(first.top, second.top);
                });
                String text = "";
                for (int i = 0; i < list.size(); i++) {
                    Text.TextBlock block = (Text.TextBlock) list.get(i);
                    // Every block is prefixed with a newline, and the first one is removed later
                    // by replaceFirst.
                    StringBuilder builder = new StringBuilder().append(text).append("\n");
                    String blockText = block.getText();
                    // Vertical text: the lines of a block are joined in reverse order.
                    String[] blockLines = blockText.split("\n");
                    if (blockLines.length > 1) {
                        blockText = "";
                        // For example, block text "ab\ncd" becomes "cdab". Single-line blocks keep
                        // their text.
                        for (int line = blockLines.length - 1; line >= 0; line--) {
                            blockText = blockText + blockLines[line];
                        }
                    }
                    text = builder.append(blockText).toString();
                }
                // cleanText is applied after normalizeText. If the result is empty, deliverText
                // reports "No text" instead of an empty string.
                textRecognizer.deliverText(bitmap,
                        AppUtil.cleanText(OcrHelper.normalizeText(text.replaceFirst("\n", ""))),
                        inline);
            } else {
                // Horizontal reading: rows from top to bottom, each from left to right.
                Collections.sort(list, (a, b) -> {
                    // Blocks are ordered by top edge; equal tops are ordered by left edge. For
                    // example, two blocks at top 10 are read left to right.
                    Rect first = ((Text.TextBlock) a).getBoundingBox();
                    Rect second = ((Text.TextBlock) b).getBoundingBox();
                    return first.top != second.top ? Integer.compare(first.top, second.top) : Integer.compare(first.left, second.left);
                });
                String text = "";
                for (int i = 0; i < list.size(); i++) {
                    Text.TextBlock block = (Text.TextBlock) list.get(i);
                    text = text + "\n" + block.getText();
                }
                textRecognizer.deliverText(bitmap,
                        AppUtil.cleanText(OcrHelper.normalizeText(text.replaceFirst("\n", ""))),
                        inline);
            }
            return;
        }
        // Vertical layout requires both a vertical-capable source and the vertical-reading
        // setting.
        boolean verticalSource = app.core4.LanguageSettings.verticalSources.contains(hint);
        boolean vertical = verticalSource && SettingsUtil.isVerticalReading();
        boolean horizontal = app.core4.LanguageSettings.horizontalSources.contains(hint);
        // The direction comes from a Locale built from the target code. For example, "ar" yields
        // right-to-left, so the layout can place text from the right.
        boolean rtlTarget = android.text.TextUtils.getLayoutDirectionFromLocale(
                new java.util.Locale(app.core4.LanguageSettings.getTargetCode())) == View.LAYOUT_DIRECTION_RTL;
        // The preference defaults to true and is copied into the static ColorDistance flag that
        // layout code reads.
        Boolean autoDetect = (Boolean) PrefsCache.read(Boolean.TRUE, "HAWK_AUTO_DETECT_MODE");
        ColorDistance.autoDetectMode = autoDetect;
        boolean isManga = SettingsUtil.isMangaMode();
        // These are the same codes as the detector uses: 0 for a normal page, 1 for manga read
        // horizontally, 2 for manga read vertically.
        int defaultMode = !isManga ? 0 : (vertical ? 2 : 1);
        // Lines are built with the orientation from the settings. They are rebuilt later if
        // detection picks the other orientation.
        ArrayList blocks = TextLayoutUtils.buildLines(scanned, vertical);
        BitmapPixelReader reader = null;
        // Hardware bitmaps cannot be read from the CPU. The SDK check guards the HARDWARE
        // constant, which exists only from API 26.
        if (bitmap != null && !bitmap.isRecycled()
                && (Build.VERSION.SDK_INT < 26 || bitmap.getConfig() != Bitmap.Config.HARDWARE)) {
            int bmWidth = bitmap.getWidth();
            int bmHeight = bitmap.getHeight();
            if (bmWidth > 0 && bmHeight > 0) {
                reader = new BitmapPixelReader(bitmap, bmWidth, bmHeight);
            }
        }
        // Without a reader both sizes are 0, which turns off detection below and gives
        // layoutBlocks no pixels to use.
        int readerWidth = reader == null ? 0 : bitmap.getWidth();
        int readerHeight = reader == null ? 0 : bitmap.getHeight();
        long detectStart = System.nanoTime();
        // -1 = no opinion, 0 = normal page, 1 = manga read horizontally, 2 = manga read vertically.
        int detected = -1;
        // Detection also needs a loaded model. When the model or any input is missing, detected
        // stays -1 and the settings decide.
        if (ColorDistance.autoDetectMode && !blocks.isEmpty() && reader != null && readerWidth > 0 && readerHeight > 0) {
            TreeEnsemble model = ColorDistance.loadModel();
            if (model != null) {
                // Page features for the model: block geometry, text statistics and pixel statistics.
                float[] features = new float[23];
                // Indices 0 to 16 come from block geometry and text, 17 to 20 from sampled page
                // pixels, and 21 to 22 from pixel strips beside the blocks.
                int n = blocks.size();
                float[] sizes = new float[n];
                float[] longSides = new float[n];
                float[] aspects = new float[n];
                int lastId = Integer.MIN_VALUE;
                int cjkScript = 0;
                int latins = 0;
                int upper = 0;
                int lineGroups = 0;
                int punct = 0;
                int rotated = 0;
                int nearTop = 0;
                int sumChars = 0;
                int wordCount = 0;
                double areaSum = 0.0;
                double midYSum = 0.0;
                double midYSquares = 0.0;
                for (int index = 0; index < n; index++) {
                    LayoutLine block = (LayoutLine) blocks.get(index);
                    int top = block.top;
                    // Height and width are at least 1, so the aspect ratio and normalised sizes
                    // never divide by zero.
                    int height = Math.max(1, block.bottom - top);
                    int width = Math.max(1, block.right - block.left);
                    // Only changes of lineId between neighbouring blocks are counted, so
                    // lineGroups counts runs of consecutive blocks that share an id.
                    if (block.lineId != lastId) {
                        lineGroups++;
                        lastId = block.lineId;
                    }
                    float rotation = Math.abs(block.angle);
                    String text = block.text;
                    // A block counts as rotated when its angle is between 45 and 135 degrees, or
                    // when it is more than 1.8 times wider than tall and holds more than one code
                    // point. For example, width 90 and height 40 counts, since 90 > 72.
                    if (rotation > 45f && rotation < 135f
                            || width > height * 1.8f
                            && text.codePointCount(0, text.length()) > 1) {
                        rotated++;
                    }
                    // Sizes are fractions of page width. For example, on a page 1000 wide, a 40x90
                    // block gives size 0.04 and long side 0.09.
                    float shortSide = Math.min(height, width);
                    float pageWidth = readerWidth;
                    sizes[index] = shortSide / pageWidth;
                    longSides[index] = Math.max(height, width) / pageWidth;
                    // The aspect is always at least 1. For example, 90x40 gives 2.25.
                    aspects[index] = (float) Math.max(height, width) / Math.min(height, width);
                    areaSum = (double) width * height + areaSum;
                    // The vertical centre is also divided by readerWidth, matching the other
                    // width-based ratios here.
                    double cy = (block.bottom + top) * 0.5 / readerWidth;
                    midYSum += cy;
                    midYSquares = cy * cy + midYSquares;
                    // For example, with a width of 1000 a block counts as near the top when its
                    // top is under 120.
                    if (top < pageWidth * 0.12f) {
                        nearTop++;
                    }
                    boolean inWord = false;
                    for (int i = 0; i < text.length(); i++) {
                        char ch = text.charAt(i);
                        sumChars++;
                        // Only ASCII letters count toward the Latin and upper-case totals used for
                        // feature 7.
                        if (ch < 128 && Character.isLetter(ch)) {
                            latins++;
                            if (Character.isUpperCase(ch)) {
                                upper++;
                            }
                        }
                        // Counts characters from U+3040 to U+9FFF and Hangul syllables U+AC00 to
                        // U+D7AF as CJK script.
                        if (ch >= 0x3040 && ch <= 0x9fff || ch >= 0xac00 && ch <= 0xd7af) {
                            cjkScript++;
                        }
                        // Counts ASCII and full-width exclamation and question marks, plus the
                        // ellipsis character.
                        if (ch == '!' || ch == '?' || ch == '\uff01' || ch == '\uff1f' || ch == '\u2026') {
                            punct++;
                        }
                        // Only the plain space separates words. For example, "ab cd" counts 2
                        // words and "ab\tcd" counts 1.
                        boolean isSpace = ch == ' ';
                        if (!isSpace && !inWord) {
                            wordCount++;
                        }
                        inWord = !isSpace;
                    }
                }
                // Features 0 to 11 are block count, line-group count, rotated share, medians of
                // size, long side and aspect, covered-area share, upper-case share, CJK share,
                // punctuation and words per block, and blocks per group.
                features[0] = n;
                features[1] = lineGroups;
                features[2] = rotated / (float) n;
                features[3] = ColorDistance.median(sizes);
                features[4] = ColorDistance.median(longSides);
                features[5] = ColorDistance.median(aspects);
                features[6] = (float) (areaSum / ((double) readerWidth * readerHeight));
                // -1 marks "no Latin letters" and keeps the upper-case ratio from dividing by
                // zero.
                features[7] = latins > 0 ? upper / (float) latins : -1f;
                features[8] = cjkScript / (float) Math.max(1, sumChars);
                features[9] = punct / (float) n;
                features[10] = wordCount / (float) n;
                features[11] = n / (float) Math.max(1, lineGroups);
                // Walks each run of consecutive blocks with the same lineId. For runs of at least
                // two, it measures the spread of the vertical centres and of the tops, both
                // divided by the run's median width.
                int groupStart = 0;
                int groups = 0;
                double centerSpreadSum = 0, topSpreadSum = 0;
                while (groupStart < n) {
                    int end = groupStart + 1;
                    while (end < n && ((LayoutLine) blocks.get(end)).lineId == ((LayoutLine) blocks.get(groupStart)).lineId) {
                        end++;
                    }
                    // Single-block runs are skipped, because a spread needs at least two rows.
                    int rows = end - groupStart;
                    if (rows >= 2) {
                        float[] widths = new float[rows];
                        double centerSum = 0, centerSquares = 0;
                        double topSum = 0, topSquares = 0;
                        for (int row = groupStart; row < end; row++) {
                            LayoutLine block = (LayoutLine) blocks.get(row);
                            double middle = 0.5 * (block.top + block.bottom);
                            centerSum += middle;
                            centerSquares += middle * middle;
                            double top = block.top;
                            topSum += top;
                            topSquares += top * top;
                            widths[row - groupStart] = block.right - block.left;
                        }
                        // The median width is at least 1 to keep the division finite for
                        // zero-width blocks.
                        float medianWidth = Math.max(1f, ColorDistance.median(widths));
                        double meanX = centerSum / rows;
                        double meanTop = topSum / rows;
                        double spreadX = Math.sqrt(Math.max(0.0, centerSquares / rows - meanX * meanX));
                        double spreadTop = Math.sqrt(Math.max(0.0, topSquares / rows - meanTop * meanTop));
                        centerSpreadSum += spreadX / medianWidth;
                        topSpreadSum += spreadTop / medianWidth;
                        groups++;
                    }
                    groupStart = end;
                }
                // -1 marks "no multi-row group" for features 12 to 14.
                if (groups == 0) {
                    features[12] = -1f;
                    features[13] = -1f;
                    features[14] = -1f;
                } else {
                    double centerSpread = centerSpreadSum / groups;
                    features[12] = (float) centerSpread;
                    double topSpread = topSpreadSum / groups;
                    features[13] = (float) topSpread;
                    // The 0.05 keeps the ratio finite when tops do not vary. For example, a centre
                    // spread of 0.1 and a top spread of 0 give 2.0.
                    features[14] = (float) (centerSpread / (topSpread + 0.05));
                }
                double meanMidY = midYSum / n;
                // The standard deviation of block centres. A single block has none, so 0 is used.
                features[15] = n > 1
                        ? (float) Math.sqrt(Math.max(0.0, midYSquares / n - meanMidY * meanMidY))
                        : 0f;
                features[16] = nearTop / (float) n;
                // Pixels are sampled every width/256 pixels, at least 1. For example, a width of
                // 1080 gives a step of 4, and a width of 200 gives 1.
                int rowPitch = Math.max(1, readerWidth / 256);
                int[] upperRow = new int[readerWidth];
                int[] lowerRow = new int[readerWidth];
                long pixels = 0, brightPixels = 0, darkPixels = 0,
                        total = 0, sideEdges = 0, verticalEdges = 0;
                double saturation = 0;
                boolean pixelsRead = true;
                for (int scanRow = 0; scanRow < 64; scanRow++) {
                    // 64 rows are placed at band centres. For example, a height of 640 gives rows
                    // 5, 15 and so on up to 635; each is compared with the row one step below,
                    // clamped to the last row.
                    int row = (int) (readerHeight * (scanRow + 0.5f) / 64f);
                    int below = Math.min(readerHeight - 1, row + rowPitch);
                    if (!reader.matchesRegion(0, row, readerWidth, 1, upperRow)
                            || !reader.matchesRegion(0, below, readerWidth, 1, lowerRow)) {
                        // Pixels could not be read: give no opinion.
                        for (int i = 17; i < 23; i++) {
                            features[i] = -1f;
                        }
                        pixelsRead = false;
                        break;
                    }
                    int previous = -1;
                    for (int x = 0; x < readerWidth; x += rowPitch) {
                        int rgb = upperRow[x];
                        int red = (rgb >> 16) & 0xff;
                        int green = (rgb >> 8) & 0xff;
                        int blue = rgb & 0xff;
                        // Luma is the plain channel average. Above 235 counts as bright and below
                        // 40 as dark. Saturation adds the gap between the largest and smallest
                        // channel.
                        int luma = (red + green + blue) / 3;
                        total++;
                        if (luma > 235) brightPixels++;
                        if (luma < 40) darkPixels++;
                        saturation += Math.max(red, Math.max(green, blue))
                                - Math.min(red, Math.min(green, blue));
                        // An edge is a luma jump of more than 40 between neighbouring samples in
                        // the row, or between a sample and the pixel one step below it.
                        if (previous >= 0 && Math.abs(luma - previous) > 40) sideEdges++;
                        int belowRgb = lowerRow[x];
                        if (Math.abs(luma - (((belowRgb >> 16) & 0xff) + ((belowRgb >> 8) & 0xff)
                                + (belowRgb & 0xff)) / 3) > 40) verticalEdges++;
                        previous = luma;
                        pixels++;
                    }
                }
                if (pixelsRead) {
                    float totalPixels = total;
                    features[17] = brightPixels / totalPixels;
                    features[18] = darkPixels / totalPixels;
                    features[19] = (float) (saturation / total);
                    // total and pixels rise together, so features 17 to 20 are per-sample
                    // averages.
                    features[20] = (float) (sideEdges + verticalEdges) / pixels;
                    // At most 60 blocks are checked. Strips lie max(2, 3 × step) pixels outside
                    // each block, and a block is skipped when its strip is shorter than 2 or falls
                    // outside the checked bounds.
                    int sampled = Math.min(60, blocks.size());
                    int overhang = Math.max(2, rowPitch * 3);
                    float[] deviations = new float[sampled];
                    float[] averages = new float[sampled];
                    int points = 0;
                    for (int i = 0; i < sampled; i++) {
                        LayoutLine block = (LayoutLine) blocks.get(i);
                        int top = Math.max(0, block.top - overhang);
                        int bottom = Math.min(readerWidth, block.bottom + overhang);
                        int left = block.left - overhang;
                        int right = block.right + overhang;
                        int length = bottom - top;
                        if (length < 2 || left < 0 || right >= readerHeight) continue;
                        double sum = 0, squared = 0;
                        int pixelsSeen = 0;
                        // Both side strips of a block add to one mean and deviation. A strip that
                        // cannot be read is skipped, and a block with no samples adds no point.
                        for (int edge : new int[]{left, right}) {
                            if (!reader.matchesRegion(top, edge, length, 1, upperRow)) continue;
                            for (int y = 0; y < length; y += rowPitch) {
                                int rgb = upperRow[y];
                                double luma = (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
                                sum += luma;
                                squared += luma * luma;
                                pixelsSeen++;
                            }
                        }
                        if (pixelsSeen == 0) continue;
                        // The variance is clamped at 0 before the square root, so rounding can
                        // never produce NaN.
                        double mean = sum / pixelsSeen;
                        deviations[points] = (float) Math.sqrt(Math.max(0, squared / pixelsSeen - mean * mean));
                        averages[points] = (float) mean;
                        points++;
                    }
                    // Only the filled points enter the medians. With no points, both features are
                    // -1.
                    features[21] = points > 0 ? ColorDistance.median(Arrays.copyOf(deviations, points)) : -1f;
                    features[22] = points > 0 ? ColorDistance.median(Arrays.copyOf(averages, points)) : -1f;
                }
                // The model scores only when pixel features exist. A failed pixel read leaves
                // detected at -1.
                if (features[17] != -1f) {
                    float score = model.score(features);
                    ColorDistance.lastScore = score;
                    // A score of 0.98 or above means manga, 0.002 or below means a normal page,
                    // and anything between gives no opinion.
                    if (score >= 0.98f) {
                        if (verticalSource) {
                            float ratio = features[2];
                            // The first count covers Hangul syllables and jamo, which also count
                            // as letters. Kana and CJK ideographs count only as letters.
                            int cjk = 0, letters = 0;
                            for (Object item : blocks) {
                                String text = ((LayoutLine) item).text;
                                for (int i = 0; i < text.length(); i++) {
                                    char ch = text.charAt(i);
                                    if (ch >= 0xac00 && ch <= 0xd7af || ch >= 0x1100 && ch <= 0x11ff || ch >= 0x3130 && ch <= 0x318f) {
                                        cjk++;
                                        letters++;
                                    } else if (ch >= 0x3040 && ch <= 0x9fff) {
                                        letters++;
                                    }
                                }
                            }
                            // A mostly Korean page is taken as horizontal manga only when under
                            // 60% of blocks are rotated. Otherwise: at most 20% rotated means
                            // horizontal, at least 55% means vertical, and between gives no
                            // opinion. For example, 7 of 10 rotated on a Japanese page gives 2.
                            if (cjk * 2 > letters) {
                                detected = ratio < 0.6f ? 1 : -1;
                            } else if (ratio <= 0.2f) {
                                detected = 1;
                            } else if (ratio >= 0.55f) {
                                detected = 2;
                            }
                        } else {
                            // A source without vertical text can only be horizontal manga.
                            detected = 1;
                        }
                    } else if (score <= 0.002f) {
                        // A confident non-manga score resets the mode to 0 even when the settings
                        // say manga.
                        detected = 0;
                    }
                }
            }
        }
        // The time and result are kept in statics for logPerformance and the log line below.
        TextLayoutUtils.modeDetectNanos = System.nanoTime() - detectStart;
        TextLayoutUtils.detectedMode = detected;
        int mode;
        // With no opinion the settings decide. Otherwise the detected mode wins, and lines are
        // rebuilt only when its orientation differs from the one used above.
        if (detected == -1) {
            mode = defaultMode;
        } else {
            mode = detected;
            boolean shouldBeVertical = mode == 2;
            if (shouldBeVertical != vertical) {
                blocks = TextLayoutUtils.buildLines(scanned, shouldBeVertical);
            }
        }
        TextLayoutUtils.pageMode = mode;
        // Layout receives the pixel reader and page size, so with no reader it gets null and
        // zeros.
        ArrayList layouts = ColorDistance.layoutBlocks(
                blocks, mode, horizontal, rtlTarget, reader, readerWidth, readerHeight);
        ArrayList out = new ArrayList<>(layouts.size());
        for (Object layoutBlock : layouts) {
            TextBlock layout = TextLayoutUtils.toLayout((LayoutLine) layoutBlock);
            // Translations start empty; the blocks leave here untranslated.
            layout.translatedText = "";
            out.add(layout);
        }
        textRecognizer.layoutDoneTime = android.os.SystemClock.elapsedRealtime();
        int picked = TextLayoutUtils.detectedMode;
        android.util.Log.d("PageMode",
                "manga p=" + ColorDistance.lastScore + " detected=" + picked);
        // A confident detection is saved. The manga flag is always written, and the vertical flag
        // only for manga on a vertical-capable source. A message is posted only when a stored
        // value actually changed.
        if (picked != -1) {
            boolean wantManga = picked != 0;
            boolean wantVertical = picked == 2;
            boolean changed = false;
            if (wantManga != SettingsUtil.isMangaMode()) {
                PrefsCache.write(wantManga, "HAWK_MANGA_MODE");
                changed = true;
            }
            // Vertical reading is never changed for a normal page or for a source without vertical
            // text.
            if (wantManga && verticalSource) {
                boolean storedVertical = (Boolean) PrefsCache.read(Boolean.FALSE, "HAWK_VERTICAL");
                if (wantVertical != storedVertical) {
                    PrefsCache.write(wantVertical, "HAWK_VERTICAL");
                    changed = true;
                }
            }
            if (changed && textRecognizer.context != null) {
                final int description = picked == 0 ? R.string.auto_switched_normal
                        : picked == 2 ? R.string.auto_switched_manga_vertical
                        : R.string.auto_switched_manga_horizontal;
                ThreadPools.mainHandler.post(new DispatchRunnable(description, 1, textRecognizer));
            }
        }
        // The cached vertical flag is set to whether the final page mode is not 0.
        Boolean mangaLayout = TextLayoutUtils.pageMode != 0;
        SettingsUtil.cachedManga = SettingsUtil.isMangaMode();
        SettingsUtil.cachedVertical = mangaLayout;
        // layoutDoneTime is already set, so logPerformance in finishRecognition can time the
        // colour stage.
        textRecognizer.finishRecognition(out, bitmap, inline);
    }

    /**
     * Cleans the laid-out blocks, colours them for inline display, and posts them or a failure
     * text to the host. Whatever happens inside the try, the finally block always calls
     * notifyDone, so an inline caller is never left waiting.
     */
    public final void finishRecognition(List blocks, Bitmap bitmap, boolean inline) {
        try {
            // Row fragments are merged before noise lines are removed, and noise removal is
            // skipped for vertical reading.
            OcrHelper.mergeRowFragments(blocks);
            if (!SettingsUtil.isVerticalReading()) {
                OcrHelper.removeNoiseLines(blocks);
            }
            // Colours are only needed when drawing over the bitmap, and they need a live bitmap.
            if (inline && bitmap != null && !bitmap.isRecycled()) {
                try {
                    // Style 4 uses per-region detection. Other styles take the dominant colour of
                    // each block rectangle as background, with a contrasting text colour.
                    if (WidgetChooseStyleNew.getStyle() == 4) {
                        assignBlockColors(blocks, bitmap);
                    } else {
                        boolean useRegionColor = WidgetChooseStyleNew.isRegionColorEnabled();
                        for (Object item : blocks) {
                            TextBlock block = (TextBlock) item;
                            try {
                                // The dominant colour is stored as the background inside this
                                // expression, and the text colour is chosen to contrast with it.
                                block.textColor = ColorUtil.pickContrastingTextColor(block.backgroundColor = ColorExtractor.extractDominantColor(bitmap,
                                        new Rect(block.getLeft(), block.getTop(), block.getRight(), block.getBottom())));
                                if (!useRegionColor) {
                                    continue;
                                }
                                // With region colour on, the text colour is recomputed from the
                                // area-weighted mean of the region colours. For example, a 10x10
                                // pure red region and a 30x10 white region average to (255, 191,
                                // 191).
                                long totalWeight = 0;
                                long rSum = 0;
                                long gSum = 0;
                                long bSum = 0;
                                for (Object regionItem : block.getRegions()) {
                                    TextRegion region = (TextRegion) regionItem;
                                    Rect bounds = region.getBounds();
                                    if (bounds.isEmpty()) {
                                        continue;
                                    }
                                    int color = ColorExtractor.extractDominantColor(bitmap, bounds);
                                    region.rawColor = color;
                                    long area = (long) bounds.width() * bounds.height();
                                    rSum += Color.red(color) * area;
                                    gSum += Color.green(color) * area;
                                    bSum += Color.blue(color) * area;
                                    totalWeight += area;
                                }
                                // A block with no non-empty regions keeps the colours set above.
                                if (totalWeight <= 0) {
                                    continue;
                                }
                                block.textColor = ColorUtil.pickContrastingTextColor(
                                        Color.rgb((int) (rSum / totalWeight),
                                                (int) (gSum / totalWeight), (int) (bSum / totalWeight)));
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } catch (Throwable t) {
                    // A colouring failure is only logged, and the blocks are still delivered
                    // without those colours.
                    Log.e("RecognizeText", "Background colours failed", t);
                }
            }
            logPerformance(blocks.size());
            // When no blocks are left, the host receives a failure text through onPartialText
            // instead of an empty list.
            String failureMessage = blocks.isEmpty() ? OcrHelper.detectBlockedMessage(bitmap) : null;
            // On the main thread the host gets the blocks, or the failure text when none were found.
            ThreadPools.mainHandler.post(() -> {
                if (failureMessage != null) {
                    ((OcrListener) host).onPartialText(failureMessage);
                } else {
                    ((OcrListener) host).onBlocks(blocks);
                }
            });
        } catch (Throwable t) {
            // Any failure while processing blocks makes the host receive an OcrResultRunnable of
            // kind 2 instead of blocks.
            Log.e("RecognizeText", "Process OCR result failed", t);
            ThreadPools.runOnMainThread(new OcrResultRunnable(this, 2));
        } finally {
            // This runs on success and on failure alike.
            notifyDone(inline);
        }
    }

    /**
     * Colours for style 4. All non-empty region rectangles are collected, with a block's own
     * rectangle used when it has no region, and passed to RegionColorDetector in one batch call.
     * Each rectangle's raw colour and dominant colour are stored on its owner. Afterwards each
     * block's text colour is picked from its regions.
     */
    public static void assignBlockColors(List blocks, Bitmap bitmap) {
        // rects and owners are parallel lists: index i in one matches index i in the other.
        ArrayList<Rect> rects = new ArrayList<>();
        ArrayList<Object> owners = new ArrayList<>();
        for (Object item : blocks) {
            TextBlock block = (TextBlock) item;
            boolean any = false;
            for (Object regionItem : block.getRegions()) {
                TextRegion region = (TextRegion) regionItem;
                Rect bounds = region.getBounds();
                if (bounds.isEmpty()) {
                    continue;
                }
                any = true;
                rects.add(bounds);
                owners.add(region);
            }
            // A block with no non-empty region is coloured as a whole, unless its own rectangle is
            // also empty.
            if (!any) {
                Rect blockRect = new Rect(block.left, block.top, block.right, block.bottom);
                if (!blockRect.isEmpty()) {
                    rects.add(blockRect);
                    owners.add(block);
                }
            }
        }
        Region[] maps;
        try {
            // Fast mode is used unless precise mode is on. If processRects throws, an array of
            // nulls makes every rectangle fall back to extractDominantColor.
            maps = RegionColorDetector.processRects(
                    bitmap, rects, !SettingsUtil.isPreciseMode());
        } catch (Throwable t) {
            maps = new Region[rects.size()];
        }
        // Keyed by identity, so regions that share one tag bitmap read its pixels only once.
        IdentityHashMap<Bitmap, int[]> pixelCache = new IdentityHashMap<>();
        for (int i = 0; i < rects.size(); i++) {
            // A shorter result array is tolerated; missing entries count as no Region.
            Region map = i < maps.length ? maps[i] : null;
            Object owner = owners.get(i);
            int rawColor;
            int dominant;
            try {
                // With a Region the raw colour comes from its width field; without one it is
                // extracted from the bitmap.
                rawColor = map != null ? map.width
                        : ColorExtractor.extractDominantColor(bitmap, rects.get(i));
                // 0 means no dominant colour. A failure in the inner try leaves 0, while a failure
                // getting the raw colour skips the rectangle and leaves its owner unchanged.
                dominant = 0;
                try {
                    int[] pixels = null;
                    if (map != null) {
                        Bitmap tag = (Bitmap) map.tag;
                        if (tag != null && !tag.isRecycled()) {
                            pixels = pixelCache.get(tag);
                            if (pixels == null) {
                                int w = tag.getWidth();
                                int h = tag.getHeight();
                                pixels = new int[w * h];
                                tag.getPixels(pixels, 0, w, 0, 0, w, h);
                                pixelCache.put(tag, pixels);
                            }
                        }
                    }
                    dominant = RegionColorDetector.dominantColor(
                            bitmap, rects.get(i), map, pixels, rawColor);
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
                continue;
            }
            // Regions only record their colours here. Fallback blocks get their background and
            // text colour at once, with a contrasting colour when no dominant colour was found.
            if (owner instanceof TextRegion) {
                TextRegion region = (TextRegion) owner;
                region.region = map;
                region.rawColor = rawColor;
                region.dominantColor = dominant;
            } else {
                TextBlock block = (TextBlock) owner;
                block.region = map;
                block.backgroundColor = rawColor;
                block.textColor = dominant != 0 ? dominant : ColorUtil.pickContrastingTextColor(rawColor);
            }
        }
        // Text colour of a block: the region colour covering the largest area, ties broken by contrast.
        for (Object item : blocks) {
            TextBlock block = (TextBlock) item;
            ArrayList regions = block.getRegions();
            // Blocks are skipped when they have no regions or their first region's raw colour is
            // 0. The first region's raw colour becomes the block background.
            if (regions.isEmpty() || ((TextRegion) regions.get(0)).rawColor == 0) {
                continue;
            }
            int background = ((TextRegion) regions.get(0)).rawColor;
            block.backgroundColor = background;
            // best 0 means no candidate yet, and -1 lets the first candidate win the area test.
            int best = 0;
            long bestArea = -1;
            for (Object regionItem : regions) {
                TextRegion region = (TextRegion) regionItem;
                if (region.dominantColor == 0) {
                    continue;
                }
                // A candidate's area is the total area of every region whose dominant colour is
                // within 24 per channel of it, itself included.
                long area = 0;
                for (Object otherItem : regions) {
                    TextRegion other = (TextRegion) otherItem;
                    int otherColor = other.dominantColor;
                    if (otherColor == 0) {
                        continue;
                    }
                    int color = region.dominantColor;
                    // The test uses the largest channel gap. For example, (200,10,10) and
                    // (220,30,5) differ by at most 20, so they count as one colour.
                    if (Math.max(Math.abs(((color >> 16) & 0xff) - ((otherColor >> 16) & 0xff)),
                            Math.max(Math.abs(((color >> 8) & 0xff) - ((otherColor >> 8) & 0xff)),
                                    Math.abs((color & 0xff) - (otherColor & 0xff)))) > 24) {
                        continue;
                    }
                    Rect bounds = other.getBounds();
                    area += (long) bounds.width() * bounds.height();
                }
                // A candidate replaces the best when its area is more than 10% larger. For
                // example, against 1000 an area of 1101 wins, while 1050 counts as a tie.
                if (best == 0 || area > bestArea * 11L / 10L) {
                    best = region.dominantColor;
                    bestArea = Math.max(area, bestArea);
                } else if (11L * area / 10L >= bestArea) {
                    if (region.dominantColor != best && ColorUtil.contrastRatio(region.dominantColor, background)
                            > ColorUtil.contrastRatio(best, background)) {
                        best = region.dominantColor;
                        bestArea = Math.max(area, bestArea);
                    }
                }
            }
            // When no region had a dominant colour, a contrasting colour for the background is
            // used.
            if (best == 0) {
                best = ColorUtil.pickContrastingTextColor(background);
            }
            block.textColor = best;
        }
    }

    /**
     * Logs stage durations in milliseconds. Each stage is measured from the previous one, and -1
     * marks a stage whose timestamp is still 0. For example, start 1000, OCR 1300, guess 1350,
     * layout 1500 and now 1600 log ocr=300, guess=50, layout=150, colorErase=100, total=600.
     */
    public final void logPerformance(int blocks) {
        long now = android.os.SystemClock.elapsedRealtime();
        long started = captureStartTime;
        // A capture start time of 0 means timing was never started, so nothing is logged.
        if (started == 0) {
            return;
        }
        // The colour interval starts at layout time, or at OCR time when no layout was done.
        long ocr = ocrDoneTime > 0 ? ocrDoneTime - started : -1;
        long guess = guessDoneTime > 0 && ocrDoneTime > 0 ? guessDoneTime - ocrDoneTime : -1;
        long merge = layoutDoneTime > 0 && guessDoneTime > 0 ? layoutDoneTime - guessDoneTime : -1;
        long colors = layoutDoneTime > 0 ? now - layoutDoneTime
                : ocrDoneTime > 0 ? now - ocrDoneTime : -1;
        android.util.Log.d("Perf", "style=" + WidgetChooseStyleNew.getStyle()
                + " ocr=" + ocr + " guess=" + guess + " layout=" + merge
                + " mode=" + (TextLayoutUtils.modeDetectNanos / 1_000_000f)
                + " colorErase=" + colors + " total=" + (now - started)
                + " blocks=" + blocks);
    }

    /**
     * Only inline recognition needs a done signal; OcrResultRunnable of kind 0 delivers it on the
     * main thread.
     */
    public final void notifyDone(boolean inline) {
        if (!inline) {
            return;
        }
        ThreadPools.runOnMainThread(new OcrResultRunnable(this, 0));
    }

    /**
     * An empty result becomes a "No text" failure. Otherwise the done signal is queued first, then
     * the text with kind 0, both on the main thread.
     */
    public final void deliverText(Bitmap bitmap, String result, boolean inline) {
        if (TextUtils.isEmpty(result)) {
            deliverFailure(bitmap, "No text", inline);
        } else {
            // The done signal is queued ahead of the text on the main thread.
            notifyDone(inline);
            ThreadPools.runOnMainThread(new StringCallbackTask(this, result, 0));
        }
    }

    /**
     * Sends a failure text of kind 1 after the done signal. "No text" and "No text." (any case)
     * are replaced by detectBlockedMessage's text. An empty reason becomes "OCR failed".
     */
    public final void deliverFailure(Bitmap bitmap, String reason, boolean inline) {
        String message;
        // The bitmap may be null here; submitBitmap calls this with null for an invalid frame.
        if ("No text".equalsIgnoreCase(reason) || "No text.".equalsIgnoreCase(reason)) {
            message = OcrHelper.detectBlockedMessage(bitmap);
        } else {
            message = TextUtils.isEmpty(reason) ? "OCR failed" : reason;
        }
        notifyDone(inline);
        ThreadPools.runOnMainThread(new StringCallbackTask(this, message, 1));
    }

    /**
     * Queues a language guess for the block texts on the serial executor. This happens only when
     * auto-detection is active and the source is not the auto-Latin entry. Blocks without text are
     * left out, and the capture serial travels with the job.
     */
    public static void scheduleLanguageCheck(TextRecognizer textRecognizer, ArrayList blocks, int serial) {
        if (textRecognizer.isAutoDetectActive()) {
            String source = LanguageSettings.getSource();
            if (!"Auto (Latin Characters)".equals(source)) {
                ArrayList texts = new ArrayList<>();
                int size = blocks.size();
                int index = 0;
                while (index < size) {
                    Object item = blocks.get(index);
                    index++;
                    String text = ((TextBlock) item).text;
                    if (text != null) {
                        texts.add(text);
                    }
                }
                // The serial executor runs these jobs one at a time, in submission order.
                ThreadPools.getSerialExecutor().execute(new LanguageGuessRunnable(textRecognizer, texts, source, serial, 0));
            }
        }
    }

    /**
     * True when the blocks hold fewer than 15 letters. With 15 or more, true only when both the
     * page and the source are Latin script and looksLikeJunk finds the lines unreadable. An empty
     * list therefore counts as unreadable.
     */
    public static boolean looksUnreadable(TextRecognizer textRecognizer, ArrayList blocks)
            throws InterruptedException, ExecutionException, TimeoutException {
        String source = LanguageSettings.getSource();
        ScriptCounts counts = new ScriptCounts();
        ArrayList lines = new ArrayList<>();
        int size = blocks.size();
        int index = 0;
        while (index < size) {
            Object item = blocks.get(index);
            index++;
            TextBlock block = (TextBlock) item;
            String text = block.text;
            if (text == null) {
                continue;
            }
            counts.countScripts(text);
            Collections.addAll(lines, block.text.split("\n"));
        }
        if (counts.letterCount >= 15) {
            Script page = ScriptGuesser.guessScript(counts, Script.NONE, ScriptGuesser.scriptOf(source));
            Script latin = Script.LATIN;
            // The junk test runs only when both scripts are Latin, so a non-Latin page with enough
            // letters is always readable.
            if (page != latin || ScriptGuesser.scriptOf(source) != latin || !textRecognizer.looksLikeJunk(lines)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns {result, language}, or {result, language, cloud blocks} when the page was read again in the cloud.
     */
    public static Object[] detectPageLanguage(TextRecognizer textRecognizer, Text scanResult, InputImage image,
            String hint, Bitmap bitmap, int serial) throws InterruptedException, ExecutionException, TimeoutException {
        // Blocks on Tasks.await for rescans and language ID, so it must run off the main thread.
        // Tasks.await throws there, and a timeout propagates to the caller. The result array's
        // first two slots are always a Text and a language name.
        Script latin = Script.LATIN;
        Object[] unchanged = {scanResult, hint};
        // When auto-detection is off, the scan and hint come back unchanged.
        if (textRecognizer.isAutoDetectActive()) {
            String source = LanguageSettings.getSource();
            boolean autoLatin = "Auto (Latin Characters)".equals(source);
            Script readWith;
            // readWith is the script of the recognizer that produced the scan, with Latin when
            // there was no hint.
            if (TextUtils.isEmpty(hint)) {
                readWith = latin;
            } else {
                readWith = ScriptGuesser.scriptOf(hint);
            }
            Script sourceScript;
            // An auto-Latin source has no fixed script, so the script read with stands in for it.
            if (autoLatin) {
                sourceScript = readWith;
            } else {
                sourceScript = ScriptGuesser.scriptOf(source);
            }
            // Confidence 0 counts every line, so low-confidence text still shapes the script
            // guess.
            ScriptCounts counts = countScripts(scanResult, 0.0F);
            Script page = ScriptGuesser.guessScript(counts, readWith, sourceScript);
            Log.d("LangGuess",
                    "page=" + page + " source=" + source + " readWith=" + readWith + " letters=" + counts.letterCount
                    + " latin=" + counts.otherLetterCount + " hira=" + counts.hiraganaCount + " kata=" + counts.katakanaCount
                    + " han=" + counts.hanCount + " hangul=" + counts.hangulCount + " other=" + counts.scriptCount);
            // A Latin reading that looks like junk on a fixed-source page in mode 0 may be the
            // wrong script, so the page is read again in the cloud. This is skipped during the
            // cloud backoff.
            if (page == latin && !autoLatin && ScreenTranslateService.translateMode == 0
                    && (System.currentTimeMillis() >= textRecognizer.cloudBackoffUntil
                    && textRecognizer.looksLikeJunk(collectLines(scanResult, 0.0F)))) {
                // A null result, which covers failure, backoff, or a Latin or unknown cloud page,
                // falls through to the normal suggestion below.
                ArrayList cloudBlocks = textRecognizer.readWithCloud(bitmap, sourceScript, serial);
                if (cloudBlocks != null) {
                    return new Object[]{scanResult, hint, cloudBlocks};
                }
            }
            // A known script yields a suggestion built from lines of confidence 0.5 and up. If it
            // returns no language, the input comes back unchanged.
            if (page != Script.NONE) {
                String language = textRecognizer.suggestLanguage(page, counts, false, collectLines(scanResult, 0.5F), serial);
                if (language != null) {
                    return new Object[]{scanResult, language};
                }
            } else {
                // Rescans only happen in service modes 0 and 2.
                int serviceMode = ScreenTranslateService.translateMode;
                if (serviceMode != 0 && serviceMode != 2) {
                    return unchanged;
                }
                // Little text was read: try the script-specific recognizers in turn.
                if (countScripts(scanResult, 0.6F).letterCount < 15 && System.currentTimeMillis() >= textRecognizer.retryAfter) {
                    // The rescans run only when fewer than 15 letters have confidence 0.6 or more
                    // and the 20 s retry pause has passed. Japanese, Korean and Devanagari are
                    // tried in order, skipping the script already read with.
                    Script japanese = Script.JAPANESE;
                    TimeUnit unit = TimeUnit.SECONDS;
                    // closed is checked before each client is created or used, so a closed
                    // recognizer starts no new scan.
                    if (readWith != japanese) {
                        if (textRecognizer.closed) {
                            return unchanged;
                        }
                        if (textRecognizer.japaneseRecognizer == null) {
                            textRecognizer.japaneseRecognizer = TextRecognition.getClient(new JapaneseTextRecognizerOptions.Builder().build());
                        }
                        // Each rescan waits at most 5 s, and the rescan's lines are counted only
                        // from confidence 0.5 up.
                        Text rescanned = Tasks.await(textRecognizer.japaneseRecognizer.process(image), 5L, unit);
                        ScriptCounts rescannedCounts = countScripts(rescanned, 0.5F);
                        Script rescannedPage = ScriptGuesser.guessScript(rescannedCounts, japanese, sourceScript);
                        // The Japanese client also reads Chinese, so either script ends the
                        // search. Without a suggested language, "Japanese" is used.
                        if (rescannedPage == japanese || rescannedPage == Script.CHINESE) {
                            String language = textRecognizer.suggestLanguage(rescannedPage, rescannedCounts, true, null, serial);
                            return new Object[]{rescanned, language == null ? "Japanese" : language};
                        }
                    }
                    Script korean = Script.KOREAN;
                    if (readWith != korean) {
                        if (textRecognizer.closed) {
                            return unchanged;
                        }
                        if (textRecognizer.koreanRecognizer == null) {
                            textRecognizer.koreanRecognizer = TextRecognition.getClient(new KoreanTextRecognizerOptions.Builder().build());
                        }
                        Text rescanned = Tasks.await(textRecognizer.koreanRecognizer.process(image), 5L, unit);
                        ScriptCounts rescannedCounts = countScripts(rescanned, 0.5F);
                        if (ScriptGuesser.guessScript(rescannedCounts, korean, sourceScript) == korean) {
                            // The suggestion is made for its side effect only; the result always
                            // names "Korean".
                            textRecognizer.suggestLanguage(korean, rescannedCounts, true, null, serial);
                            return new Object[]{rescanned, "Korean"};
                        }
                    }
                    Script devanagari = Script.DEVANAGARI;
                    if (readWith != devanagari) {
                        if (textRecognizer.closed) {
                            return unchanged;
                        }
                        if (textRecognizer.devanagariRecognizer == null) {
                            textRecognizer.devanagariRecognizer = TextRecognition.getClient(new DevanagariTextRecognizerOptions.Builder().build());
                        }
                        Text rescanned = Tasks.await(textRecognizer.devanagariRecognizer.process(image), 5L, unit);
                        ScriptCounts rescannedCounts = countScripts(rescanned, 0.5F);
                        if (ScriptGuesser.guessScript(rescannedCounts, devanagari, sourceScript) == devanagari) {
                            String language = textRecognizer.suggestLanguage(devanagari, rescannedCounts, true,
                                    collectLines(rescanned, 0.5F), serial);
                            // Without an identified language, "Hindi" is used.
                            return new Object[]{rescanned, language == null ? "Hindi" : language};
                        }
                    }
                    // The cloud is the last resort and is never used for the auto-Latin source.
                    if (!autoLatin) {
                        ArrayList cloudBlocks = textRecognizer.readWithCloud(bitmap, sourceScript, serial);
                        if (cloudBlocks != null) {
                            return new Object[]{scanResult, hint, cloudBlocks};
                        }
                    }
                    // Set only when every attempt above found nothing. It stops further rescans
                    // for 20 s.
                    textRecognizer.retryAfter = System.currentTimeMillis() + 20000L;
                }
            }
        }
        return unchanged;
    }

    /**
     * Counts scripts over all lines of the scan. A positive minConfidence drops lines below it,
     * while 0 keeps every line.
     */
    public static ScriptCounts countScripts(Text scanResult, float minConfidence) {
        ScriptCounts counts = new ScriptCounts();
        for (Iterator iterator = scanResult.getTextBlocks().iterator(); iterator.hasNext();) {
            Text.TextBlock block = (Text.TextBlock) iterator.next();
            List lines;
            // Each block is locked while its line list is fetched.
            synchronized (block) {
                lines = block.getLines();
            }
            for (Text.Line line : (List<Text.Line>) lines) {
                if (minConfidence > 0.0F && line.getConfidence() < minConfidence) {
                    continue;
                }
                counts.countScripts(line.getText());
            }
        }
        return counts;
    }

    /**
     * Returns the text of each line whose confidence is at least minConfidence, in block order
     * then line order.
     */
    public static ArrayList collectLines(Text scanResult, float minConfidence) {
        ArrayList texts = new ArrayList<>();
        for (Iterator iterator = scanResult.getTextBlocks().iterator(); iterator.hasNext();) {
            Text.TextBlock block = (Text.TextBlock) iterator.next();
            List lines;
            synchronized (block) {
                lines = block.getLines();
            }
            for (Text.Line line : (List<Text.Line>) lines) {
                if (line.getConfidence() >= minConfidence) {
                    texts.add(line.getText());
                }
            }
        }
        return texts;
    }

    /**
     * Turns a script guess into a language. For an auto-Latin source it sets autoDetectedLanguage
     * and returns it. For other sources it may build a suggestion: kind 2 switches the source to
     * the detected language, and kind 3 swaps source and target. The main thread is asked to show
     * it only for the latest capture. The language is returned only when returnLanguage is true.
     */
    public final String suggestLanguage(Script script, ScriptCounts counts, boolean returnLanguage, ArrayList lines,
            int serial) {
        Script latin = Script.LATIN;
        String source = LanguageSettings.getSource();
        String target = LanguageSettings.getTarget();
        // An auto-Latin page that reads as Latin or Vietnamese clears autoDetectedLanguage, so the
        // next dispatch uses the default client.
        if ("Auto (Latin Characters)".equals(source) && (script == latin || script == Script.VIETNAMESE)) {
            autoDetectedLanguage = null;
            return null;
        }
        String identified;
        // Language ID runs only for scripts that use it, only when lines are given, and never for
        // the auto-Latin source. A failure just leaves identified null.
        if (ScriptGuesser.usesLanguageId(script) && lines != null && !"Auto (Latin Characters)".equals(source)) {
            try {
                identified = identifyLatinLanguage(lines, source, script);
            } catch (Exception e) {
                Log.e("RecognizeText", "Language ID failed", e);
                identified = null;
            }
        } else {
            identified = null;
        }
        // best is declared here, but only the word-hit search below uses it.
        ArrayList usedSources = LanguageSettings.getList("listUsedSource");
        int size = usedSources.size();
        int best = 0;
        int usedIndex = 0;
        String chinese;
        // Picks the first used source starting with "Chinese", or "Chinese - Simplified" when none
        // does. It decides which Chinese variant to suggest.
        do {
            if (usedIndex >= size) {
                chinese = "Chinese - Simplified";
                break;
            }
            Object item = usedSources.get(usedIndex);
            usedIndex++;
            chinese = (String) item;
        } while (!chinese.startsWith("Chinese"));
        Script devanagari = Script.DEVANAGARI;
        LanguageSuggestion suggestion = LanguageSuggestion.NONE;
        decide: {
            // Without a script, source or target, the suggestion stays NONE (kind 0).
            if (script != Script.NONE && source != null && target != null) {
                boolean autoLatin = "Auto (Latin Characters)".equals(source);
                Script sourceScript = ScriptGuesser.scriptOf(source);
                if (autoLatin) {
                    // For the auto-Latin source only CJK, Korean and Devanagari pages produce a
                    // kind-1 result.
                    if (script == Script.JAPANESE || script == Script.CHINESE || script == Script.KOREAN
                            || script == devanagari) {
                        String language = script == devanagari ? identified != null ? identified : "Hindi"
                                : ScriptGuesser.pickLanguage(script, counts, target, chinese);
                        suggestion = new LanguageSuggestion(1, language, source, target);
                    }
                } else {
                    String language;
                    // Without an ID result, the first preferred language with at least 3 word hits
                    // in this script wins. Failing that, the top-hit language in this script wins
                    // if it has at least 3 hits and at least 4 times the runner-up. For example, 8
                    // against 2 passes and 8 against 3 fails.
                    if (script != latin && ScriptGuesser.usesLanguageId(script)) {
                        if (identified == null) {
                            HashMap hits = counts.wordCounts;
                            String[] preferred = ScriptGuesser.preferredLanguages;
                            int length = preferred.length;
                            int index = 0;
                            while (true) {
                                if (index >= length) {
                                    int second = 0;
                                    language = null;
                                    for (Map.Entry entry : (Set<Map.Entry>) hits.entrySet()) {
                                        if (ScriptGuesser.scriptOf((String) entry.getKey()) != script) {
                                            continue;
                                        }
                                        if (((Integer) entry.getValue()).intValue() > best) {
                                            int value = (Integer) entry.getValue();
                                            language = (String) entry.getKey();
                                            second = best;
                                            best = value;
                                            continue;
                                        }
                                        if (((Integer) entry.getValue()).intValue() > second) {
                                            second = (Integer) entry.getValue();
                                        }
                                    }
                                    if (language != null && best >= 3 && best >= second * 4) {
                                        break;
                                    }
                                    language = null;
                                    break;
                                }
                                // Each preferred language is checked in order, and the loop only
                                // leaves through one of the breaks.
                                language = preferred[index];
                                Integer hitCount = (Integer) hits.get(language);
                                if (hitCount != null && hitCount.intValue() >= 3
                                        && ScriptGuesser.scriptOf(language) == script) {
                                    break;
                                }
                                index++;
                            }
                        } else {
                            language = identified;
                        }
                        if (language == null) {
                            break decide;
                        }
                    } else if (script == latin) {
                        // A Latin page needs a language-ID result. Even then, an ID other than
                        // Vietnamese is dropped when 3 or more tone marks make up at least 10% of
                        // the other letters. For example, 4 marks against 40 letters is dropped.
                        if (identified == null) {
                            break decide;
                        }
                        if (!"Vietnamese".equals(identified)) {
                            int vietnamese = counts.vietnameseToneCount;
                            if (vietnamese >= 3 && vietnamese >= counts.otherLetterCount * 0.1F) {
                                break decide;
                            }
                        }
                        language = identified;
                    } else {
                        // A page in the source's own script gives no suggestion here, since the
                        // source already fits.
                        if (script == sourceScript) {
                            break decide;
                        }
                        language = ScriptGuesser.pickLanguage(script, counts, target, chinese);
                    }
                    // Nothing is suggested when the detected language is already the source. If it
                    // is the target, kind 3 swaps the pair, unless source and target are the same.
                    // Otherwise kind 2 makes it the new source and keeps the target.
                    if (language != null && !ScriptGuesser.sameLanguage(language, source)) {
                        if (ScriptGuesser.sameLanguage(language, target)) {
                            if (!ScriptGuesser.sameLanguage(source, target)) {
                                suggestion = new LanguageSuggestion(3, target, target, source);
                            }
                        } else {
                            suggestion = new LanguageSuggestion(2, language, language, target);
                        }
                    }
                }
            }
        }
        // Kind 1 returns before the serial check, so an auto-Latin result is stored even for an
        // older capture.
        if (suggestion.type == 1) {
            autoDetectedLanguage = suggestion.detectedLanguage;
            return suggestion.detectedLanguage;
        }
        Log.d("LangGuess",
                "suggestion kind=" + suggestion.type + " " + suggestion.sourceLanguage + " -> " + suggestion.targetLanguage
                + " (latin=" + identified + ")");
        if (suggestion.type == 0) {
            return null;
        }
        // An older capture may still return its language, but it never shows a suggestion.
        if (serial != captureSerial) {
            Log.d("LangGuess",
                    "suggestion dropped: capture " + serial + " is not the latest (" + captureSerial + ")");
            return returnLanguage ? suggestion.detectedLanguage : null;
        }
        String suggestedSource = suggestion.sourceLanguage;
        // A suggestion is shown only when both languages are suggestable and the pair has not been
        // declined.
        if (LanguageSettings.suggestableSources.contains(suggestedSource)) {
            String suggestedTarget = suggestion.targetLanguage;
            if (LanguageSettings.suggestableTargets.contains(suggestedTarget)
                    && !LanguageDeclineTracker.isDeclined(suggestion.pairKey())) {
                int serviceMode = ScreenTranslateService.translateMode;
                // In service modes 0 and 1 the suggested pair is also stored as the custom
                // languages before the main thread is told.
                if (serviceMode == 0 || serviceMode == 1) {
                    LanguageSettings.customSourceLanguage = suggestion.sourceLanguage;
                    LanguageSettings.customTargetLanguage = suggestion.targetLanguage;
                }
                // TaskRunnable of kind 8 carries the suggestion to the main thread.
                ThreadPools.mainHandler.post(new TaskRunnable(8, this, suggestion));
                return returnLanguage ? suggestion.detectedLanguage : null;
            }
        }
        return returnLanguage ? suggestion.detectedLanguage : null;
    }

    /**
     * Reads the page again through the cloud API to learn its script. This happens only in service
     * mode 0, outside the backoff, and with a live bitmap. It blocks the calling thread for up to
     * 5 s. The blocks are returned only when guessFromBlocks finds a non-Latin script; otherwise
     * null is returned.
     */
    public final ArrayList readWithCloud(Bitmap bitmap, Script sourceScript, int serial) {
        if (ScreenTranslateService.translateMode == 0 && System.currentTimeMillis() >= cloudBackoffUntil
                && bitmap != null && !bitmap.isRecycled()) {
            File file = null;
            ArrayList blocks;
            Script page;
            try {
                // The bitmap is written to a cache file for the upload. It is deleted on both the
                // success and the failure path.
                file = OcrHelper.saveBitmapToCache(context, bitmap);
                MediaType textType = null;
                try {
                    textType = MediaType.get("text/plain");
                } catch (IllegalArgumentException ignored) {
                }
                OcrApi api = ApiClients.getOcrApi();
                // The language field is "auto" and the manga and vertical fields use the current
                // settings, all sent as text/plain.
                String skuId = (String) PrefsCache.read("", "skuId");
                RequestBody languagePart = RequestBody.create("auto", textType);
                RequestBody mangaPart = RequestBody.create(String.valueOf(SettingsUtil.isMangaMode()), textType);
                RequestBody verticalPart = RequestBody.create(String.valueOf(SettingsUtil.isVerticalReading()), textType);
                String name = file.getName();
                MediaType imageType = null;
                try {
                    imageType = MediaType.get("image/jpeg");
                } catch (IllegalArgumentException ignored) {
                }
                Call<TextPayload> call = api.recognize(skuId, languagePart, mangaPart, verticalPart,
                        MultipartBody.Part.createFormData("image", name, RequestBody.create(file, imageType)));
                // The timeout covers the whole call, and execute runs it on this thread.
                call.timeout().timeout(5L, TimeUnit.SECONDS);
                Response<TextPayload> response = call.execute();
                blocks = new ArrayList<>();
                // A failed HTTP status yields an empty block list, which guessFromBlocks treats as
                // no script.
                if (response.isSuccessful()) {
                    TextPayload body = response.body();
                    if (body != null && body.getElements() != null) {
                        for (TextElement item : body.getElements()) {
                            blocks.add(new TextBlock(item));
                        }
                    }
                }
                // guessFromBlocks can also post a suggestion as a side effect. It returns null
                // when auto-detection is off or the page is Latin or unknown.
                page = guessFromBlocks(blocks, sourceScript, serial);
                Log.d("LangGuess", "cloud read: page=" + page + " blocks=" + blocks.size());
                // A read that tells nothing starts the same 60 s backoff as an error.
                if (page == null) {
                    cloudBackoffUntil = System.currentTimeMillis() + 60000L;
                }
            } catch (Throwable e) {
                try {
                    Log.e("RecognizeText", "Cloud language read failed", e);
                    // Any throwable, including a timeout, starts the backoff and returns null
                    // after the file is deleted.
                    cloudBackoffUntil = System.currentTimeMillis() + 60000L;
                } finally {
                    if (file != null) {
                        OcrHelper.deleteQuietly(file);
                    }
                }
                return null;
            }
            OcrHelper.deleteQuietly(file);
            return page != null ? blocks : null;
        }
        return null;
    }

    /**
     * Auto-detection needs all three: this capture was not cancelled, the host reports no cancel,
     * and smart language is on.
     */
    public final boolean isAutoDetectActive() {
        return enabled && !((OcrListener) host).isCancelled() && LanguageDeclineTracker.isSmartLanguageEnabled();
    }

    /**
     * Guesses whether Latin text is misread script. First test: words of 4 or more letters are odd
     * when an upper-case letter after a lower-case one is not followed by lower case, or when they
     * hold certain Latin Extended-B letters. Junk means at least 4 odd words making at least 30%
     * of such words. Second test: see below.
     */
    public final boolean looksLikeJunk(ArrayList lines) throws InterruptedException, ExecutionException,
            TimeoutException {
        int size = lines.size();
        int oddWords = 0;
        int words = 0;
        int index = 0;
        while (index < size) {
            Object item = lines.get(index);
            index++;
            // Words are split on runs of non-letters, so digits and punctuation separate words.
            for (String word : ((String) item).split("[^\\p{L}]+")) {
                if (word.length() >= 4) {
                    words++;
                    boolean mixedCase = false;
                    boolean rareLetter = false;
                    boolean seenLower = false;
                    for (int i = 0; i < word.length(); i++) {
                        char ch = word.charAt(i);
                        if (Character.isLowerCase(ch)) {
                            seenLower = true;
                        } else if (Character.isUpperCase(ch) && seenLower) {
                            int next = i + 1;
                            // For example, "worD" and "woRD" are odd, while "iPhone" passes
                            // because "P" is followed by "h".
                            if (next >= word.length() || !Character.isLowerCase(word.charAt(next))) {
                                mixedCase = true;
                            }
                        }
                        // Letters from U+0180 to U+024F count as rare, except the ranges U+01A0 to
                        // U+01B0, U+0218 to U+021B and U+01CD to U+01DC.
                        if (ch >= '\u0180' && ch <= '\u024f' && (ch < '\u01a0' || ch > '\u01b0')
                                && (ch < '\u0218' || ch > '\u021b') && (ch < '\u01cd' || ch > '\u01dc')) {
                            rareLetter = true;
                        }
                    }
                    if (mixedCase || rareLetter) {
                        oddWords++;
                    }
                }
            }
        }
        // For example, 10 long words with 4 odd ones is junk, since 4 is at least 3.
        if (oddWords >= 4 && oddWords >= words * 0.3F) {
            return true;
        }
        StringBuilder builder = new StringBuilder();
        ArrayList cleaned = new ArrayList<>();
        int letters = 0;
        index = 0;
        while (index < size) {
            Object item = lines.get(index);
            index++;
            // Second test: the cleaned lines are joined for one language-ID call. Lines without
            // letters are dropped.
            String line = LanguageDetector2.cleanText((String) item);
            int count = LanguageDetector2.countLetters(line);
            if (count == 0) {
                continue;
            }
            letters += count;
            cleaned.add(line);
            builder.append(line);
            builder.append('\n');
        }
        // Under 60 letters the second test is skipped and the text is not junk.
        if (letters >= 60) {
            IdentifiedLanguage language = identifyLanguage(builder.toString());
            // No confident language for the whole page: see whether two languages cover most of its lines.
            if (language == null || "und".equals(language.getLanguageTag()) || !(language.getConfidence() >= 0.6F)) {
                // Lines of 10 or more letters that are identified with confidence 0.5 or more add
                // their letter counts to their base language.
                HashMap hits = new HashMap<>();
                int cleanedSize = cleaned.size();
                int lineIndex = 0;
                while (lineIndex < cleanedSize) {
                    Object item = cleaned.get(lineIndex);
                    lineIndex++;
                    String line = (String) item;
                    int count = LanguageDetector2.countLetters(line);
                    if (count < 10) {
                        continue;
                    }
                    IdentifiedLanguage lineLanguage = identifyLanguage(line);
                    if (lineLanguage != null) {
                        String code = lineLanguage.getLanguageTag();
                        if (!"und".equals(code) && lineLanguage.getConfidence() >= 0.5F) {
                            hits.merge(LanguageDetector2.baseLanguage(code), count, new IndexedBinaryOperator(0));
                        }
                    }
                }
                ArrayList counts = new ArrayList<>(hits.values());
                counts.sort(Collections.reverseOrder());
                int first = counts.size() > 0 ? ((Integer) counts.get(0)).intValue() : 0;
                int countsSize = counts.size();
                boolean junk = true;
                // Junk when the two largest language totals cover less than half the letters. For
                // example, 30 + 15 out of 100 letters is junk.
                int topTwo = first + (countsSize > 1 ? ((Integer) counts.get(1)).intValue() : 0);
                if (!(topTwo < letters * 0.5F)) {
                    junk = false;
                }
                Log.d("LangGuess",
                        "junk check: page=" + (language == null ? "none" : language.getLanguageTag() + " " + language.getConfidence())
                        + " two languages hold " + topTwo + " of " + letters + " letters -> " + junk);
                return junk;
            }
        }
        // Reached when the page has too few letters or a confident page language.
        return false;
    }

    /**
     * Counts scripts in block texts (for example, from the cloud). For a non-Latin, known script
     * it triggers a suggestion and returns the script; otherwise it returns null.
     */
    public final Script guessFromBlocks(ArrayList blocks, Script sourceScript, int serial) {
        if (isAutoDetectActive()) {
            ScriptCounts counts = new ScriptCounts();
            ArrayList lines = new ArrayList<>();
            int size = blocks.size();
            int index = 0;
            while (index < size) {
                Object item = blocks.get(index);
                index++;
                TextBlock block = (TextBlock) item;
                String text = block.text;
                if (text == null) {
                    continue;
                }
                counts.countScripts(text);
                Collections.addAll(lines, block.text.split("\n"));
            }
            Script none = Script.NONE;
            // NONE as the reading script means no recognizer bias.
            Script page = ScriptGuesser.guessScript(counts, none, sourceScript);
            if (page != none && page != Script.LATIN) {
                suggestLanguage(page, counts, true, lines, serial);
                return page;
            }
        }
        return null;
    }

    /**
     * Returns the most confident language candidate for the text, or null when there are none. It
     * waits at most 3 s, so it must not run on the main thread.
     */
    public final IdentifiedLanguage identifyLanguage(String text) throws InterruptedException, ExecutionException,
            TimeoutException {
        LanguageIdentifier identifier;
        // The client is created and checked under the object lock, but the await runs outside it
        // so other callers are not held up.
        synchronized (this) {
            if (closed) {
                throw new IllegalStateException("closed");
            }
            if (this.languageIdentifier == null) {
                this.languageIdentifier = LanguageIdentification.getClient();
            }
            identifier = this.languageIdentifier;
        }
        // A timeout or task failure propagates as the declared exceptions.
        List results = Tasks.await(identifier.identifyPossibleLanguages(text), 3L, TimeUnit.SECONDS);
        IdentifiedLanguage best = null;
        if (results != null) {
            for (IdentifiedLanguage candidate : (List<IdentifiedLanguage>) results) {
                // A strict comparison keeps the earliest candidate among equal confidences.
                if (best != null && !(candidate.getConfidence() > best.getConfidence())) {
                    continue;
                }
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Tries to name a language different from the source for lines of the given script. Strict
     * thresholds are used when the script matches the source's and looser ones otherwise. The page
     * must first have enough letters and long lines under the recent thresholds. Returns a
     * source-list name or null.
     */
    public final String identifyLatinLanguage(List lines, String source, Script script) throws InterruptedException,
            ExecutionException, TimeoutException {
        ArrayList cleaned = new ArrayList<>();
        for (String line : (List<String>) lines) {
            String cleanedLine = LanguageDetector2.cleanText(line);
            if (!cleanedLine.isEmpty()) {
                cleaned.add(cleanedLine);
            }
        }
        Script sourceScript = ScriptGuesser.scriptOf(source);
        boolean sameScript = sourceScript == script;
        // Each threshold pair runs from larger to smaller: page thresholds first, recent
        // thresholds as a fallback.
        ThresholdConfig pageThresholds = sameScript ? LanguageDetector2.largeConfig : LanguageDetector2.mediumConfig;
        ThresholdConfig recentThresholds;
        if (sameScript) {
            recentThresholds = LanguageDetector2.smallConfig;
        } else {
            recentThresholds = LanguageDetector2.tinyConfig;
        }
        StringBuilder builder = new StringBuilder();
        int size = cleaned.size();
        int letters = 0;
        int votingLines = 0;
        int index = 0;
        while (index < size) {
            Object item = cleaned.get(index);
            index++;
            String line = (String) item;
            int count = LanguageDetector2.countLetters(line);
            if (count == 0) {
                continue;
            }
            letters += count;
            // A line with at least longLineLetters letters counts as a voting line for the entry
            // gate.
            if (count >= recentThresholds.longLineLetters) {
                votingLines++;
            }
            builder.append(line);
            builder.append('\n');
        }
        // Both counts must reach the recent thresholds before any language ID call is made.
        if (letters >= recentThresholds.minTotalLetters && votingLines >= recentThresholds.minLongLines) {
            IdentifiedLanguage language = identifyLanguage(builder.toString());
            Log.d("LangGuess", "Language ID page: ".concat(language == null ? "none" : language.getLanguageTag() + " " + language.getConfidence()));
            // One vote per line long enough to identify; null marks a line too short to vote.
            ArrayList votes = new ArrayList<>();
            int lineIndex = 0;
            while (lineIndex < size) {
                Object item = cleaned.get(lineIndex);
                lineIndex++;
                String line = (String) item;
                // Lines under 10 letters get a null vote so that votes stay aligned with cleaned
                // by index. Weak IDs vote "und".
                if (LanguageDetector2.countLetters(line) < 10) {
                    votes.add(null);
                    continue;
                }
                IdentifiedLanguage lineLanguage = identifyLanguage(line);
                votes.add(lineLanguage != null && lineLanguage.getConfidence() >= 0.5F ? lineLanguage.getLanguageTag() : "und");
            }
            String sourceCode = LanguageSettings.codeFor(source, LanguageSettings.languageCodes);
            String pageCode;
            if (language == null) {
                pageCode = null;
            } else {
                pageCode = language.getLanguageTag();
            }
            float confidence;
            if (language == null) {
                confidence = 0.0F;
            } else {
                confidence = language.getConfidence();
            }
            String voted;
            boolean recentOnly;
            // If hasEnoughMatches holds at 30 for the source code, no vote is taken. Otherwise the
            // page thresholds vote first. The recent thresholds are tried only when that gives
            // nothing and the check also fails at 15.
            if (!LanguageDetector2.hasEnoughMatches(30, sourceCode, cleaned, votes)) {
                voted = LanguageDetector2.detectLanguage(pageCode, confidence, cleaned, votes, pageThresholds);
                if (voted == null && !LanguageDetector2.hasEnoughMatches(15, sourceCode, cleaned, votes)) {
                    voted = LanguageDetector2.detectLanguage(pageCode, confidence, cleaned, votes, recentThresholds);
                    recentOnly = true;
                } else {
                    recentOnly = false;
                }
            } else {
                recentOnly = false;
                voted = null;
            }
            Log.d("LangGuess",
                    "Language ID vote: " + voted + (recentOnly ? " (recent only)" : "") + " lines=" + votes);
            // The vote must differ from the source after both are reduced to base codes and
            // normalised. A null source code accepts any vote.
            if (voted != null && (sourceCode == null ? true
                    : !LanguageDetector2.normalizeLanguage(LanguageDetector2.baseLanguage(voted))
                    .equals(LanguageDetector2.normalizeLanguage(LanguageDetector2.baseLanguage(sourceCode))))) {
                // Finds the first listed source with the same script and base code. Auto entries
                // and "Portuguese (Brazil)" are skipped, so a Portuguese vote maps to another
                // listed entry.
                String votedBase = LanguageSettings.baseCode(voted);
                String match = null;
                if (!votedBase.isEmpty()) {
                    ArrayList allSources = LanguageSettings.allSources;
                    int sourcesSize = allSources.size();
                    int sourceIndex = 0;
                    while (sourceIndex < sourcesSize) {
                        Object item = allSources.get(sourceIndex);
                        sourceIndex++;
                        String candidate = (String) item;
                        if (!candidate.startsWith("Auto") && !candidate.equals("Portuguese (Brazil)")
                                && ScriptGuesser.scriptOf(candidate) == script
                                && votedBase.equals(LanguageSettings.baseCode(
                                        LanguageSettings.codeFor(candidate, LanguageSettings.languageCodes)))) {
                            match = candidate;
                            break;
                        }
                    }
                }
                if (match != null && !match.equals(source)) {
                    // Reached only when the match differs from the current source.
                    if (recentOnly) {
                        // A vote from recent lines only is trusted for languages the user already knows.
                        HashSet known = new HashSet<>(LanguageSettings.getList("listUsedSource"));
                        known.addAll(LanguageSettings.getList("listUsedTarget"));
                        known.add(LanguageSettings.getTarget());
                        known.add(Locale.getDefault().getDisplayLanguage(Locale.ENGLISH));
                        if (!known.contains(match)) {
                            return null;
                        }
                    }
                    return match;
                }
            }
            return null;
        }
        // Too little text to identify, so the caller keeps its current language.
        Log.d("LangGuess", script + " page too short: letters=" + letters + " votingLines=" + votingLines);
        return null;
    }
}
