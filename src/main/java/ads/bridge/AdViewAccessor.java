/*
 * One action class serves many ad-network reads and listener setters, and the kind fixed at
 * construction chooses the operation. Each call takes its target from the first element of the
 * argument list, through BaseBridge.arg with an expected class or by a direct cast. It returns the
 * value read, or null after a setter.
 */
package ads.bridge;

import com.facebook.ads.Ad;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ironsource.adqualitysdk.sdk.StringFog;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import invocation.CallContext;

import java.util.ArrayList;

public final class AdViewAccessor implements Action {

    /**
     * Selects the branch in execute. Any value other than 0 to 20 falls to the default branch,
     * which reads a placement id from a com.facebook.ads AdView.
     */
    public final int kind;

    /**
     * The invoker argument is not stored; only kind is kept.
     */
    public AdViewAccessor(BaseInvoker invoker, int kind) {
        super();
        this.kind = kind;
    }

    /**
     * Serves kind 17: it sets the second argument as the listener of the interstitial passed first
     * and returns null, like the other setters.
     */
    private final Object setListener(ArrayList args, CallContext ctx) {
        InterstitialAd ad = (InterstitialAd) args.get(0);
        InterstitialAdListener listener = (InterstitialAdListener) args.get(1);
        ad.setAdListener(listener);
        return null;
    }

    @Override
    public final Object execute(ArrayList args, CallContext ctx) {
        switch (this.kind) {
            // Kinds 0 to 3 and 5 to 8 each return one child view of a NativeAdView: price,
            // advertiser, media, image, icon, headline, body or call to action.
            case 0:
                return ((NativeAdView) BaseBridge.arg(args, 0, NativeAdView.class)).getPriceView();
            case 1:
                return ((NativeAdView) BaseBridge.arg(args, 0, NativeAdView.class)).getAdvertiserView();
            case 2:
                return ((NativeAdView) BaseBridge.arg(args, 0, NativeAdView.class)).getMediaView();
            case 3:
                return ((NativeAdView) BaseBridge.arg(args, 0, NativeAdView.class)).getImageView();
            case 4:
                // Kinds 4, 10, 14 and 15 cast the first argument straight to CampaignEx and read
                // its banner URL, placement id, unit id or end-screen URL.
                CampaignEx adInfo = (CampaignEx) args.get(0);
                return adInfo.getBannerUrl();
            case 5:
                return ((NativeAdView) BaseBridge.arg(args, 0, NativeAdView.class)).getIconView();
            case 6:
                return ((NativeAdView) BaseBridge.arg(args, 0, NativeAdView.class)).getHeadlineView();
            case 7:
                return ((NativeAdView) BaseBridge.arg(args, 0, NativeAdView.class)).getBodyView();
            case 8:
                return ((NativeAdView) BaseBridge.arg(args, 0, NativeAdView.class)).getCallToActionView();
            case 9:
                // Kind 9 takes the listener from the second argument and returns null. Kinds 11
                // and 12 read the listener and the ad unit id back.
                AdManagerAdView bannerView = (AdManagerAdView) BaseBridge.arg(args, 0, AdManagerAdView.class);
                AdListener adListener = (AdListener) BaseBridge.arg(args, 1, AdListener.class);
                bannerView.setAdListener(adListener);
                return null;
            case 10:
                CampaignEx placementCampaign = (CampaignEx) args.get(0);
                return placementCampaign.getPlacementId();
            case 11:
                return ((AdManagerAdView) BaseBridge.arg(args, 0, AdManagerAdView.class)).getAdListener();
            case 12:
                return ((AdManagerAdView) BaseBridge.arg(args, 0, AdManagerAdView.class)).getAdUnitId();
            case 13:
                return ((com.google.android.gms.internal.ads.bi_2) BaseBridge.arg(args, 0,
                        com.google.android.gms.internal.ads.bi_2.class)).a();
            case 14:
                CampaignEx unitCampaign = (CampaignEx) args.get(0);
                return unitCampaign.getCampaignUnitId();
            case 15:
                CampaignEx endScreenCampaign = (CampaignEx) args.get(0);
                return endScreenCampaign.getEndScreenUrl();
            case 16:
                // Kind 16 ignores the arguments.
                return DynamicLoaderFactory.getDynamicLoader();
            case 17:
                return this.setListener(args, ctx);
            case 18:
                return StringFog.decrypt("", "");
            case 19:
                return StringFog.decrypt("", "");
            case 20:
                // Kind 20 accepts any Ad implementation, while the default branch needs an AdView
                // specifically.
                Ad ad = (Ad) args.get(0);
                return ad.getPlacementId();
            default:
                AdView adView = (AdView) args.get(0);
                return adView.getPlacementId();
        }
    }
}
