package com.evvofen.snap_translate.domain.main.service.transparent_activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.evvofen.snap_translate.R;

import f.a.a.a.e_2;
import f.a.a.b.a_2;
import f.a.a.b.b_2;
import f.a.a.b.c_2;

import java.util.HashMap;

@SuppressLint({"Registered", "NonConstantResourceId"})
public final class AdsFullActivity_ extends AdsFullActivity implements a_2, b_2 {

    public final c_2 lifecycleHelper = new c_2();

    public AdsFullActivity_() {
        new HashMap();
    }

    // Same order as the other activities: the helper is swapped around injectState and the
    // superclass onCreate, and the layout is set last.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousLifecycleHelper = c_2.c(lifecycleHelper);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousLifecycleHelper);
        setContentView(R.layout.activity_ads_full);
    }

    // Each setContentView overload passes this activity to lifecycleHelper only after the content
    // is set.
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

    public final void injectState(Bundle savedInstanceState) {
        c_2.b(this);
    }

    public static AdsFullActivity_.IntentBuilder intentBuilder(Context context) {
        return new AdsFullActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends View> T c(int id) {
        return this.findViewById(id);
    }

    // No views are bound here; init starts the dialog and the ad request. Each call to this method
    // starts one more dialog and one more request.
    @Override
    public void d(a_2 hasViews) {
        this.init();
    }

    public static class IntentBuilder extends f.a.a.a.a_2<IntentBuilder> {
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, AdsFullActivity_.class);
        }

        /**
         * A fragment, if set, starts the activity. Otherwise an Activity context starts it for a
         * result, and any other context starts it without one.
         */
        @Override
        public e_2 e(int requestCode) {
            if (this.fragment != null) {
                this.fragment.startActivityForResult(b, requestCode);
            } else if (a instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)a, b, requestCode, c);
            } else {
                a.startActivity(b);
            }

            return new e_2(a);
        }
    }
}
