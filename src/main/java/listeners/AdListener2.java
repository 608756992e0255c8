/*
 * A plain holder: one reference fixed at construction, with no behaviour of its own.
 */
package listeners;

/**
 * Holds the ScreenTranslateService that owns a ResultWindow (ResultWindow.service), so the
 * window's listeners can reach it through target.
 */
public final class AdListener2 {
    public final Object target;

    public AdListener2(Object target) {
        this.target = target;
    }
}
