package events;

/** EventBus event: cloud text recognition was switched back to device recognition (HAWK_OCR), so OCR engine labels refresh. */
public final class OcrFailedEvent {
}
