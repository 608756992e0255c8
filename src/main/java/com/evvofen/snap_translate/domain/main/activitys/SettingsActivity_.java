/*
 * Settings screen subclass that binds its views and click handlers on top of SettingsActivity and
 * offers a builder for launching it. onCreate places two c_2.c calls around restoreState and
 * super.onCreate, then sets the layout. Each setContentView override then calls
 * stateHelper.a(this). The d callback ties the seven settings rows to parent-class actions before
 * calling init(). IntentBuilder launches through a fragment, an activity or a plain context.
 */
package com.evvofen.snap_translate.domain.main.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.evvofen.snap_translate.R;

import i7.d_2;

import j7.a_2;
import j7.b;
import j7.c_2;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({"Registered", "NonConstantResourceId"})
public final class SettingsActivity_ extends SettingsActivity implements a_2, b {
    // Created per instance; it is passed to c_2.c during onCreate and gets a(this) after every
    // content-view change.
    public final c_2 stateHelper;
    // Starts as an empty map; nothing in this class reads or writes it afterwards.
    public final Map extrasMap;

    public SettingsActivity_() {
        this.stateHelper = new c_2();
        this.extrasMap = new HashMap();
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    // The bundle argument is not used; only c_2.b(this) runs, and it runs before super.onCreate.
    public final void restoreState(Bundle bundle) {
        c_2.b(this);
    }

    @Override
    public View c(int id) {
        return findViewById(id);
    }

    // Binds the views and click handlers once the content view has been set
    @Override
    public void d(a_2 viewFinder) {
        // Stored in the inherited field rather than a local so the parent class can reach the
        // privacy row; its listener is attached from that field further down.
        fragment_setting_ll_privacy_settings = (LinearLayout) viewFinder.c(R.id.fragment_setting_ll_privacy_settings);
        View rateApp = viewFinder.c(R.id.fragment_setting_ll_rate_app);
        View shareApp = viewFinder.c(R.id.fragment_setting_ll_share);
        View openPrivacyPolicy = viewFinder.c(R.id.fragment_setting_ll_policy);
        View fixIssueView = viewFinder.c(R.id.fragment_setting_ll_fix_issue);
        View openAccessibilitySettings = viewFinder.c(R.id.fragment_setting_ll_restart_accessibility);
        View infoRestartView = viewFinder.c(R.id.fragment_setting_iv_info_restart);
        // Each view is null-checked because a layout without that id makes findViewById return
        // null, and setting a listener on null would throw.
        if (rateApp != null) {
            rateApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.rateApp();
                }
            });
        }
        if (shareApp != null) {
            shareApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.shareApp();
                }
            });
        }
        if (openPrivacyPolicy != null) {
            openPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.openPrivacyPolicy();
                }
            });
        }
        if (fixIssueView != null) {
            fixIssueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.showFixIssueDialog();
                }
            });
        }
        if (openAccessibilitySettings != null) {
            openAccessibilitySettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.openAccessibilitySettings();
                }
            });
        }
        if (infoRestartView != null) {
            infoRestartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.showRestartAccessibilityDialog();
                }
            });
        }
        View view = fragment_setting_ll_privacy_settings;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.showUpdatePrivacyDialog();
                }
            });
        }
        // Called only after every listener and the privacy field are in place.
        init();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The value c_2.c returns is kept and handed back to c_2.c after super.onCreate, so the
        // stateHelper setting covers only restoreState and the parent's onCreate.
        c_2 previousNotifier = c_2.c(this.stateHelper);
        restoreState(bundle);
        super.onCreate(bundle);
        c_2.c(previousNotifier);
        // Goes through the override below, so stateHelper.a(this) follows the layout.
        setContentView(R.layout.activity_settings);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Runs after super so the new views already exist when stateHelper.a sees the activity;
        // all three overloads do the same.
        this.stateHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.stateHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.stateHelper.a(this);
    }

    public static class IntentBuilder extends i7.a_2 {
        public Fragment fragment_;

        public IntentBuilder(Context context) {
            super(context, SettingsActivity_.class);
        }

        @Override
        public d_2 f(int i) {
            Fragment fragment = this.fragment_;
            if (fragment != null) {
                fragment.startActivityForResult(this.b, i);
            } else {
                Context context = this.a;
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, this.b, i, this.c);
                } else {
                    context.startActivity(this.b);
                }
            }
            // Wraps the same context whichever launch path ran.
            return new d_2(this.a);
        }
    }
}
