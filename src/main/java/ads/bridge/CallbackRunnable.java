/*
 * Task whose execute calls finishAd(true) on the AdTimeoutController it was built with.
 */
package ads.bridge;

public final class CallbackRunnable extends SafeTask {
    public final AdTimeoutController target;

    public CallbackRunnable(AdTimeoutController target) {
        this.target = target;
    }

    @Override
    public void execute() {
        this.target.finishAd(true);
    }
}
