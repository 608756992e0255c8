/*
 * Describes the ironSource mediation adapter. Its name and key come from StringFog, its SDK class
 * is IronSource, and each createAdapter call makes a new NamedInvoker.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.mediationsdk.IronSource;

public final class IronSourceAdapter extends AdNetworkAdapter {
    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return IronSource.class;
    }

    @Override
    public final String getKey() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final BaseInvoker createAdapter() {
        return new NamedInvoker(StringFog.decrypt("", ""));
    }
}
