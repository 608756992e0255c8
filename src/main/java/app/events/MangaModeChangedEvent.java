package app.events;

/** EventBus event: manga mode (HAWK_MANGA_MODE) or its vertical reading changed. */
public final class MangaModeChangedEvent {
}
