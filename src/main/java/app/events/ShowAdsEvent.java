package app.events;

/** EventBus event: an interstitial ad is about to be shown over the app. */
public final class ShowAdsEvent {
}
