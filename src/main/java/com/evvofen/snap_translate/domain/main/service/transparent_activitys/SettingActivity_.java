package com.evvofen.snap_translate.domain.main.service.transparent_activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.evvofen.snap_translate.R;

import f.a.a.a.e_2;
import f.a.a.b.a_2;
import f.a.a.b.b_2;
import f.a.a.b.c_2;

import java.util.HashMap;

@SuppressLint({"Registered", "NonConstantResourceId"})
public final class SettingActivity_ extends SettingActivity implements a_2, b_2 {

    public final c_2 lifecycleHelper = new c_2();

    public SettingActivity_() {
        new HashMap();
    }

    // The helper is swapped only around injectState and the superclass onCreate, then restored.
    // The layout is set afterwards.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousLifecycleHelper = c_2.c(lifecycleHelper);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousLifecycleHelper);
        setContentView(R.layout.activity_settings);
    }

    // Each overload calls lifecycleHelper.a only after the content is set.
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.a(this);
    }

    // Re-reads the "type" extra whenever the intent is replaced, just as injectState does on
    // creation.
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readTypeExtra();
    }

    public final void injectState(Bundle savedInstanceState) {
        c_2.b(this);
        readTypeExtra();
    }

    public static SettingActivity_.IntentBuilder intentBuilder(Context context) {
        return new SettingActivity_.IntentBuilder(context);
    }

    // Does nothing when there are no extras or no "type" key.
    public final void readTypeExtra() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("type")) {
                extras_.getInt("type");
            }
        }
    }

    @Override
    public <T extends View> T c(int id) {
        return this.findViewById(id);
    }

    // Every view is looked up by id, and click handlers go only on views that were found. A
    // missing id leaves its field null and its action unreachable. init runs last because it
    // writes to the labels and spinners assigned here.
    @Override
    public void d(a_2 hasViews) {
        this.sourceLanguageText = (TextView)hasViews.c(R.id.activity_ads_tv_language_source);
        this.targetLanguageText = (TextView)hasViews.c(R.id.activity_ads_tv_language_target);
        this.translationSpinner = (Spinner)hasViews.c(R.id.activity_ads_spn_translation);
        this.closeButton = (ImageView)hasViews.c(R.id.activity_ads_iv_close);
        this.modeSpinner = (Spinner)hasViews.c(R.id.activity_settings_spn_mode);
        this.infoButton = (ImageView)hasViews.c(R.id.activity_settings_iv_info);
        View view_activity_ads_ll_language_source = hasViews.c(R.id.activity_ads_ll_language_source);
        View view_activity_ads_ll_language_target = hasViews.c(R.id.activity_ads_ll_language_target);
        View view_main_img_swap = hasViews.c(R.id.main_img_swap);
        if (this.infoButton != null) {
            this.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.showInfoDialog();
                }
            });
        }

        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.closeScreen();
                }
            });
        }

        if (view_activity_ads_ll_language_source != null) {
            view_activity_ads_ll_language_source.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.showSourceLanguagePicker();
                }
            });
        }

        if (view_activity_ads_ll_language_target != null) {
            view_activity_ads_ll_language_target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.showTargetLanguagePicker();
                }
            });
        }

        if (view_main_img_swap != null) {
            view_main_img_swap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.swapLanguages();
                }
            });
        }

        this.init();
    }

    public static class IntentBuilder extends f.a.a.a.a_2<IntentBuilder> {
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, SettingActivity_.class);
        }

        /**
         * Stores "type" as an int extra, the same key readTypeExtra checks.
         */
        public SettingActivity_.IntentBuilder withType(int type) {
            super.a("type", type);
            return this;
        }

        /**
         * A fragment, if set, launches for a result. Otherwise an Activity context launches for a
         * result, and any other context starts the activity without a request code.
         */
        @Override
        public e_2 e(int requestCode) {
            if (this.fragment != null) {
                this.fragment.startActivityForResult(this.b, requestCode);
            } else if (this.a instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.a, this.b, requestCode, this.c);
            } else {
                this.a.startActivity(this.b);
            }

            return new e_2(this.a);
        }
    }
}
