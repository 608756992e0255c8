/*
 * Binds AdsFullActivity to its layout. onCreate registers this class with a per-instance notifier,
 * restores the previous notifier, then sets the layout, and the resulting view-change callback
 * calls showLoading. The nested builder makes intents for this class and can start it for a
 * result.
 */
package com.evvofen.snap_translate.domain.main.transparent_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

@SuppressLint({"Registered", "NonConstantResourceId"})
public final class AdsFullActivity_ extends AdsFullActivity
    implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AdsFullActivityIntentBuilder intentBuilder(Context context) {
        return new AdsFullActivityIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    // Only registers the listener; this activity reads no extras.
    public final void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Each setContentView call reaches this method, so each call opens a new loading dialog,
    // starts another load and replaces progressDialog.
    @Override
    public void onViewChanged(HasViews className) {
        showLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around initInjector and super.onCreate; the later
        // setContentView still reaches onViewChanged through the overrides below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_ads_full);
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

    public static class AdsFullActivityIntentBuilder
        extends

        ActivityIntentBuilder<AdsFullActivityIntentBuilder> {

        public Fragment fragment_;

        public AdsFullActivityIntentBuilder(Context context) {
            super(context, AdsFullActivity_.class);
        }

        /**
         * Prefers the fragment, then an activity context with the request code and options. A
         * context that is not an activity gets a plain start with no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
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
    }
}
