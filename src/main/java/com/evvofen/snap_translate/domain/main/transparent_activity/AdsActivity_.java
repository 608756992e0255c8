/*
 * Binds AdsActivity to its layout through AndroidAnnotations. onCreate registers this class for
 * view-change callbacks and reads the "type" extra. setContentView then triggers onViewChanged,
 * which looks up the views, wires click listeners to the parent's handlers and calls setupUi. The
 * nested builder creates intents for this class and can attach the type extra.
 */
package com.evvofen.snap_translate.domain.main.transparent_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.evvofen.snap_translate.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class AdsActivity_ extends AdsActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that delivers the view-change callback after each setContentView call.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AdsActivityIntentBuilder intentBuilder(Context context) {
        return new AdsActivityIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, so that the registration
     * lands on this instance's notifier.
     */
    public final void initState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
    }

    /**
     * Runs on every setContentView call, so a second call finds the views again, reattaches the
     * listeners and repeats setupUi, including another 2.5-second close delay.
     */
    @Override
    public void onViewChanged(HasViews className) {
        sourceLanguageView = className.internalFindViewById(R.id.activity_ads_tv_language_source);
        targetLanguageView = className.internalFindViewById(R.id.activity_ads_tv_language_target);
        translationSpinner = className.internalFindViewById(R.id.activity_ads_spn_translation);
        bannerAd = className.internalFindViewById(R.id.activity_ads_ad_banner_medium);
        adContainer = className.internalFindViewById(R.id.activity_ads_fl_contain_ads);
        closeButton = className.internalFindViewById(R.id.activity_ads_iv_close);
        infoButton = className.internalFindViewById(R.id.activity_ads_iv_info);
        gameModeCheckBox = className.internalFindViewById(R.id.activity_ads_iv_checbox);
        gameModeLayout = className.internalFindViewById(R.id.activity_ads_ll_game_mode);
        View view_activity_ads_ll_language_source = className.internalFindViewById(R.id.activity_ads_ll_language_source);
        View view_activity_ads_ll_language_target = className.internalFindViewById(R.id.activity_ads_ll_language_target);
        View view_main_img_swap = className.internalFindViewById(R.id.main_img_swap);
        // Each listener is attached only if the layout contains that id; a missing view leaves its
        // action unavailable instead of throwing.
        if (infoButton != null) {
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdsActivity_.this.showPrompt();
                }
            });
        }
        if (gameModeLayout != null) {
            gameModeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdsActivity_.this.toggleGameMode();
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdsActivity_.this.finishWithEvent();
                }
            });
        }
        if (view_activity_ads_ll_language_source != null) {
            view_activity_ads_ll_language_source.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdsActivity_.this.showSourcePicker();
                }
            });
        }
        if (view_activity_ads_ll_language_target != null) {
            view_activity_ads_ll_language_target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdsActivity_.this.showTargetPicker();
                }
            });
        }
        if (view_main_img_swap != null) {
            view_main_img_swap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdsActivity_.this.swapLanguages();
                }
            });
        }
        // Runs last because setupUi dereferences the view fields assigned above.
        setupUi();
    }

    /**
     * Leaves type unchanged when there are no extras or no "type" key; on a first launch that
     * means 0.
     */
    public final void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("type")) {
                type = extras_.getInt("type");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier only around initState and super.onCreate, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the override below still notifies
        // onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_ads);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    /**
     * Reads the type again when a new intent replaces the current one.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        loadIntentExtras();
    }

    public static class AdsActivityIntentBuilder
        extends

        ActivityIntentBuilder<AdsActivityIntentBuilder> {

        public Fragment fragment_;

        public AdsActivityIntentBuilder(Context context) {
            super(context, AdsActivity_.class);
        }

        /**
         * Starts through the fragment if one is set, else through the activity with the request
         * code and options. From a context that is not an activity, the request code is dropped
         * and a plain start is made.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the launch type that loadIntentExtras reads back and finishWithEvent compares
         * with requiredType.
         */
        public AdsActivityIntentBuilder setType(int type) {
            return ((AdsActivityIntentBuilder) super.extra("type", type));
        }
    }
}
