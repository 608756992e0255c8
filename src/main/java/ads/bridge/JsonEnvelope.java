/*
 * Pairs a JSON payload with a request id and writes both into a new JSONObject under two fixed
 * keys. The one-argument constructor generates a random UUID string as the id.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonEnvelope {
    public final JSONObject data;
    public final String requestId;

    public JsonEnvelope(String requestId, JSONObject data) {
        this.data = data;
        this.requestId = requestId;
    }

    public JsonEnvelope(JSONObject data) {
        String id = UUID.randomUUID().toString();
        this.data = data;
        this.requestId = id;
    }

    /**
     * Each call builds a new object, and a JSONException from put reaches the caller.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringFog.decrypt("", ""), (Object)this.data);
        json.put(StringFog.decrypt("", ""), (Object)this.requestId);
        return json;
    }
}
