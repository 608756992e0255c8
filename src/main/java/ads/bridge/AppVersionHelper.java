/*
 * Reads the host app's own version name from PackageManager. When the package lookup fails, it
 * logs a message and returns null. The string constants are decoded once, when the class loads.
 */
package ads.bridge;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class AppVersionHelper {

    /**
     * Log tag used for the failure message built in getAppVersion.
     */
    public static final String TAG = StringFog.decrypt("", "");
    public static final String KEY_1 = StringFog.decrypt("", "");
    public static final String KEY_2 = StringFog.decrypt("", "");
    public static final String KEY_3 = StringFog.decrypt("", "");
    public static final String KEY_4 = StringFog.decrypt("", "");
    public static final String KEY_5 = StringFog.decrypt("", "");
    public static final String KEY_6 = StringFog.decrypt("", "");
    public static final String KEY_7 = StringFog.decrypt("", "");
    public static final String KEY_8 = StringFog.decrypt("", "");

    /**
     * Asks for the calling app's own package with flags 0, so no extra package data is requested.
     * The result can be null on failure, and also when the manifest declares no version name.
     */
    public static String getAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            return packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            StringBuilder sb = new StringBuilder();
            BaseBridge.appendHeader("", "", packageName, sb);
            sb.append(StringFog.decrypt("", "")).append(e.getLocalizedMessage());
            ErrorLogger.log(TAG, sb.toString());
            return null;
        }
    }
}
