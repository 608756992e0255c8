/*
 * Holds the dependencies of an ad network registry: a ProviderSource, a MobileAdsAdapter, the
 * context, a private single-thread executor and a read-only snapshot of the plugin list. A static
 * read-only map assigns each of four decoded names a code of 1 or 2.
 */
package ads.bridge;

import android.content.Context;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdNetworkRegistry2 {
    public final ProviderSource stateStore;
    public final MobileAdsAdapter networkClient;
    public final Context appContext;
    public final ExecutorService executor;
    public final List pluginList;
    public static final Map statusCodes;

    static {
        // Two of the names map to 1 and two map to 2. If two decoded names are equal, the later
        // put wins, and the wrapper below makes the map read-only.
        HashMap codes = new HashMap();
        Integer firstCode = 1;
        Integer secondCode = 2;
        String decrypt1=StringFog.decrypt("","");
        codes.put(decrypt1, firstCode);
        String decrypt2=StringFog.decrypt("","");
        codes.put(decrypt2, secondCode);
        String decrypt3=StringFog.decrypt("","");
        codes.put(decrypt3, firstCode);
        String decrypt4=StringFog.decrypt("","");
        codes.put(decrypt4, secondCode);
        Map original=codes;
        statusCodes = Collections.unmodifiableMap(original);
    }

    public AdNetworkRegistry2(Context context, List list) {
        super();

        ProviderSource providerSource = new ProviderSource();
        MobileAdsAdapter adsAdapter = new MobileAdsAdapter();
        this.appContext = context;
        this.stateStore = providerSource;
        this.networkClient = adsAdapter;
        // The list is copied before it is wrapped, so later changes to the caller's list do not
        // show here. A null list throws NullPointerException.
        this.pluginList = Collections.unmodifiableList(new ArrayList(list));
        this.executor = Executors.newSingleThreadExecutor();

    }

}
