package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class MapKeyChecker {

	public static final Set<String> KEYS;

	static {
		StringFog.decrypt("", "");
		StringFog.decrypt("", "");
		StringFog.decrypt("", "");
		KEYS = Collections.unmodifiableSet(new HashSet<>(
			Arrays.asList(StringFog.decrypt("", ""), StringFog.decrypt("", ""))));
	}

	// True when the key is absent and the map holds at least SIZE entries besides the known keys it contains.
	public static boolean hasEnoughEntries(AbstractMap host, String fallbackJson) {
		if (host.containsKey(fallbackJson)) {
			return false;
		}

		final int size = host.size();
		int expected = 0;

		for (final String key : KEYS) {
			if (host.containsKey(key)) {
				expected++;
			}
		}
		return size >= expected + SIZE;
	}

	private static final int SIZE = 5;
}
