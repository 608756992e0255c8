package ocr;

public final class StringCallbackTask implements Runnable {
    public final String text;
    public final TextRecognizer recognizer;
    public final int kind;

    /**
     * Kind 0 delivers final text, and any other kind delivers partial text. host must be an
     * OcrListener, or the cast fails.
     */
    public StringCallbackTask(TextRecognizer owner, String value, int i) {
        this.kind = i;
        this.recognizer = owner;
        this.text = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                String singleResult = text;
                ((OcrListener) recognizer.host).onFinalText(singleResult);
                break;
            default:
                String partialResult = text;
                ((OcrListener) recognizer.host).onPartialText(partialResult);
                break;
        }
    }
}
