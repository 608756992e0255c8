/*
 * Runnable that invokes an instance method on the stored o74 target chosen by kind: 0 calls g(), 1
 * calls e(), any other value calls f(). A null target throws NullPointerException when run.
 */
package dispatch;

import yads.o74;

public final class DispatchRunnable4 implements Runnable {
    public final int kind;
    public final o74 target;

    public DispatchRunnable4(o74 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.g();
                break;
            case 1:
                target.e();
                break;
            default:
                target.f();
                break;
        }
    }
}
