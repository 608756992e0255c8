/*
 * Evaluates an index expression: the left operand gives a container and the right operand a key.
 * The element is then looked up according to the container's type.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonPathResolver extends BinaryExpr {

	public JsonPathResolver(Expr target, Expr value) {
		super(target, value);
	}

	@Override
	public final com.google.android.material.internal.f0_2 resolve(ScopeContext request, AdProcessor response) {
		// The key is evaluated before the container, so the right operand's side effects happen
		// first.
		final com.google.android.material.internal.f0_2 key = right.evaluate(request,
			response);
		final Object parent = left.evaluate(request, response).f;

		if (parent instanceof JSONObject) {
			// JSONObject.opt returns null for a missing key rather than throwing.
			return new com.google.android.material.internal.f0_2(
				((JSONObject) parent).opt((String) key.f));
		}

		if (parent instanceof JSONArray) {
			return new com.google.android.material.internal.f0_2(
				((JSONArray) parent).opt(key.a().intValue()));
		}

		if (parent instanceof Map) {
			return new com.google.android.material.internal.f0_2(
				((Map) parent).get(key.f));
		}

		if (parent instanceof List) {
			// List and array lookups throw on an index out of range, whereas JSONArray.opt returns
			// null.
			return new com.google.android.material.internal.f0_2(
				((List) parent).get(key.a().intValue()));
		}

		if (!parent.getClass().isArray()) {
			throw new AdException(response, request, StringFog.decrypt("", "") + this
				+ StringFog.decrypt("", "") + parent, null);
		}
		// Only arrays of reference types pass this cast; a primitive array such as int[] throws
		// ClassCastException.
		return new com.google.android.material.internal.f0_2(
			((Object[]) parent)[key.a().intValue()]);
	}
}
