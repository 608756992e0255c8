/*
 * Connects the Chartboost SDK to the BaseInvoker machinery: it reports the SDK version, builds a
 * map from string keys to handler objects that act on Chartboost values, and turns key strings
 * back into the Chartboost classes, or ChartboostDelegateProxy, that they name. The keys are
 * static fields filled once when the class is initialised, shared by getHandlerMap and
 * resolveClass, and resolveClass also depends on the hash codes of those strings. sanitizeName is
 * written so that a missing or broken Chartboost SDK yields a fallback string instead of an Error.
 */
package ads.bridge;

import com.chartboost.sdk.CBImpressionActivity;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostActivity;
import com.chartboost.sdk.InPlay.CBInPlay;
import com.chartboost.sdk.Networking.requests.models.MediationModel;
import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.ads.Interstitial;
import com.chartboost.sdk.ads.Rewarded;
import com.chartboost.sdk.callbacks.AdCallback;
import com.chartboost.sdk.callbacks.DismissibleAdCallback;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.callbacks.StartCallback;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

public final class ChartboostBridge extends BaseInvoker {
    /**
     * The first nine keys index handlers in getHandlerMap and the remaining nineteen are the names
     * resolveClass accepts. All of them are computed during class initialisation, so they stay
     * fixed for the life of the process.
     */
    public static final String alphaHandlerKey              = StringFog.decrypt("", "");
    public static final String delegateSetterKey            = StringFog.decrypt("", "");
    public static final String betaHandlerKey               = StringFog.decrypt("", "");
    public static final String gammaHandlerKey              = StringFog.decrypt("", "");
    public static final String delegateHandlerKey           = StringFog.decrypt("", "");
    public static final String deltaHandlerKey              = StringFog.decrypt("", "");
    public static final String locationExtractorKey         = StringFog.decrypt("", "");
    public static final String epsilonHandlerKey            = StringFog.decrypt("", "");
    public static final String zetaHandlerKey               = StringFog.decrypt("", "");
    public static final String chartboostActivityKey        = StringFog.decrypt("", "");
    public static final String cbImpressionActivityKey      = StringFog.decrypt("", "");
    public static final String chartboostKey                = StringFog.decrypt("", "");
    public static final String cbInPlayKey                  = StringFog.decrypt("", "");
    public static final String cbMediationKey               = StringFog.decrypt("", "");
    public static final String mediationModelKey            = StringFog.decrypt("", "");
    public static final String delegateProxyKey             = StringFog.decrypt("", "");
    public static final String legacyImpressionActivityKey  = StringFog.decrypt("", "");
    public static final String legacyAdKey                  = StringFog.decrypt("", "");
    public static final String adKey                        = StringFog.decrypt("", "");
    public static final String interstitialKey              = StringFog.decrypt("", "");
    public static final String rewardedKey                  = StringFog.decrypt("", "");
    public static final String adCallbackKey                = StringFog.decrypt("", "");
    public static final String dismissibleAdCallbackKey     = StringFog.decrypt("", "");
    public static final String interstitialCallbackKey      = StringFog.decrypt("", "");
    public static final String rewardedCallbackKey          = StringFog.decrypt("", "");
    public static final String startCallbackKey             = StringFog.decrypt("", "");
    public static final String viewImpressionActivityKey    = StringFog.decrypt("", "");
    public static final String viewImpressionActivityAltKey = StringFog.decrypt("", "");

    /**
     * Returns the version string reported by the Chartboost SDK itself.
     */
    @Override
    public final String sanitizeName() {
        // Catching Error covers Chartboost classes that cannot be loaded at runtime, such as a
        // NoClassDefFoundError when the SDK is absent, so callers get a string instead of a crash.
        try {
            return Chartboost.getSDKVersion();
        } catch (Error e) {
            // Fallback value used when the SDK version cannot be read.
            return StringFog.decrypt("", "");
        }
    }

