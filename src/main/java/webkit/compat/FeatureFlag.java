/*
 * Base for named feature flags. Each constructed instance adds itself to the shared registry.
 * Availability is judged by looking up the alias in the feature set the provider reported.
 */
package webkit.compat;

import android.os.Build;

import java.util.HashSet;

public abstract class FeatureFlag {

    public final String name;

    public final String alias;

    public FeatureFlag(String featureName, String alias) {
        this.name = featureName;
        this.alias = alias;
        registry.add(this);
    }

    public abstract boolean isSupported();

    public boolean isAvailable() {
        HashSet hashSet = WebViewFeatures.SUPPORTED_FEATURES;

        if (hashSet.contains(this.alias)) return true;

        String buildType = Build.TYPE;

        // Development builds also accept the ":dev" variant of the feature.
        return ("eng".equals(buildType) || "userdebug".equals(buildType))
                && hashSet.contains(this.alias.concat(":dev"));
    }
    public static final HashSet registry = new HashSet();
}
