/*
 * Reads string settings out of a JSON object held by the superclass, found under a fixed root key.
 * Each instance also gets its own session id, built from a random UUID.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.UUID;

import org.json.JSONObject;

public final class JsonConfigReader extends androidx.appcompat.app.z_2 {
    public final String rootKey = StringFog.decrypt("", "");
    /**
     * The UUID text goes through a replace call before it is appended to the prefix, and a new
     * value is made each time an instance is created.
     */
    public final String sessionId = StringFog.decrypt("", "") + UUID.randomUUID().toString().replace(StringFog.decrypt("", ""), "");

    public JsonConfigReader(ConfigDefaults configDefaults) {
        super((byte) 0, 8);
        this.c = configDefaults;
    }

    public final String getConfigString(String key) {
        JSONObject config;
        // The field b is read under this object's monitor and then cast, so it must hold a
        // JSONObject at this point.
        synchronized (this) {
            config = (JSONObject) this.b;
        }
        JSONObject root = config.optJSONObject(this.rootKey);
        // When the root object is missing, an empty object is used in its place, so the lookup
        // returns null instead of throwing.
        JSONObject entry = (root == null ? new JSONObject() : root).optJSONObject(key);
        if (entry != null) {
            // optString returns an empty string, not null, when the entry lacks that field, so
            // null means only that the key itself was absent.
            return entry.optString(StringFog.decrypt("", ""));
        }
        return null;
    }
}
