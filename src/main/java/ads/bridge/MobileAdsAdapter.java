/*
 * Adapter that reports the MobileAds class as its SDK class. Its adapter name, SDK version and
 * initializer name all come from StringFog.decrypt. createInitializer wraps that name in a
 * NamedInvoker.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.yandex.mobile.ads.common.MobileAds;

public class MobileAdsAdapter extends AdNetworkAdapter {
    @Override
    public String getAdapterName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public Class getSdkClass() {
        return MobileAds.class;
    }

    @Override
    public final String getSdkVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public BaseInvoker createInitializer() {
        return new NamedInvoker(StringFog.decrypt("", ""));
    }
}
