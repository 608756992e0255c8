package app.events;

/** EventBus event: the chosen translation engine changed (or was reset), so engine labels and lists reload. */
public final class TranslationChangedEvent {
}
