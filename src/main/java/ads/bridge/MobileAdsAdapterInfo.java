/*
 * Describes the Google Mobile Ads adapter. Its name and version strings come from
 * StringFog.decrypt, its SDK class is MobileAds, and createAdapter returns a new NamedInvoker
 * built from a decrypted name.
 */
package ads.bridge;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class MobileAdsAdapterInfo extends AdNetworkAdapter {
    @Override
    public final String getAdapterName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        // Returning the class literal ties this adapter description to the MobileAds SDK entry
        // class.
        return MobileAds.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final String getSdkVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final BaseInvoker createAdapter() {
        return new NamedInvoker(StringFog.decrypt("", ""));
    }
}
