/*
 * Runnable that acts on a ScreenTranslateService; every kind takes the same branch, which clears
 * the capturing flag, hides the results and collapses the floating icon.
 */
package screen;

import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

/**
 * Work for the running service, picked by kind. 1: the capture permission has to be asked again
 * (TransparentActivity type 7), so the results are hidden and the icon goes back to rest.
 */
public final class ServiceAction implements Runnable {
    public final ScreenTranslateService service;
    public final int kind;

    public ServiceAction(ScreenTranslateService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // All kinds reach this branch. The icon is collapsed only when it exists, so a service
            // without one just has its flag cleared and its results hidden.
            default:
                service.capturing = false;
                service.hideResults();
                if (service.floatingIcon != null) {
                    service.floatingIcon.collapse();
                }
                return;
        }
    }
}
