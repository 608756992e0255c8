/*
 * Holds five ad settings (url, name, type, value and an enabled flag) read from a JSON object,
 * with each key taken from StringFog.decrypt.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class AdConfig {

    public String url;
    public String name;
    public String type;
    public String value;
    public boolean enabled;

    static {
        // Each key is decoded once when the class loads and the result is thrown away; the
        // constructor decodes the keys again for every instance.
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    /**
     * With null params every field keeps its Java default, so the strings stay null and enabled
     * stays false; a key missing from a non-null object gives optBoolean's false.
     */
    public AdConfig(JSONObject params) {
        if (params != null) {
            url = params.optString(StringFog.decrypt("", ""));
            name = params.optString(StringFog.decrypt("", ""));
            type = params.optString(StringFog.decrypt("", ""));
            value = params.optString(StringFog.decrypt("", ""));
            enabled = params.optBoolean(StringFog.decrypt("", ""));
        }
    }

}
