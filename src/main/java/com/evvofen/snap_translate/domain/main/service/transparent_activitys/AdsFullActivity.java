package com.evvofen.snap_translate.domain.main.service.transparent_activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import c.e.b.b.a.d0.a_2;
import c.e.b.b.a.d0.b_2;
import c.e.b.b.a.f_2;
import c.e.b.b.a.k;
import c.e.b.b.a.l;

import com.evvofen.snap_translate.R;

@SuppressLint({"Registered", "NonConstantResourceId"})
public class AdsFullActivity extends AppCompatActivity {

    public ProgressDialog loadingDialog;
    public a_2 fullScreenAd;


    // The dialog cannot be cancelled, so it stays up until the load callback fires. Both the
    // failure path and the loaded path dismiss it.
    public void init(){
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(" Loading Ads...\n'Tap To Translate Screen' will show ads every 15 translations");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        loadFullScreenAd();
    }


    // Every outcome ends in finish(): a load failure at once, and a loaded ad once it is dismissed
    // or fails to show. This screen lives only as long as the ad.
    public final void loadFullScreenAd(){
        f_2 adRequestFullScreenAd = new f_2.a_2().c();
        a_2.a(this, getResources().getString(R.string.id_ads_full_service),
                adRequestFullScreenAd, new b_2() {
                    @Override
                    public void a(@NonNull l loadAdError) {
                        // The load error is only logged, and nothing is retried.
                        Log.i("TAG", loadAdError.c());
                        fullScreenAd = null;
                        loadingDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void b(@NonNull a_2 ad) {
                        loadingDialog.dismiss();
                        fullScreenAd = ad;
                        Log.i("TAG", "onAdLoaded");
                        if (fullScreenAd != null) {
                            fullScreenAd.d(AdsFullActivity.this);
                            fullScreenAd.b(new k() {
                                @Override
                                public void b() {
                                    Log.d("TAG", "The ad was dismissed.");
                                    loadingDialog.dismiss();
                                    finish();
                                }
                                @Override
                                public void c(c.e.b.b.a.a_2 adError) {
                                    Log.d("TAG", "The ad failed to show.");
                                    loadingDialog.dismiss();
                                    finish();
                                }
                                @Override
                                public void e() {
                                    fullScreenAd = null;
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                        }
                    }
                });



    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
