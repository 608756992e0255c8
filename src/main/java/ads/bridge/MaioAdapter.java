/*
 * AdNetworkAdapter for the maio SDK. It reports MaioAds as the SDK class, returns fixed adapter
 * name and version strings, and creates a new MaioProvider on every createProvider call.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import jp.maio.sdk.android.MaioAds;

public final class MaioAdapter extends AdNetworkAdapter {
    @Override
    public final String getAdapterName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return MaioAds.class;
    }

    @Override
    public final String getVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final BaseInvoker createProvider() {
        return new MaioProvider(StringFog.decrypt("", ""));
    }
}
