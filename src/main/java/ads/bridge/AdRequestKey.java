/*
 * Abstract base that builds key strings from sdkKey, adUnitId, placement and extra, joined by
 * decoded separator parts. Both builders start with sessionPrefix(), which adds the session id
 * from the AppHost instance's settings only when includeSession is set. buildKey can be
 * overridden; buildKeyWith is final and also inserts a caller-supplied value.
 */
package ads.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public abstract class AdRequestKey {
    public final String sdkKey;
    public final String adUnitId;
    public final String placement;
    public String extra;
    public boolean includeSession;
    public boolean enabled;
    /**
     * separator sits between the base prefix and the session id, and suffix appears in both key
     * builders.
     */
    public static final String separator;
    public static final String suffix;

    static {
        String key1=StringFog.decrypt("","");
        StringFog.decrypt("","");
        StringFog.decrypt("","");



        separator = key1;

        String key4=StringFog.decrypt("","");
        suffix = key4;
    }

    public AdRequestKey(String sdkKey, String adUnitId, String placement, String extra) {
        this.sdkKey = sdkKey;
        this.adUnitId = adUnitId;
        this.placement = placement;
        this.extra = extra;
        // Both flags start true, so by default sessionPrefix consults the manager settings.
        this.includeSession = true;
        this.enabled = true;
    }


    /**
     * The order is session prefix, sdkKey, adUnitId, suffix, placement, extra, with a decoded part
     * between each pair. A null field is appended as the text "null".
     */
    public String buildKey() {
        StringBuilder keyBuilder = com.google.android.gms.internal.measurement.pg.o(this.sessionPrefix());
        keyBuilder.append(this.sdkKey);
        String keyPart4=StringFog.decrypt("","");
        keyBuilder.append(keyPart4);
        keyBuilder.append(this.adUnitId);
        String keyPart6=StringFog.decrypt("","");
        keyBuilder.append(keyPart6);
        keyBuilder.append(suffix);
        String keyPart10=StringFog.decrypt("","");
        keyBuilder.append(keyPart10);
        keyBuilder.append(this.placement);
        String keyPart8=StringFog.decrypt("","");
        keyBuilder.append(keyPart8);
        keyBuilder.append(this.extra);
        return keyBuilder.toString();
    }

    /**
     * Unlike buildKey, it puts suffix and the given extra (added via BaseBridge.appendAll) right
     * after sdkKey, then adUnitId, then suffix again, then placement. It ends with the field
     * extra, so the parameter and the field both appear in the key.
     */
    public final String buildKeyWith(String extra) {
        StringBuilder keyBuilder = com.google.android.gms.internal.measurement.pg.o(this.sessionPrefix());
        keyBuilder.append(this.sdkKey);

        String keyPart4=StringFog.decrypt("","");
        keyBuilder.append(keyPart4);
        String keySuffix = AdRequestKey.suffix;
        keyBuilder.append(keySuffix);
        BaseBridge.appendAll("", "", extra, keyBuilder);
        String keyPart6=StringFog.decrypt("","");
        keyBuilder.append(keyPart6);
        keyBuilder.append(this.adUnitId);

        BaseBridge.appendAll("", "", keySuffix, keyBuilder);

        String keyPart10=StringFog.decrypt("","");
        keyBuilder.append(keyPart10);

        keyBuilder.append(this.placement);
        String keyPart8=StringFog.decrypt("","");
        keyBuilder.append(keyPart8);
        keyBuilder.append(this.extra);
        return keyBuilder.toString();
    }

    /**
     * Returns the decoded base unchanged unless includeSession is set and the settings hold a
     * non-empty value under the manager's locale key. In that case it returns base + separator +
     * that value.
     */
    public final String sessionPrefix() {
        String result = StringFog.decrypt("","");

        if (this.includeSession) {
            AdManager2 manager = AppHost.getInstance();
            JSONObject settingsInfo;
            synchronized (manager) {
                settingsInfo = (JSONObject) manager.b;
            }
            final String sessionId = settingsInfo.optString(manager.locale);
            if (!TextUtils.isEmpty(sessionId)) {
                String sessionPrefix;

                StringBuilder prefixBuilder = com.google.android.gms.internal.measurement.pg.o(result);
                prefixBuilder.append(separator);
                prefixBuilder.append(sessionId);
                sessionPrefix = BaseBridge.appendAndBuild(prefixBuilder, "", "");
                result = sessionPrefix;
            }


        }
        return result;
    }

}
