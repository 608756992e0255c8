/*
 * Acts as one Action whose behaviour is fixed by the kind chosen at construction. Depending on
 * that kind, run reads ad objects from the argument list and returns one of their properties, sets
 * a listener, or maps a name to a WebViewEventCategory. The cases cover Yandex, Unity, PAG and
 * protobuf diagnostic objects. Cases that take inputs read them by position from args, so callers
 * must pass them in the order the case casts them. A wrong type throws ClassCastException and a
 * short list throws IndexOutOfBoundsException.
 */
package ads.bridge;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.ironsource.adqualitysdk.sdk.StringFog;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsLoadOptions;
import com.unity3d.ads.core.data.model.AdObject;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.core.properties.ClientProperties;
import com.unity3d.services.core.webview.WebViewEventCategory;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdInfo;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.VideoController;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.video.playback.model.MediaFile;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import gatewayprotocol.v1.DiagnosticEventRequestOuterClass;

import java.util.ArrayList;

import r2.CallContext;

public final class AdObjectBridge implements Action {
    /**
     * Selects the branch run takes: values 0 to 28 each have their own case, and any other value,
     * negative ones included, falls to the default.
     */
    public final int kind;

    public AdObjectBridge(BaseInvoker target, int k) {
        this.kind = k;
    }

