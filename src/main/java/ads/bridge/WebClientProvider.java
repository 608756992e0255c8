/*
 * Recovers the WebViewClient and WebChromeClient installed on a WebView. On API 26 and above it
 * uses the platform getter when a session config flag allows it and a one-time test shows the
 * getter returns the instance that was set. Otherwise a one-time probe installs known instrumented
 * clients on a scratch WebView and records in a ClientProbeResult whether the client sits directly
 * on the view or one object below it. resolveClient then repeats that reflective search on the
 * real view, using key lists and depths read from the session's ConfigDefaults. The probe and
 * check flags are static and shared by every caller in the process.
 */
package ads.bridge;

import android.content.Context;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import binding.FilterBinding;
import matchers.ClientFactory;
import matchers.RetryClientFactory;
import app.core4.ClientProbeResult;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WebClientProvider {

    public static final String TAG = StringFog.decrypt("", "");
    /**
     * Cleared at the start of initializeProbes, so the probe never runs twice, even after a
     * failure.
     */
    public static boolean initialized = true;
    public static boolean webViewClientCheckPending = true;
    public static boolean webChromeClientCheckPending = true;
    public static boolean webViewClientSupported = false;
    public static boolean webChromeClientSupported = false;
    /**
     * Replaced by initializeProbes with the probe outcome for each kind of client.
     */
    public static ClientProbeResult webViewClientResult = new ClientProbeResult();
    public static ClientProbeResult webChromeClientResult = new ClientProbeResult();

    /**
     * Returns the view's current WebViewClient, or null when neither the getter path nor the
     * reflective search finds one.
     */
    public static WebViewClient createWebViewClient(WebView webView) {
        if (Build.VERSION.SDK_INT >= 26) {
            ConfigHolder sessionState = getSessionState();
            JSONObject json;
            synchronized (sessionState) {
                json = (JSONObject) sessionState.b;
            }
            // Defaults to true, so a missing key leaves the platform-getter path enabled.
            if (json.optBoolean(StringFog.decrypt("", ""), true)) {
                Context context = webView.getContext();
                // Checked once: whether the platform getter hands back the client that was set
                if (webViewClientCheckPending) {
                    try {
                        // Cleared before the test, so an exception ends the check for good and
                        // leaves webViewClientSupported false.
                        webViewClientCheckPending = false;
                        WebView webView2 = new WebView(context);
                        InstrumentedWebViewClient instrumentedWebViewClient = new InstrumentedWebViewClient(null, new ProbeWebViewListener());
                        webView2.setWebViewClient(instrumentedWebViewClient);
                        // Compares identity: only the very instance that was set counts as
                        // support.
                        webViewClientSupported = instrumentedWebViewClient == webView2.getWebViewClient();
                    } catch (Throwable th) {
                        BaseBridge.logError(th, TAG, false, StringFog.decrypt("", ""));
                    }
                }
                if (webViewClientSupported) {
                    return webView.getWebViewClient();
                }
            }
        }
        // Reached on older releases, when the flag is off, or when the getter test failed. The
        // probes run at most once, and every later call reuses the stored result.
        initializeProbes(webView.getContext());
        AdEvent adEventResolveClient = resolveClient(webView, new ClientFactory(), webViewClientResult);
        if (adEventResolveClient != null) {
            return (WebViewClient) adEventResolveClient.instantiate();
        }
        com.mbridge.msdk.config.component.log.a_2.p(StringFog.decrypt("", ""));
        return null;
    }

    /**
     * Same flow as createWebViewClient for the chrome client, with its own flags and a
     * RetryClientFactory built with 7 as the matcher.
     */
    public static WebChromeClient createWebChromeClient(WebView webView) {
        if (Build.VERSION.SDK_INT >= 26) {
            ConfigHolder sessionState = getSessionState();
            JSONObject json;
            synchronized (sessionState) {
                json = (JSONObject) sessionState.b;
            }
            if (json.optBoolean(StringFog.decrypt("", ""), true)) {
                Context context = webView.getContext();
                if (webChromeClientCheckPending) {
                    try {
                        webChromeClientCheckPending = false;
                        WebView webView2 = new WebView(context);
                        InstrumentedWebChromeClient instrumentedWebChromeClient = new InstrumentedWebChromeClient(new ProbeChromeListener());
                        webView2.setWebChromeClient(instrumentedWebChromeClient);
                        webChromeClientSupported = instrumentedWebChromeClient == webView2.getWebChromeClient();
                    } catch (Throwable th) {
                        BaseBridge.logError(th, TAG, false, StringFog.decrypt("", ""));
                    }
                }
                if (webChromeClientSupported) {
                    return webView.getWebChromeClient();
                }
            }
        }
        initializeProbes(webView.getContext());
        AdEvent adEventResolveClient = resolveClient(webView, new RetryClientFactory(7), webChromeClientResult);
        if (adEventResolveClient != null) {
            return (WebChromeClient) adEventResolveClient.instantiate();
        }
        com.mbridge.msdk.config.component.log.a_2.p(StringFog.decrypt("", ""));
        return null;
    }

    // Finds where the installed client is reachable: directly on the view or one level below it
    public static ClientProbeResult probeClient(WebView webView, Invoker invoker, Matcher2 matcher2) {
        // The primary key list comes from the config array under primaryKey, or keyList when
        // config has none.
        ClientProbeResult clientProbeResult = new ClientProbeResult();
        ConfigDefaults configDefaults = (ConfigDefaults) getSessionState().c;
        JSONObject config = configDefaults.config;
        String primaryKey = configDefaults.primaryKey;
        List keyList = configDefaults.keyList;
        String tag = ConfigMerger.TAG;
        JSONArray array = config.optJSONArray(primaryKey);
        List listOptList = array != null ? ConfigMerger.toList(array) : keyList;
        ConfigDefaults configDefaults2 = (ConfigDefaults) getSessionState().c;
        // The first search starts at the WebView itself, with depth taken from primaryLevelKey or
        // 7 when config lacks it.
        AdEvent adEventBuildClient = buildClient(webView, matcher2, listOptList, configDefaults2.config.optInt(configDefaults2.primaryLevelKey, 7));
        if (adEventBuildClient != null) {
            Object objInstantiate = adEventBuildClient.instantiate();
            // Identity with the known instrumented client shows the search reached the real client
            // directly on the view.
            if (objInstantiate == invoker) {
                clientProbeResult.direct = true;
                return clientProbeResult;
            }
            ConfigDefaults configDefaults3 = (ConfigDefaults) getSessionState().c;
            JSONObject config2 = configDefaults3.config;
            String secondaryKey = configDefaults3.secondaryKey;
            ArrayList entries = configDefaults3.entries;
            JSONArray array2 = config2.optJSONArray(secondaryKey);
            List listOptList2 = array2 != null ? ConfigMerger.toList(array2) : entries;
            ConfigDefaults configDefaults4 = (ConfigDefaults) getSessionState().c;
            // The second search starts from the object found on the view, using the secondary list
            // (fallback entries) and a depth from tertiaryKey or 2.
            AdEvent adEventBuildClient2 = buildClient(objInstantiate, matcher2, listOptList2, configDefaults4.config.optInt(configDefaults4.tertiaryKey, 2));
            if (adEventBuildClient2 != null && adEventBuildClient2.instantiate() == invoker) {
                clientProbeResult.indirect = true;
            }
        }
        return clientProbeResult;
    }

    /**
     * Synchronized on the class; callers then lock the returned holder separately while they read
     * b.
     */
    public static synchronized ConfigHolder getSessionState() {
        return AppHost.getInstance().sessionState;
    }

    /**
     * The probe result sets the search depth: no search when neither flag is set, one search from
     * the view when only direct is set, and a second search from the found object when indirect is
     * set.
     */
    public static AdEvent resolveClient(WebView webView, Matcher2 matcher2, ClientProbeResult clientProbeResult) {
        try {
            if (clientProbeResult.direct || clientProbeResult.indirect) {
                ConfigDefaults configDefaults = (ConfigDefaults) getSessionState().c;
                JSONObject config = configDefaults.config;
                String primaryKey = configDefaults.primaryKey;
                List keyList = configDefaults.keyList;
                String tag = ConfigMerger.TAG;
                JSONArray array = config.optJSONArray(primaryKey);
                List listOptList = array != null ? ConfigMerger.toList(array) : keyList;
                ConfigDefaults configDefaults2 = (ConfigDefaults) getSessionState().c;
                AdEvent adEventBuildClient = buildClient(webView, matcher2, listOptList, configDefaults2.config.optInt(configDefaults2.primaryLevelKey, 7));
                if (clientProbeResult.indirect && adEventBuildClient != null) {
                    Object objInstantiate = adEventBuildClient.instantiate();
                    // The second search runs only when the stored object's class differs from the
                    // field's declared type; otherwise the first result stands.
                    if (objInstantiate != null && !objInstantiate.getClass().equals(adEventBuildClient.field.getType())) {
                        ConfigDefaults configDefaults3 = (ConfigDefaults) getSessionState().c;
                        JSONObject config2 = configDefaults3.config;
                        String secondaryKey = configDefaults3.secondaryKey;
                        ArrayList entries = configDefaults3.entries;
                        JSONArray array2 = config2.optJSONArray(secondaryKey);
                        List listOptList2 = array2 != null ? ConfigMerger.toList(array2) : entries;
                        ConfigDefaults configDefaults4 = (ConfigDefaults) getSessionState().c;
                        adEventBuildClient = buildClient(objInstantiate, matcher2, listOptList2, configDefaults4.config.optInt(configDefaults4.tertiaryKey, 2));
                    }
                }
                return adEventBuildClient;
            }
        } catch (Throwable th) {
            // Any Throwable is logged and the method returns null.
            BaseBridge.logError(th, TAG, false, StringFog.decrypt("", ""));
        }
        return null;
    }

    /**
     * Assembles an InvocationRequest for the bound FilterBinding. The key list serves as both the
     * cue list and the spec keys, position is -1, and the matcher and its class select candidates
     * up to depth levels. Callers treat a null result as not found.
     */
    public static AdEvent buildClient(Object obj, Matcher2 matcher2, List list, int depth) {
        FilterBinding filterBinding = (FilterBinding) ServiceLocator.getInstance().binding;
        SingleCueList singleCueList = new SingleCueList(list);
        InvocationRequest invocationRequest = new InvocationRequest(24);
        RequestSpec requestSpec = (RequestSpec) invocationRequest.spec;
        requestSpec.position = -1;
        invocationRequest.matcher = matcher2;
        invocationRequest.cueList = singleCueList;
        requestSpec.keys = list;
        requestSpec.depth = depth;
        requestSpec.matcherClass = matcher2.getClass();
        requestSpec.cueListClass = SingleCueList.class;
        return filterBinding.resolve(obj, invocationRequest);
    }

    /**
     * Runs once per process. It builds a scratch WebView with instrumented clients of known
     * identity, then probes where each one is stored.
     */
    public static void initializeProbes(Context context) {
        if (initialized) {
            initialized = false;
            try {
                WebView webView = new WebView(context);
                InstrumentedWebViewClient instrumentedWebViewClient = new InstrumentedWebViewClient(null, new ProbeWebViewListener());
                webView.setWebViewClient(instrumentedWebViewClient);
                InstrumentedWebChromeClient instrumentedWebChromeClient = new InstrumentedWebChromeClient(new ProbeChromeListener());
                webView.setWebChromeClient(instrumentedWebChromeClient);
                // Both probes use the same scratch view; if the first probe throws, the chrome
                // result keeps its earlier value.
                webViewClientResult = probeClient(webView, instrumentedWebViewClient, new ClientFactory());
                webChromeClientResult = probeClient(webView, instrumentedWebChromeClient, new RetryClientFactory(7));
            } catch (Throwable th) {
                BaseBridge.logError(th, TAG, false, StringFog.decrypt("", ""));
            }
        }
    }
}
