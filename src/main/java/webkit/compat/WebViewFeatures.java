/*
 * Copies the factory's feature names into a static set once, when the class is first initialised.
 */
package webkit.compat;

import java.util.Arrays;
import java.util.HashSet;

public abstract class WebViewFeatures {

    public static final HashSet SUPPORTED_FEATURES = new HashSet<>(Arrays.asList(WebViewGlue.factory.getWebViewFeatures()));
}
