/*
 * Reports whether multi-process mode is on. First the inherited availability check must pass, then
 * MULTI_PROCESS must be supported; after that the factory's statics object gives the answer.
 */
package webkit.compat;

import app.tts.FeatureSupport;

import webkit.WebViewPackages;

public final class MultiProcessFeature extends ConditionalFeature {

    public MultiProcessFeature(String name, String alias, int minWebViewVersion) {
        super(name, alias, minWebViewVersion);
    }

    @Override
    public boolean isAvailable() {
        boolean isFlagAvailable = super.isAvailable();
        if (isFlagAvailable) {
            if (FeatureSupport.isSupported("MULTI_PROCESS")) {
                int packagesState = WebViewPackages.loaded;
                if (WebViewFeatureSet.MULTI_PROCESS.isAvailable()) {
                    return WebViewGlue.factory.getStatics().isMultiProcessEnabled();
                }
                // Reached when MULTI_PROCESS is supported but not available: what unsupported()
                // returns is thrown instead of returning false.
                throw WebViewFeatureSet.unsupported();
            }
        }

        return false;
    }
}
