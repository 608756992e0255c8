/*
 * Immutable value holding an enabled flag, a strict flag and a list of strings, with field-based
 * equality, hashing and a text form.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.StringBuilderUtils;

public final class FilterSettings {
	public final boolean enabled;
	public final boolean strict;
	public final List<String> values;

	public FilterSettings(boolean enabled, boolean strict, ArrayList<String> values) {
		this.enabled = enabled;
		this.strict = strict;
		// Copies the caller's list before wrapping it, so later changes to the passed ArrayList do
		// not reach this object.
		this.values = Collections.unmodifiableList(new ArrayList<>(values));
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (FilterSettings.class != obj.getClass())) {
			return false;
		}
		final FilterSettings other = (FilterSettings) obj;
		if (this.enabled != other.enabled) {
			return false;
		}
		if (this.strict != other.strict) {
			return false;
		}
		// List equality is order-sensitive, so the same strings in a different order make two
		// settings unequal.
		return this.values.equals(other.values);
	}

	@Override
	public final int hashCode() {
		// Hashes the same fields as equals, in the same order. For example, enabled, not strict
		// and an empty list give 31*(31*1+0)+1 = 962.
		int result = (this.enabled ? 1 : 0);
		result = 31 * result + (this.strict ? 1 : 0);
		result = 31 * result + this.values.hashCode();
		return result;
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(StringFog.decrypt("", "")).append(this.enabled);
		sb.append(StringFog.decrypt("", "")).append(this.strict);
		sb.append(StringFog.decrypt("", ""));
		return StringBuilderUtils.appendAndClose(sb, this.values, '}');
	}
}
