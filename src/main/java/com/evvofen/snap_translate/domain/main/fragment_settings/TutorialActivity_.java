package com.evvofen.snap_translate.domain.main.fragment_settings;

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

@SuppressLint("Registered")
public final class TutorialActivity_ extends TutorialActivity implements a_2, b_2 {

    public final c_2 lifecycleHelper = new c_2();

    public TutorialActivity_() {
        new HashMap();
    }

    /**
     * The value returned by c_2.c is kept and passed back after super.onCreate. The swap therefore
     * covers only injectState and the superclass onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousLifecycleHelper = c_2.c(lifecycleHelper);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousLifecycleHelper);
        // The layout is set only after the superclass onCreate has finished. The setContentView
        // override below then passes this activity to lifecycleHelper.
        setContentView(R.layout.activity_tutorial);
    }

    /**
     * All three overloads call lifecycleHelper.a only after the content is set, so the views exist
     * by then.
     */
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

    public static TutorialActivity_.IntentBuilder intentBuilder(Context context) {
        return new TutorialActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends View> T c(int id) {
        return this.findViewById(id);
    }

    /**
     * A missing id leaves its field null, and no click listener is attached for it. init runs last
     * because it loads images into the fields assigned here.
     */
    @Override
    public void d(a_2 hasViews) {
        this.gifTutorialFull = hasViews.c(R.id.activity_tutorial_img_gif2);
        this.gifTutorial = hasViews.c(R.id.activity_tutorial_img_gif);
        this.gifEditText = hasViews.c(R.id.activity_tutorial_img_gif3);
        View view = hasViews.c(R.id.activity_tutorial_tv_link);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TutorialActivity_.this.openDontKillMyAppLink();
                }
            });
        }

        this.init();
    }

    public static class IntentBuilder extends f.a.a.a.a_2<IntentBuilder> {
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, TutorialActivity_.class);
        }

        /**
         * A fragment, if set, starts the activity. Otherwise an Activity context starts it for a
         * result. Any other context starts it with no request code or result.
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
