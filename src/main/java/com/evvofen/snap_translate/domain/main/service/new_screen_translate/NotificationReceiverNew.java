package com.evvofen.snap_translate.domain.main.service.new_screen_translate;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.transparent_activity.AdsActivity_;
import com.evvofen.snap_translate.domain.main.transparent_activity.TransparentActivity;
import com.evvofen.snap_translate.domain.main.transparent_activity.TransparentActivity_;

/**
 * Handles notification button taps. The tapped view id comes in the "id" extra; a missing extra
 * gives -1, which matches no case.
 */
public class NotificationReceiverNew extends BroadcastReceiver {

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", -1);
        Log.e("noti", "id:" + id + ".." + "cut:" + R.id.noti_close);
        switch (id) {
            case R.id.noti_settings_new:
                Intent intentSet = new Intent(context, AdsActivity_.class);
                // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TASK
                // removes whatever was already in that task.
                intentSet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intentSet);
                break;
            case R.id.noti_close_new:
                TransparentActivity_
                        .intentBuilder(context)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .type(TransparentActivity.TYPE_STOP)
                        .textShare("")
                        .start();
                break;
        }
        // Sent for every id, unknown ones included, so the notification shade collapses after any
        // button tap.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
