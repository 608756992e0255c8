/*
 * Invoker for one ad SDK. Its name is the part of the SDK version string before the first
 * separator match, and it supplies an empty handler map. It maps four accepted class-name keys to
 * the ad unit activity class and the banner view class.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.adunit.AdUnitActivity;
import com.unity3d.services.banners.BannerView;

import java.util.HashMap;

public final class UnityAdsAdapter extends BaseInvoker {

    public static final String AD_UNIT_ACTIVITY_KEY = StringFog.decrypt("", "");
    public static final String AD_UNIT_ACTIVITY_ALT_KEY = StringFog.decrypt("",
            "");
    public static final String BANNER_VIEW_KEY = StringFog.decrypt("", "");
    public static final String BANNER_VIEW_ALT_KEY = StringFog.decrypt("",
            "");

    @Override
    public final String computeName() {
        // A null version gives a null name. split takes a regular expression, and element 0 is the
        // whole string when the separator does not occur.
        String version = UnityAds.getVersion();
        if (version != null) {
            return version.split(StringFog.decrypt("", ""))[0];
        }
        return null;
    }

    @Override
    public final HashMap getHandlerMap() {
        // Each call returns a fresh, empty map.
        return new HashMap<>();
    }

    @Override
    public final Class resolveClass(String className) {
        // Match on the hash code first, then confirm with equals.
        switch (className.hashCode()) {
            case 252148886:
                if (className.equals(AD_UNIT_ACTIVITY_KEY)) {
                    return AdUnitActivity.class;
                }
                break;
            case 961844241:
                if (className.equals(BANNER_VIEW_KEY)) {
                    return BannerView.class;
                }
                break;
            // Two keys lead to each class, so either key resolves the same type.
            case 1531208100:
                if (className.equals(AD_UNIT_ACTIVITY_ALT_KEY)) {
                    return AdUnitActivity.class;
                }
                break;
            case 1067215379:
                if (className.equals(BANNER_VIEW_ALT_KEY)) {
                    return BannerView.class;
                }
                break;
        }
        return null;
    }

    public UnityAdsAdapter(String name) {
        super(name);
    }

}
