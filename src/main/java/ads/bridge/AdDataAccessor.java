/*
 * Lets a script layer read single properties of ad SDK objects, and set one banner listener,
 * through the Action interface. Each instance is fixed to one operation by the type code given at
 * construction. invoke switches on that code, casts an entry of the argument list to the SDK class
 * it expects, and returns what one getter yields. Cases 24 and up fetch their arguments through
 * BaseBridge.getArgument with the expected class instead of a direct list cast.
 */
package ads.bridge;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;

import java.util.ArrayList;

import r2.CallContext;

public final class AdDataAccessor implements Action {
    /**
     * Operation selector set once in the constructor, so a given instance always performs the same
     * read.
     */
    public final int type;

    public AdDataAccessor(BaseInvoker invoker, int type) {
        this.type = type;
    }
    @Override
    public final Object invoke(ArrayList values, CallContext callContext) {
        // The raw-cast cases expect the target object at index 0: a wrong type throws
        // ClassCastException and an empty list throws IndexOutOfBoundsException.
        switch (type) {
            case 0:
                return ((PAGRewardItem)values.get(0)).getRewardAmount();
            case 1:
                return ((PangleAd)values.get(0)).getMediaExtraInfo();
            case 2:
                return ((CampaignEx)values.get(0)).getAdType() ;
            case 3:
                // The casts still reject arguments of the wrong type, but the call yields null
                // whatever is passed.
                MBBannerView bannerView = ((MBBannerView)values.get(0));
                BannerAdListener bannerListener = ((BannerAdListener)values.get(1));
                return null;
            case 4:
                return ((CampaignEx)values.get(0)).getId();
            case 5:
                return ((CampaignEx)values.get(0)).getIconUrl();
            case 6:
                return ((CampaignEx)values.get(0)).getImageUrl();
            case 7:
                return ((CampaignEx)values.get(0)).getLinkType();
            case 8:
                return ((CampaignEx)values.get(0)).getClickURL();
            case 9:
                return ((CampaignEx)values.get(0)).getPackageName();
            case 10:
                return ((CampaignEx)values.get(0)).getNativeVideoTrackingString();
            case 11:
                return ((RewardInfo)values.get(0)).getRewardAmount();
            case 12:
                return ((RewardInfo)values.get(0)).getRewardName();
            case 13:
                return ((RewardInfo)values.get(0)).isCompleteView();
            case 14:
                return ((MBridgeIds)values.get(0)).getUnitId();
            case 15:
                return ((MBridgeIds)values.get(0)).getPlacementId();
            case 16:
                return ((CampaignEx)values.get(0)).getHtmlUrl();
            case 17:
                // Both arguments are ignored; the value comes straight from the SDK factory.
                return getMBridgeSdk(values, callContext);
            case 18:
                return ((CampaignEx)values.get(0)).getPkgSource();
            case 19:
                return ((CampaignEx)values.get(0)).getBannerHtml();
            case 20:
                return ((CampaignEx)values.get(0)).getAdHtml();
            case 21:
                return ((CampaignEx)values.get(0)).getCreativeId();
            case 22:
                return ((CampaignEx)values.get(0)).getVideoUrlEncode();
            case 23:
                return ((CampaignEx)values.get(0)).getAdZip();
            case 24:
                // From here on, arguments are looked up by index together with the class they must
                // have, rather than cast from the list directly.
                AdView adView = (AdView)BaseBridge.getArgument(values, 0, AdView.class);
                AdListener adListener = (AdListener)BaseBridge.getArgument(values, 1, AdListener.class);
                // Installs the listener from index 1 on the banner; being a setter, the case
                // returns null.
                adView.setAdListener(adListener);
                return null;                            
            case 25:
                return ((AdView)BaseBridge.getArgument(values, 0, AdView.class)).getAdListener();
            case 26:
                return ((AdView)BaseBridge.getArgument(values, 0, AdView.class)).getAdUnitId();            
            case 27:
                return ((AdView)BaseBridge.getArgument(values, 0, AdView.class)).getAdSize();
            case 28:
                return ((NativeAdView)BaseBridge.getArgument(values, 0, NativeAdView.class)).getStarRatingView();
            // Any code outside 0 to 28, negative values included, ends up here and reads the store
            // view instead of failing.
            default:
                return ((NativeAdView)BaseBridge.getArgument(values, 0, NativeAdView.class)).getStoreView();
        }
    }
    private final Object getMBridgeSdk(ArrayList values, CallContext callContext) {
        return MBridgeSDKFactory.getMBridgeSDK();
    }
}
