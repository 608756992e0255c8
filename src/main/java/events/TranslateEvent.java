package events;

/** EventBus event: the source or target language changed, so language labels refresh and the text is translated again. */
public final class TranslateEvent {
}
