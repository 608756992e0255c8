/*
 * Runnable that calls one of three i84 static methods on the stored target: kind 0 runs i84.c,
 * kind 1 runs i84.a, and any other kind runs i84.b.
 */
package dispatch;

import yads.i84;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final i84 target;

    public DispatchRunnable2(i84 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                i84.c(target);
                break;
            case 1:
                i84.a(target);
                break;
            default:
                i84.b(target);
                break;
        }
    }
}
