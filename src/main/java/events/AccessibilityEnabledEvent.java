package events;

/** EventBus event: the accessibility service that reads chat text has connected. */
public final class AccessibilityEnabledEvent {
}
