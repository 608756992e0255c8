/*
 * Network info for Yandex: it reports the SDK's library version and resolves one fixed class name
 * directly to YandexAds. Every other name is deferred to the base class.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.yandex.mobile.ads.common.YandexAds;

public final class YandexNetworkInfo extends BaseNetworkInfo {

	public static final String YANDEX_CLASS_NAME = StringFog.decrypt("", "");

	public YandexNetworkInfo(String value) {
		super(value);
	}

	@Override
	public final String getSdkVersion() {
		return YandexAds.getLibraryVersion();
	}

	@Override
	public final Class<?> findClass(String id) {
		// The comparison is exact and case-sensitive.
		if (!id.equals(YANDEX_CLASS_NAME)) {
			return super.findClass(id);
		}
		return YandexAds.class;
	}
}
