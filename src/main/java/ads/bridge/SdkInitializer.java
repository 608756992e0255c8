/*
 * Process-wide holder of the protection session. init builds and starts at most one session, until
 * reset clears it along with the collector's state. Both methods run under the same lock, so a
 * reset can't interleave with a session being built.
 */
package ads.bridge;

import android.content.Context;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class SdkInitializer {

    public static final String KEY = StringFog.decrypt("", "");
    public static final SdkInitializer INSTANCE = new SdkInitializer();

    public volatile ProtectionManager session;
    public final Object lock = new Object();

    public final void reset() {
        synchronized (this.lock) {
            this.session = null;
            Collector collector = Collector.INSTANCE;
            synchronized (collector) {
                collector.current = null;
                collector.running = false;
            }
        }
    }

    public final void init(Context context, String appKey) {
        synchronized (this.lock) {
            if (this.session == null) {
                String normalized = BaseBridge.normalize(appKey);
                ConfigParams params = new ConfigParams(IronSourceAdQuality.getSDKVersion(), normalized);
                ProtectionManager manager = new ProtectionManager(params);
                CipherKey key = CipherKey.of(KEY);

                // The cipher key is registered in slot 1 before manager.init runs.
                manager.limiter.entries.put(1, key);

                // session is assigned only after init returns, so readers of the volatile field
                // never see an unstarted manager. If init throws, session stays null and a later
                // call tries again.
                manager.init(context);
                this.session = manager;
            }
        }
    }

}
