/*
 * Subclass that fills mType and sharedText from intent extras, then triggers the action chosen by
 * those values once the layout is set. onCreate installs its own OnViewChangedNotifier, registers
 * itself while that notifier is current, reads the extras, and then restores the previous
 * notifier. Every setContentView overload notifies listeners, so onViewChanged runs after each
 * layout change. That call wires a click on the root view to close the activity and then calls
 * dispatchIntentType. IntentBuilder creates intents for this class carrying the same two extras.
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
public final class TransparentActivity_ extends TransparentActivity
    implements HasViews,
        OnViewChangedListener {

    /**
     * This notifier is swapped in during onCreate so the registration in initFromBundle attaches
     * to it.
     */
    public final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static TransparentActivity_.IntentBuilder intentBuilder(Context context) {
        return new TransparentActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. findViewById returns null when the id is absent, and
        // onViewChanged checks for that case.
        return ((T) findViewById(id));
    }

    public final void initFromBundle(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A tap on the transparent root closes the activity.
        View view = hasViews.internalFindViewById(R.id.activity_transparent_ll_root);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TransparentActivity_.this.closeActivity();
                }

            });
        }
        // Dispatch happens here, after the layout exists, because the extras were already read in
        // onCreate.
        dispatchIntentType();
    }

    public final void readIntentExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field is overwritten only when its key is present, so an intent without "type"
            // leaves mType unchanged.
            if (extras_.containsKey("type")) {
                mType = extras_.getInt("type");
            }
            if (extras_.containsKey("textShare")) {
                sharedText = extras_.getString("textShare");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. Registration must happen while viewChangedNotifier_ is current, and the
        // previous notifier is restored before setContentView triggers notification.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_transparent);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates only the fields, and no dispatch is run from here.
        readIntentExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<TransparentActivity_.IntentBuilder> {

        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, TransparentActivity_.class);
        }

        public TransparentActivity_.IntentBuilder type(int type) {
            return super.extra("type", type);
        }

        public TransparentActivity_.IntentBuilder textShare(String textShare) {
            return super.extra("textShare", textShare);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes precedence. From an Activity, the options are passed through
            // ActivityCompat.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so requestCode is dropped and
                    // the intent is started plainly.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
