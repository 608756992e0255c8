/*
 * Request key built with two fixed string fields and a caller-chosen variant.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public class TaggedRequest extends AdRequestKey {
	
	public TaggedRequest(String sdkKey, String variant) {
		super(sdkKey, StringFog.decrypt("", ""), variant,
			StringFog.decrypt("", ""));
	}

	/**
	 * The new variant is set by the constructor. includeSession and enabled are copied across, so
	 * the copy keeps the original's flags.
	 */
	public TaggedRequest withName(String value) {
		TaggedRequest copy = new TaggedRequest(sdkKey, value);
		copy.includeSession = includeSession;
		copy.enabled = enabled;
		return copy;
	}
}
