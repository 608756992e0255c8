/*
 * Decides whether algorithmic darkening can be used. It counts as supported from API level 33, and
 * as available when its name is in the provider's feature set. Below API level 29 that listing is
 * not enough: the current WebView package is looked up, and the leading number of its version name
 * must be at least 105.
 */
package webkit.compat;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import webkit.WebViewPackages;

public final class AlgorithmicDarkeningFeature extends FeatureFlag {

    /**
     * Anchored to the start of input, so "105.0.5195" yields 105, while a version name that starts
     * with a non-digit gives no match and the method returns false.
     */
    public final Pattern versionPattern = Pattern.compile("\\A\\d+");

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= 33;
    }

    @Override
    public boolean isAvailable() {
        boolean isFlagAvailable = super.isAvailable();
        if (isFlagAvailable) {
            // From API level 29 upward the inherited flag result is returned unchanged.
            if (Build.VERSION.SDK_INT < 29) {
                int packagesState = WebViewPackages.loaded;
                PackageInfo webviewPackageInfo;
                if (Build.VERSION.SDK_INT >= 26) {
                    webviewPackageInfo = WebView.getCurrentWebViewPackage();
                } else {
                    try {
                        webviewPackageInfo = WebViewPackages.loadWebViewPackageInfo();
                    } catch (
                        ClassNotFoundException |
                        IllegalAccessException |
                        InvocationTargetException |
                        NoSuchMethodException error
                    ) {
                        webviewPackageInfo = null;
                    }
                }

                // No package info means not available, whether the platform returned none or the
                // reflective load threw.
                if (webviewPackageInfo == null) {
                    return false;
                }

                // The major version is the leading number of the WebView version name.
                Matcher matcher = this.versionPattern.matcher(webviewPackageInfo.versionName);
                boolean matchFound = matcher.find();
                if (matchFound) {
                    int start = matcher.start();
                    int end = matcher.end();
                    String versionStr = webviewPackageInfo.versionName.substring(start, end);
                    int version = Integer.parseInt(versionStr);
                    // For example, "104.0" gives 104 and returns false; "110.2" gives 110 and
                    // returns true.
                    return version >= 105;
                }
                return false;
            }
        }

        return isFlagAvailable;
    }
}
