/*
 * Answers one named command by returning the AdManager's JSON form; any other method name yields
 * null.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class JsonCommandHandler implements CommandHandler {

	public final AdManager source;

	public JsonCommandHandler(AdManager source) {
		this.source = source;
	}

	@Override
	public final JSONObject handle(String method, JSONObject args) {
		// A null method name throws here instead of returning null.
		if (method.equals(StringFog.decrypt("", ""))) {
			return source.toJson();
		}
		return null;
	}
}
