package app.events;

/** EventBus event: the floating icon's picture, colour, size or alpha changed. */
public final class IconChangedEvent {
}
