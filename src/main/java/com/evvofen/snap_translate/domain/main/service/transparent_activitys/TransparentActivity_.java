/*
 * A concrete activity that fills in requestedAction from the launching Intent and, once its layout
 * is set, makes the root view close the activity on tap and calls init. In onCreate, stateSaver_
 * is installed as the current notifier so that restoreState can register this activity with it and
 * read the extras. The previous notifier is then put back. setContentView tells stateSaver_, which
 * calls onViewChanged, so init always runs after the "type" extra is read. IntentBuilder builds
 * the launching Intent with the matching extras.
 */
package com.evvofen.snap_translate.domain.main.service.transparent_activitys;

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

import java.util.HashMap;

@SuppressLint("Registered")
public final class TransparentActivity_ extends TransparentActivity
        implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier stateSaver_ = new OnViewChangedNotifier();

    public TransparentActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is put back after super.onCreate, so only the registration in
        // restoreState lands on stateSaver_.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(stateSaver_);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This call fires onViewChanged and thus init; any later setContentView call would run
        // init again.
        setContentView(R.layout.activity_transparent);
    }

    public final void restoreState(Bundle bundle_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        stateSaver_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        stateSaver_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        stateSaver_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras on a new Intent but does not call init, so only requestedAction changes.
        readIntentExtras();
    }

    public final void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A missing "type" leaves requestedAction unchanged, 0 by default, so init dispatches
            // nothing.
            if (extras_.containsKey("type")) {
                requestedAction = extras_.getInt("type");
            }
            if (extras_.containsKey("textShare")) {
                extras_.getString("textShare");
            }
        }
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type must match the view with this id.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // With no root view in the layout, no tap handler is set but init still runs.
        View view_ = hasViews.internalFindViewById(R.id.activity_transparent_ll_root);
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {
                    dismiss();
                }
            });
        }
        init();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, TransparentActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A set fragment takes precedence; an Activity context uses ActivityCompat with
            // lastOptions, and any other context falls back to startActivity, which delivers no
            // result.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder textShare(String textShare) {
            return super.extra("textShare", textShare);
        }

        /**
         * Sets the extra that readIntentExtras copies into requestedAction, e.g. type(2) selects
         * the capture-setup path.
         */
        public IntentBuilder type(int type) {
            return super.extra("type", type);
        }

    }

}
