/*
 * Carries one overlay action code and its optional payload from the view that posts it to the
 * service's event handler.
 */
package events;

/**
 * EventBus event: a user action on the overlay for ScreenTranslateService to carry out. action
 * names what to do; data carries what the action needs, or null.
 */
public final class UiActionEvent {
    public final int action;
    public final Object data;

    public UiActionEvent(int action, Object data) {
        this.action = action;
        this.data = data;
    }
}
