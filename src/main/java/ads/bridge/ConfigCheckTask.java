/*
 * Job that looks up ad parameters under a decoded key in the manager's custom params. When they
 * accept this job's key, it marks the ad unit's session active.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Map;

public final class ConfigCheckTask implements Job {

    public final AdUnitInfo info;
    public final String key;

    public ConfigCheckTask(AdUnitInfo info, String key) {

        this.info = info;
        this.key = key;

    }

    @Override
    public final void run() {

        AdManager2 manager = AppHost.getManager();
        String paramsKey = StringFog.decrypt("","");

        AdParams2 params = null;

        // A null lookup key or a missing map entry leaves params null, so the job then does
        // nothing.
        if (paramsKey != null) {
            Map customParams = manager.getCustomParams();
            params = (AdParams2) customParams.get(paramsKey);
        }

        // A rejected key, like missing params, leaves the session untouched.
        if (params != null && params.accepts(key)){

            AppSession session = info.session;
            session.setActive(true);
            return;

        }

    }
}
