/*
 * Holds configuration parsed from a JSONObject. Strings and flags are read with optString and
 * optBoolean, so missing keys give empty strings and false, except cacheable and trusted, which
 * default to true. Four arrays are each copied into an ArrayList, skipping entries that opt
 * returns as null. When an array key is absent or is not an array, the field keeps its initial
 * empty list. The no-argument constructor leaves the strings null, the flags false and the lists
 * empty.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoteConfig {

    /**
     * Starts as an empty list and is replaced only by a list parsed from JSON.
     */
    public ArrayList blockedItems = new ArrayList();

    public boolean cacheable;
    public boolean debug;
    public boolean enabled;
    public boolean locked;

    public String name;

    public ArrayList primaryUrls = new ArrayList();

    public ArrayList secondaryUrls = new ArrayList();

    public ArrayList tertiaryUrls = new ArrayList();
    public String token;
    public boolean trusted;
    public String url;
    public String version;
    public boolean verbose;
    public boolean testMode;

    public RemoteConfig() {}

    public RemoteConfig(JSONObject json) {
        ArrayList primaryList;
        ArrayList secondaryList;
        ArrayList tertiaryList;
        ArrayList blockedList;
        this.name = json.optString(StringFog.decrypt("", ""));
        this.url = json.optString(StringFog.decrypt("", ""));
        this.token = json.optString(StringFog.decrypt("", ""));
        this.enabled = json.optBoolean(StringFog.decrypt("", ""));
        json.optBoolean(StringFog.decrypt("", ""));
        this.version = json.optString(StringFog.decrypt("", ""));
        this.debug = json.optBoolean(StringFog.decrypt("", ""));
        this.testMode = json.optBoolean(StringFog.decrypt("", ""));
        this.verbose = json.optBoolean(StringFog.decrypt("", ""));
        // Defaults to true when the key is missing, unlike most other flags here.
        this.cacheable = json.optBoolean(StringFog.decrypt("", ""), true);
        this.locked = json.optBoolean(StringFog.decrypt("", ""));
        // Also defaults to true when the key is missing.
        this.trusted = json.optBoolean(StringFog.decrypt("", ""), true);
        JSONArray primaryArray = json.optJSONArray(StringFog.decrypt("", ""));
        if (primaryArray == null) {
            primaryList = null;
        } else {
            primaryList = new ArrayList();
            for (int index = 0; index < primaryArray.length(); index++) {
                // opt returns the element at the index without throwing; entries it returns as
                // null are left out.
                Object item = primaryArray.opt(index);
                if (item != null) {
                    primaryList.add(item);
                }
            }
        }
        // An absent array keeps the default list, while a present but empty array replaces it with
        // a new empty list.
        if (primaryList != null) {
            this.primaryUrls = primaryList;
        }
        JSONArray secondaryArray = json.optJSONArray(StringFog.decrypt("", ""));
        if (secondaryArray == null) {
            secondaryList = null;
        } else {
            secondaryList = new ArrayList();
            for (int index = 0; index < secondaryArray.length(); index++) {
                Object item = secondaryArray.opt(index);
                if (item != null) {
                    secondaryList.add(item);
                }
            }
        }
        if (secondaryList != null) {
            this.secondaryUrls = secondaryList;
        }
        JSONArray tertiaryArray = json.optJSONArray(StringFog.decrypt("", ""));
        if (tertiaryArray == null) {
            tertiaryList = null;
        } else {
            tertiaryList = new ArrayList();
            for (int index = 0; index < tertiaryArray.length(); index++) {
                Object item = tertiaryArray.opt(index);
                if (item != null) {
                    tertiaryList.add(item);
                }
            }
        }
        if (tertiaryList != null) {
            this.tertiaryUrls = tertiaryList;
        }
        JSONArray blockedArray = json.optJSONArray(StringFog.decrypt("", ""));
        if (blockedArray == null) {
            blockedList = null;
        } else {
            blockedList = new ArrayList();
            for (int index = 0; index < blockedArray.length(); index++) {
                Object item = blockedArray.opt(index);
                if (item != null) {
                    blockedList.add(item);
                }
            }
        }
        if (blockedList != null) {
            this.blockedItems = blockedList;
        }
    }
}
