/*
 * Holds one set of ad quality settings as public mutable fields that the constructor fills with
 * defaults. The extras field is a thread-safe map that is created once and cannot be replaced.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityDeviceIdType;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.concurrent.ConcurrentHashMap;

public final class AdQualityConfig {
    public String appKey;
    public String userId;
    public String sdkVersion;
    public boolean enabled;
    public String token;
    public boolean debug;
    public final ConcurrentHashMap extras;
    public ISAdQualityDeviceIdType deviceIdType;
    public String region;
    public boolean ready;

    public AdQualityConfig() {
        String str = "";
        this.appKey = str;
        this.userId = str;
        this.sdkVersion = StringFog.decrypt("", "");
        // Enabled starts true, while debug and ready start false. The deviceIdType field is left
        // null.
        this.enabled = true;
        this.token = str;
        this.debug = false;
        this.extras = new ConcurrentHashMap();
        this.ready = false;
        region = str;
    }
}
