/*
 * Immutable settings read from a JSON object: two booleans and an interned label. Missing keys
 * give false, and a missing label gives the empty string that optString returns by default.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class Config {

    public final boolean enabled;
    public final boolean visible;
    public final String label;

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public Config(JSONObject jSONObject) {
        this.enabled = jSONObject.optBoolean(StringFog.decrypt("", ""));
        this.visible = jSONObject.optBoolean(StringFog.decrypt("", ""));
        this.label = StringInterner.intern(jSONObject.optString(StringFog.decrypt("", "")));
    }
}
