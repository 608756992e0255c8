/*
 * Shows a loading dialog that cannot be cancelled, then configures a g_2 object with a resource
 * string and a built request and attaches a b_2 listener. Every callback dismisses the dialog. d()
 * also calls b() on the same object and keeps the activity open, while the other four callbacks
 * finish it.
 */
package com.evvofen.snap_translate.domain.main.transparent_activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import b.f.b.a.a.b_2;
import b.f.b.a.a.d_2;
import b.f.b.a.a.g_2;

import com.evvofen.snap_translate.R;

@SuppressLint({"Registered", "NonConstantResourceId"})
public class AdsFullActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;

    // Must run before loadAd, because every callback dismisses progressDialog and would throw if
    // it were still null.
    public void showLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Ads...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        loadAd();
    }

    public final void loadAd() {
        g_2 _interstitialAd;
        _interstitialAd = new g_2(this);
        _interstitialAd.a(getResources().getString(R.string.id_ads_full_service));
        d_2.a_2 _builder = new d_2.a_2();
        _builder.b("");
        _interstitialAd.a(_builder.a());
        _interstitialAd.a(new b_2() {

            @Override
            public void a() {
                super.a();
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void a(int errorCode) {
                super.a(errorCode);
                progressDialog.dismiss();
                finish();
            }

            // The only callback that does not finish; the activity stays open until one of the
            // others fires.
            @Override
            public void d() {
                super.d();
                // Show the ad as soon as it has been loaded
                _interstitialAd.b();
                progressDialog.dismiss();
            }


            @Override
            public void e() {
                super.e();
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void r() {
                super.r();
                progressDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
