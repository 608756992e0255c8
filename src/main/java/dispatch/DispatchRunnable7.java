/*
 * Runnable calling b() on the stored yd4 target for kind 0 and a() for every other kind; a null
 * target fails only when run.
 */
package dispatch;

import yads.yd4;

public final class DispatchRunnable7 implements Runnable {
    public final int kind;
    public final yd4 target;

    public DispatchRunnable7(yd4 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.b();
                break;
            default:
                target.a();
                break;
        }
    }
}
