/*
 * Pairs a token type with its text; toString joins the two with a fixed separator.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class TaggedValue {

	public final TokenType key;
	public final String value;

	public TaggedValue(TokenType key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public final String toString() {
		return key + StringFog.decrypt("", "") + value;
	}
}
