/*
 * Adapter descriptor for the Presage SDK. It supplies the adapter name and network key, returns
 * the Presage class, and creates an SdkInvoker built from a fixed name.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import io.presage.Presage;

public final class PresageAdapterFactory extends AdNetworkAdapter {
    @Override
    public String getAdapterName() { return StringFog.decrypt("", ""); }

    @Override
    public Class<?> getSdkClass() { return Presage.class; }

    @Override
    public String getNetworkKey() { return StringFog.decrypt("", ""); }

    @Override
    public BaseInvoker createAdapter() { return new SdkInvoker(StringFog.decrypt("", "")); }
}
