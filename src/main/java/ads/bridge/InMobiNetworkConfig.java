/*
 * Describes the InMobi network to the adapter framework: its name, the InMobiSdk class, a version
 * string, and an SdkInvoker built from a fixed identifier.
 */
package ads.bridge;

import com.inmobi.sdk.InMobiSdk;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class InMobiNetworkConfig extends AdNetworkAdapter {

	@Override
	public final String getName() {
		return StringFog.decrypt("", "");
	}

	@Override
	public final Class<?> getSdkClass() {
		return InMobiSdk.class;
	}

	@Override
	public final String getVersion() {
		return StringFog.decrypt("", "");
	}

	@Override
	public final BaseInvoker createAdapter() {
		return new SdkInvoker(StringFog.decrypt("", ""));
	}
}
