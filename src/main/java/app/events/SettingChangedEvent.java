package app.events;

/** EventBus event: an overlay or home setting changed, so views that cache settings re-read them. */
public final class SettingChangedEvent {
}
