/*
 * Adapter for the Yandex SDK: it returns its adapter name, identifies the SDK by the YandexAds
 * class and supplies a YandexNetworkInfo as its initializer.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.yandex.mobile.ads.common.YandexAds;

public final class YandexAdapter extends MobileAdsAdapter {
    @Override
    public final String getAdapterName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return YandexAds.class;
    }

    @Override
    public final BaseInvoker createInitializer() {
        return new YandexNetworkInfo(StringFog.decrypt("", ""));
    }
}
