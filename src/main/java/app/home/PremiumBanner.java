/*
 * Groups an AdView with its placeholder view so both can be passed together; neither reference
 * changes after construction.
 */
package app.home;

import android.view.View;

import com.google.android.gms.ads.AdView;

/**
 * A banner slot: the ad view and the view shown in its place when no ad loads. TaskRunner kind 19
 * loads it.
 */
public final class PremiumBanner {
    public final AdView adView;
    public final View adPlaceholder;

    public PremiumBanner(AdView adView, View adPlaceholder) {
        this.adView = adView;
        this.adPlaceholder = adPlaceholder;
    }
}
