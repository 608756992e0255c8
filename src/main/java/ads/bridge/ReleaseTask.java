/*
 * Task that runs ReleaseTarget.release on one target and logs any Throwable it throws through
 * ErrorLogger.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ReleaseTask extends SafeTask {

    public final ReleaseTarget target;

    public ReleaseTask(ReleaseTarget target) {
        this.target = target;
    }

    @Override
    public final void execute() {
        ReleaseTarget target = this.target;
        try {
            ReleaseTarget.release(target);
        } catch (Throwable th) {
            String tag = StringFog.decrypt("", "");
            ErrorLogger.log(tag, tag, StringFog.decrypt("", ""), th, null, true);
            // A failed release clears the releasing flag under the target's own lock, so a later
            // release attempt is not blocked.
            synchronized (target) {
                target.releasing = false;
            }
        }
    }

}