    /**
     * Builds a new map with new handler instances on every call, so two callers never receive the
     * same map object.
     */
    @Override
    public final HashMap getHandlerMap() {
        // If two handler keys held the same text, the later put would replace the earlier handler
        // and the map would hold fewer than nine entries.
        HashMap map = new HashMap();
        ChartboostAlphaHandler alphaHandler = new ChartboostAlphaHandler();
        map.put(this.alphaHandlerKey, alphaHandler);
        ChartboostBetaHandler betaHandler = new ChartboostBetaHandler();
        map.put(this.betaHandlerKey, betaHandler);
        ChartboostGammaHandler gammaHandler = new ChartboostGammaHandler();
        map.put(this.gammaHandlerKey, gammaHandler);
        ChartboostDelegateHandler delegateHandler = new ChartboostDelegateHandler();
        map.put(this.delegateHandlerKey, delegateHandler);
        ChartboostDelegateSetter delegateSetter = new ChartboostDelegateSetter();
        map.put(this.delegateSetterKey, delegateSetter);
        ChartboostDeltaHandler deltaHandler = new ChartboostDeltaHandler();
        map.put(deltaHandlerKey, deltaHandler);
        LocationExtractor locationExtractor = new LocationExtractor();
        map.put(this.locationExtractorKey, locationExtractor);
        ChartboostEpsilonHandler epsilonHandler = new ChartboostEpsilonHandler();
        map.put(this.epsilonHandlerKey, epsilonHandler);
        ChartboostZetaHandler zetaHandler = new ChartboostZetaHandler();
        map.put(this.zetaHandlerKey, zetaHandler);
        return map;
    }

    /**
     * Maps a key string to a Chartboost class or to ChartboostDelegateProxy and returns null when
     * no key matches; a null name throws NullPointerException at hashCode.
     */
    @Override
    public final Class resolveClass(String name) {
        // The switch narrows by hash code and the equals check confirms the match, so a name whose
        // hash collides but whose text differs breaks out and ends at null. Each case constant
        // must equal the hashCode of its key's text; if a key's text changes, its case constant
        // has to change with it or that key stops resolving.
        switch (name.hashCode()) {
            case -1602236458:
                if (name.equals(this.delegateProxyKey)) {
                    return ChartboostDelegateProxy.class;
                }
                break;
            case -1251618628:
                // This key and viewImpressionActivityAltKey both resolve to the same view
                // CBImpressionActivity class.
                if (name.equals(this.viewImpressionActivityKey)) {
                    return com.chartboost.sdk.view.CBImpressionActivity.class;
                }
                break;
            case -921117961:
                if (name.equals(this.cbImpressionActivityKey)) {
                    // This is the top-level com.chartboost.sdk CBImpressionActivity, distinct from
                    // the view and legacy classes with the same simple name.
                    return CBImpressionActivity.class;
                }
                break;
            case -869710636:
                if (name.equals(this.chartboostActivityKey)) {
                    return ChartboostActivity.class;
                }
                break;
            case -513187163:
                if (name.equals(this.chartboostKey)) {
                    return Chartboost.class;
                }
                break;
            case -416101408:
                if (name.equals(this.legacyImpressionActivityKey)) {
                    return com.chartboost.sdk.legacy.CBImpressionActivity.class;
                }
                break;
            case 604162924:
                if (name.equals(this.legacyAdKey)) {
                    return com.chartboost.sdk.legacy.CBImpressionActivity.class;
                }
                break;
            case -371244199:
                if (name.equals(this.cbMediationKey)) {
                    return Chartboost.CBMediation.class;
                }
                break;
            case -352872024:
                if (name.equals(this.adCallbackKey)) {
                    return AdCallback.class;
                }
                break;
            case -305846637:
                if (name.equals(this.rewardedCallbackKey)) {
                    return RewardedCallback.class;
                }
                break;
            case -221039695:
                if (name.equals(this.interstitialCallbackKey)) {
                    return InterstitialCallback.class;
                }
                break;
            case -174936018:
                if (name.equals(this.rewardedKey)) {
                    return Rewarded.class;
                }
                break;
            case 2115:
                if (name.equals(this.adKey)) {
                    return Ad.class;
                }
                break;
            case 296803428:
                if (name.equals(this.dismissibleAdCallbackKey)) {
                    return DismissibleAdCallback.class;
                }
                break;
            case 544981520:
                if (name.equals(this.viewImpressionActivityAltKey)) {
                    return com.chartboost.sdk.view.CBImpressionActivity.class;
                }
                break;
            case 650412337:
                if (name.equals(this.mediationModelKey)) {
                    return MediationModel.class;
                }
                break;
            case 753858215:
                if (name.equals(this.startCallbackKey)) {
                    return StartCallback.class;
                }
                break;
            case 769047372:
                if (name.equals(this.interstitialKey)) {
                    return Interstitial.class;
                }
                break;
            case 1443881784:
                // The last case has no break; control leaves the switch and reaches the null
                // return just as a break would.
                if (name.equals(this.cbInPlayKey)) {
                    return CBInPlay.class;
                }
        }

        // Reached for any name that matched no case or failed its equals check.
        return null;
    }

    /**
     * The name is handed to BaseInvoker unchanged; this class keeps no field of its own for it.
     */
    public ChartboostBridge(String name) {
        super(name);
    }
}
