/*
 * Subclasses the main screen activity so that its views and VIP click handler are bound once a
 * layout is set, and adds a builder that starts it. onCreate brackets restoreSavedState and the
 * superclass onCreate with a swap of the c_2 notifier, then sets activity_main. Every
 * setContentView overload reports to onViewChangedNotifier_ after the content is in place. d looks
 * views up through c, which here is findViewById, stores the bottom bar and pager, wires
 * onVipClicked, then calls init.
 */
package com.evvofen.snap_translate.domain.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evvofen.snap_translate.R;

import f.a.a.a.e_2;
import f.a.a.b.a_2;
import f.a.a.b.c_2;

import java.util.HashMap;

public final class MainActivity_ extends MainActivity
    implements a_2, f.a.a.b.b_2
{

    public final c_2 onViewChangedNotifier_ = new c_2();

    public MainActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier returned here is put back right after super.onCreate, so the swap covers
        // only the saved-state step and the superclass onCreate.
        c_2 previousNotifier = c_2.c(onViewChangedNotifier_);
        restoreSavedState(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousNotifier);
        setContentView(R.layout.activity_main);
    }

    public final void restoreSavedState(Bundle savedInstanceState) {
        c_2.b(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public <T extends View> T c(int id) {
        return findViewById(id);
    }

    @Override
    public void d(a_2 hasViews) {
        // These casts throw ClassCastException if the layout uses a different view type for these
        // ids.
        bottomNavigation = ((BottomNavigationView) hasViews.c(R.id.activity_main_bottom_navigation));
        viewPager = ((ViewPager) hasViews.c(R.id.activity_main_viewpager));
        View view_vip = hasViews.c(R.id.activity_main_iv_vip);
        // A layout without the VIP view leaves the click handler unset instead of failing.
        if (view_vip!= null) {
            view_vip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onVipClicked();
                }
            });
        }
        // init runs last, so both fields are already assigned when it uses them.
        init();
    }

    public static MainActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new MainActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends f.a.a.a.a_2<MainActivity_.IntentBuilder> {

        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, MainActivity_.class);
        }

        @Override
        public e_2 e(int requestCode) {
            // A fragment takes precedence over the context. A context that is not an Activity
            // starts the activity without a request code, so no result comes back.
            if (fragment!= null) {
                fragment.startActivityForResult(b, requestCode);
            } else {
                if (a instanceof Activity) {
                    Activity activity = ((Activity) a);
                    ActivityCompat.startActivityForResult(activity, b, requestCode, c);
                } else {
                    a.startActivity(b);
                }
            }
            return new e_2(a);
        }

    }

}
