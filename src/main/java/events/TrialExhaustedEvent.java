package events;

/** EventBus event: the daily AI trials are used up and the engine was reset to the default one. */
public final class TrialExhaustedEvent {
}
