package app.events;

/** EventBus event: an interstitial ad is now showing. */
public final class AdShowingEvent {
}