    @Override
    public final Object run(ArrayList args, CallContext context) {
        switch (kind) {
            // Casts the ad and the listener, so a wrong argument type still fails here, then
            // returns null.
            case 0 -> {
                InterstitialAd ad = (InterstitialAd) args.get(0);
                InterstitialAdEventListener listener = (InterstitialAdEventListener) args.get(1);
                return null;
            }
            // Cases 1 to 3 work on a Unity BannerView: reading its placement id, reading its
            // listener, and replacing that listener.
            case 1 -> {
                return ((BannerView) args.get(0)).getPlacementId();
            }
            case 2 -> {
                return ((BannerView) args.get(0)).getListener();
            }
            case 3 -> {
                ((BannerView) args.get(0)).setListener((BannerView.IListener) args.get(1));
                // A setter case has nothing to hand back, so the caller receives null.
                return null;
            }
            case 4 -> {
                // Cases 4 to 6 read a Unity AdObject's opportunity id, placement id and load
                // options; case 7 reads the data of such load options.
                return ((AdObject) args.get(0)).getOpportunityId();
            }
            case 5 -> {
                return ((AdObject) args.get(0)).getPlacementId();
            }
            case 6 -> {
                return ((AdObject) args.get(0)).getLoadOptions();
            }
            case 7 -> {
                return ((UnityAdsLoadOptions) args.get(0)).getData();
            }
            case 8 -> {
                // Cases 8 and 12 both return the static Unity game id and read no arguments, so an
                // empty list is enough for them.
                return ClientProperties.getGameId();
            }
            case 9 -> {
                // Cases 9 and 10 read a diagnostic event's placement id and its map of string
                // tags.
                return ((DiagnosticEventRequestOuterClass.DiagnosticEvent) args.get(0)).getPlacementId();
            }
            case 10 -> {
                return ((DiagnosticEventRequestOuterClass.DiagnosticEvent) args.get(0)).getStringTagsMap();
            }
            case 11 -> {
                // Converts the tracking token to a byte array, so callers get plain bytes instead
                // of the token object.
                return ((AdObject) args.get(0)).getTrackingToken().toByteArray();
            }
            case 12 -> {
                return ClientProperties.getGameId();
            }
            case 13 -> {
                // Returns the global UnityAds listener without reading args.
                return UnityAds.getListener();
            }
            case 14 -> {
                // A null value throws NullPointerException at the hashCode call below.
                String value = (String) args.get(0);
                // The switch on hashCode only narrows the choice. The equals check in each case
                // confirms the match, because two different strings can share a hash.
                switch (value.hashCode()) {
                    case -1810696374:
                        if (value.equals(StringFog.decrypt("", ""))) {
                            return WebViewEventCategory.LIFECYCLE;
                        }
                        break;
                    case -1166291365:
                        if (value.equals(StringFog.decrypt("", ""))) {
                            return WebViewEventCategory.STORAGE;
                        }
                        break;
                    case -276710660:
                        if (value.equals(StringFog.decrypt("", ""))) {
                            return WebViewEventCategory.VIDEOPLAYER;
                        }
                        break;
                    case -54373961:
                        if (value.equals(StringFog.decrypt("", ""))) {
                            return WebViewEventCategory.CONNECTIVITY;
                        }
                        break;
                    case 63879010:
                        if (value.equals(StringFog.decrypt("", ""))) {
                            return WebViewEventCategory.CACHE;
                        }
                        break;
                    case 1167718561:
                        if (value.equals(StringFog.decrypt("", ""))) {
                            return WebViewEventCategory.BROADCAST;
                        }
                        break;
                    case 1813675631:
                        if (value.equals(StringFog.decrypt("", ""))) {
                            return WebViewEventCategory.REQUEST;
                        }
                        break;
                    case 1815350732:
                        if (value.equals(StringFog.decrypt("", ""))) {
                            return WebViewEventCategory.RESOLVE;
                        }
                        break;
                    case 1926303783:
                        if (value.equals(StringFog.decrypt("", ""))) {
                            return WebViewEventCategory.ADUNIT;
                        }
                        break;
                    default:
                        break;
                }
                // A string that matches none of the nine categories by hash or by text gives null
                // rather than an exception.
                return null;
            }
            case 15 -> {
                // Cases 15 to 17 read a media file's URL, then a video ad's media file and its
                // info.
                return ((MediaFile) args.get(0)).getUrl();
            }
            case 16 -> {
                return ((VideoAd) args.get(0)).getMediaFile();
            }
            case 17 -> {
                return ((VideoAd) args.get(0)).getInfo();
            }
            case 18 -> {
                BannerAdView view = (BannerAdView) args.get(0);
                BannerAdEventListener listener = (BannerAdEventListener) args.get(1);
                return null;
            }
            case 19 -> {
                // Cases 19 and 20 return an ad unit id and the raw impression data string.
                return ((AdInfo) args.get(0)).getAdUnitId();
            }
            case 20 -> {
                return ((ImpressionData) args.get(0)).getRawData();
            }
            case 21 -> {
                VideoController controller = (VideoController) args.get(0);
                // The second argument is only tested for null and never cast, so any non-null
                // object triggers ListenerGuard.
                if (args.get(1) != null) {
                    dispatch.ListenerGuard.onListenerPresent();
                }
                return null;
            }
            case 22 -> {
                // Cases 22 and 25 return the info of a Yandex interstitial ad and a Yandex
                // rewarded ad; cases 23 and 24 return a reward's amount and type.
                return ((com.yandex.mobile.ads.interstitial.InterstitialAd) args.get(0)).getInfo();
            }
            case 23 -> {
                return ((Reward) args.get(0)).getAmount();
            }
            case 24 -> {
                return ((Reward) args.get(0)).getType();
            }
            case 25 -> {
                return ((RewardedAd) args.get(0)).getInfo();
            }
            case 26 -> {
                RewardedAd ad = (RewardedAd) args.get(0);
                RewardedAdEventListener listener = (RewardedAdEventListener) args.get(1);
                return null;
            }
            case 27 -> {
                // Cases 27 and 28 work on a PAGBannerAd: returning its view, and setting its
                // interaction listener.
                return ((PAGBannerAd) args.get(0)).getBannerView();
            }
            case 28 -> {
                ((PAGBannerAd) args.get(0)).setAdInteractionListener((PAGBannerAdInteractionListener) args.get(1));
                return null;
            }
            default -> {
                // Covers kind 29 and every value outside 0 to 28, returning the reward name of a
                // PAGRewardItem.
                return ((PAGRewardItem) args.get(0)).getRewardName();
            }
        }
    }
}
