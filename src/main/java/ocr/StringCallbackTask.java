/*
 * Delivers recognized text to the recognizer's host, which must implement OcrListener or the cast
 * fails: kind 0 reports it as final text, any other kind as partial text.
 */
package ocr;

public final class StringCallbackTask implements Runnable {
    public final String text;
    public final TextRecognizer recognizer;
    public final int kind;

    public StringCallbackTask(TextRecognizer recognizer, String text, int kind) {
        this.kind = kind;
        this.recognizer = recognizer;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((OcrListener) recognizer.host).onFinalText(text);
                break;
            default:
                ((OcrListener) recognizer.host).onPartialText(text);
                break;
        }
    }
}
