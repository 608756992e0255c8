// Stand-in for ML Kit's on-device text recogniser. ML Kit's recogniser is native Android code that
// cannot run on the JVM, so this client reads the bitmap with Tesseract through Tess4J: Tesseract's
// paragraphs, text lines, words and symbols become ML Kit's blocks, lines, elements and symbols.
// Trained data comes from $TESSDATA_PREFIX or Debian's /usr/share/tesseract-ocr/5/tessdata; a
// script whose trained data is missing fails as ML Kit does while its model is not yet downloaded.
package com.google.mlkit.vision.text.internal;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

import com.googlecode.tesseract.android.Tess4jBridge;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TextRecognizerImpl implements TextRecognizer {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "mlkit-text-tesseract");
        thread.setDaemon(true);
        return thread;
    });

    private final String languages;
    /** Used on EXECUTOR's thread only. */
    private ITessAPI.TessBaseAPI handle;
    private volatile boolean closed;

    public TextRecognizerImpl(TextRecognizerOptionsInterface options) {
        this.languages = options.getTesseractLanguages();
    }

    @Override
    public Task<Text> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap == null || bitmap.isRecycled()) {
            return Tasks.forException(new IllegalArgumentException("InputImage has no readable bitmap"));
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are copied on the caller's thread, so the bitmap may be reused once this returns.
        int[] pixels = Tess4jBridge.pixels(bitmap);
        return Tasks.call(EXECUTOR, () -> recognize(pixels, width, height));
    }

    private Text recognize(int[] pixels, int width, int height) throws MlKitException {
        if (closed) {
            throw new MlKitException("This detector is already closed!", MlKitException.UNAVAILABLE);
        }
        if (handle == null) {
            if (!Tess4jBridge.hasTrainedData(Tess4jBridge.tessdataPath(), languages)) {
                throw new MlKitException("Waiting for the text optional module to be downloaded. Please wait.",
                        MlKitException.UNAVAILABLE);
            }
            ITessAPI.TessBaseAPI api = TessAPI.INSTANCE.TessBaseAPICreate();
            if (TessAPI.INSTANCE.TessBaseAPIInit3(api, Tess4jBridge.tessdataPath(), languages) != 0) {
                TessAPI.INSTANCE.TessBaseAPIDelete(api);
                throw new MlKitException("Failed to init text recognizer for " + languages, MlKitException.UNAVAILABLE);
            }
            TessAPI.INSTANCE.TessBaseAPISetPageSegMode(api, ITessAPI.TessPageSegMode.PSM_AUTO);
            handle = api;
        }
        Tess4jBridge.setImage(handle, pixels, width, height);
        if (TessAPI.INSTANCE.TessBaseAPIRecognize(handle, null) != 0) {
            throw new MlKitException("Failed to run text recognizer", MlKitException.UNAVAILABLE);
        }
        return readPage();
    }

    /** Walks Tesseract's result symbol by symbol and nests it as paragraph, line, word, symbol. */
    private Text readPage() {
        List<Text.TextBlock> blocks = new ArrayList<>();
        ITessAPI.TessResultIterator results = TessAPI.INSTANCE.TessBaseAPIGetIterator(handle);
        if (results == null) {
            return new Text(blocks);
        }
        ITessAPI.TessPageIterator page = TessAPI.INSTANCE.TessResultIteratorGetPageIterator(results);
        TessAPI.INSTANCE.TessPageIteratorBegin(page);
        List<Text.Line> lines = null;
        List<Text.Element> words = null;
        List<Text.Symbol> symbols = null;
        Rect blockBox = null;
        Rect lineBox = null;
        Rect wordBox = null;
        String wordText = null;
        float lineConfidence = 0f;
        do {
            if (TessAPI.INSTANCE.TessPageIteratorIsAtBeginningOf(page, ITessAPI.TessPageIteratorLevel.RIL_PARA) != 0) {
                addBlock(blocks, lines, blockBox);
                lines = new ArrayList<>();
                blockBox = box(page, ITessAPI.TessPageIteratorLevel.RIL_PARA);
            }
            if (TessAPI.INSTANCE.TessPageIteratorIsAtBeginningOf(page, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE) != 0) {
                lines = lines == null ? new ArrayList<>() : lines;
                lineBox = box(page, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE);
                lineConfidence = TessAPI.INSTANCE.TessResultIteratorConfidence(results,
                        ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE) / 100f;
                words = new ArrayList<>();
            }
            if (TessAPI.INSTANCE.TessPageIteratorIsAtBeginningOf(page, ITessAPI.TessPageIteratorLevel.RIL_WORD) != 0) {
                wordBox = box(page, ITessAPI.TessPageIteratorLevel.RIL_WORD);
                wordText = text(results, ITessAPI.TessPageIteratorLevel.RIL_WORD);
                symbols = new ArrayList<>();
            }
            String symbolText = text(results, ITessAPI.TessPageIteratorLevel.RIL_SYMBOL);
            if (symbols != null && !symbolText.isEmpty()) {
                symbols.add(new Text.Symbol(symbolText, box(page, ITessAPI.TessPageIteratorLevel.RIL_SYMBOL)));
            }
            if (words != null && symbols != null && wordText != null && !wordText.trim().isEmpty()
                    && TessAPI.INSTANCE.TessPageIteratorIsAtFinalElement(page, ITessAPI.TessPageIteratorLevel.RIL_WORD,
                    ITessAPI.TessPageIteratorLevel.RIL_SYMBOL) != 0) {
                words.add(new Text.Element(wordText.trim(), wordBox, symbols));
            }
            if (lines != null && words != null && TessAPI.INSTANCE.TessPageIteratorIsAtFinalElement(page,
                    ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE, ITessAPI.TessPageIteratorLevel.RIL_SYMBOL) != 0
                    && !words.isEmpty()) {
                // The angle is always 0 here, while ML Kit reports each line's rotation in
                // degrees.
                lines.add(new Text.Line(joinWords(words), lineBox, words, lineConfidence, 0f));
                words = null;
            }
        } while (TessAPI.INSTANCE.TessPageIteratorNext(page, ITessAPI.TessPageIteratorLevel.RIL_SYMBOL) != 0);
        addBlock(blocks, lines, blockBox);
        TessAPI.INSTANCE.TessResultIteratorDelete(results);
        return new Text(blocks);
    }

    private static void addBlock(List<Text.TextBlock> blocks, List<Text.Line> lines, Rect box) {
        if (lines == null || lines.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Text.Line line : lines) {
            text.append(text.length() > 0 ? "\n" : "").append(line.getText());
        }
        blocks.add(new Text.TextBlock(text.toString(), box, lines));
    }

    /** Words join with a space, except between two CJK characters, which ML Kit writes together. */
    private static String joinWords(List<Text.Element> words) {
        StringBuilder text = new StringBuilder();
        for (Text.Element word : words) {
            String next = word.getText();
            if (text.length() > 0 && !(isCjk(text.codePointBefore(text.length())) && isCjk(next.codePointAt(0)))) {
                text.append(' ');
            }
            text.append(next);
        }
        return text.toString();
    }

    private static boolean isCjk(int codePoint) {
        Character.UnicodeScript script = Character.UnicodeScript.of(codePoint);
        return script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL;
    }

    private static Rect box(ITessAPI.TessPageIterator page, int level) {
        return Tess4jBridge.boundingBox(page, level);
    }

    private static String text(ITessAPI.TessResultIterator results, int level) {
        String text = Tess4jBridge.text(TessAPI.INSTANCE.TessResultIteratorGetUTF8Text(results, level));
        return text == null ? "" : text;
    }

    /** Returns at once; Tesseract is freed on EXECUTOR's thread after the recognitions queued before. */
    @Override
    public void close() {
        closed = true;
        EXECUTOR.execute(() -> {
            if (handle != null) {
                TessAPI.INSTANCE.TessBaseAPIEnd(handle);
                TessAPI.INSTANCE.TessBaseAPIDelete(handle);
                handle = null;
            }
        });
    }
}
