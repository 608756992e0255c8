/*
 * Carries a single immutable flag saying whether the screen translate service now runs.
 */
package app.events;

/** EventBus event: ScreenTranslateService started (running true) or stopped (running false). */
public final class ServiceStateEvent {
    public final boolean running;

    public ServiceStateEvent(boolean running) {
        this.running = running;
    }
}
