/*
 * Holds configuration key names, fallback lists and a defaults object. The key fields name entries
 * that are read from config, while keyList and entries serve as fallback lists when config has no
 * array under the matching key.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigDefaults {

    public static final String CONFIG_KEY = StringFog.decrypt("", "");
    public static final String SECTION_KEY = StringFog.decrypt("", "");
    public static final String ENTRY_KEY = StringFog.decrypt("", "");
    /**
     * Fallback for the secondary key list; it starts empty.
     */
    public final ArrayList entries = new ArrayList();
    /**
     * Starts as an empty object, so every lookup against it falls back to its default until the
     * field is replaced.
     */
    public JSONObject config = new JSONObject();
    public final JSONObject defaults;
    public final String primaryKey;
    public final String primaryLevelKey;
    public final String secondaryKey;
    public final String tertiaryKey;
    public final String quaternaryKey;
    public final String quinaryKey;
    public final List keyList;

    public ConfigDefaults() {
        // Each name in this list becomes a key of defaults, given the value computed in the loop
        // below.
        List<String> asList = Arrays.asList(StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""), StringFog.decrypt("", ""));
        this.primaryKey = StringFog.decrypt("", "");
        this.primaryLevelKey = StringFog.decrypt("", "");
        this.secondaryKey = StringFog.decrypt("", "");
        this.tertiaryKey = StringFog.decrypt("", "");
        this.quaternaryKey = StringFog.decrypt("", "");
        this.quinaryKey = StringFog.decrypt("", "");
        // The result is discarded and changes no field.
        StringFog.decrypt("", "");
        // The third entry is an empty string.
        this.keyList = Arrays.asList(StringFog.decrypt("", ""), StringFog.decrypt("", ""), "");
        this.defaults = new JSONObject();
        try {
            for (String str : asList) {
                this.defaults.put(str, StringFog.decrypt("", ""));
            }
        } catch (JSONException unused) {
        }
    }
}
