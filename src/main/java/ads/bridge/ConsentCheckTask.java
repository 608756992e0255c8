/*
 * Task that checks the shared BaseConfig and, when consent is enabled, schedules a consent prompt
 * on the main thread after the configured consent delay; otherwise it does nothing.
 */
package ads.bridge;

public final class ConsentCheckTask extends SafeTask {
    public final ConsentController owner;

    public ConsentCheckTask(ConsentController owner) {
        this.owner = owner;
    }

    @Override
    public final void execute3() {
        AdManager adManager = this.owner.adManager;
        String tag = AdManager.TAG;
        boolean showConsent;
        // The consent flag is read while holding the ad manager's monitor.
        synchronized (adManager) {
            showConsent = BaseConfig.getInstance().isConsentEnabled();
        }
        if (showConsent) {
            ThreadUtils.postToMainDelayed(new ConsentPromptRunnable(this), BaseConfig.getInstance().getConsentDelay());
        }
    }
}
