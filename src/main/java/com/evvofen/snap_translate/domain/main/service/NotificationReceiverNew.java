package com.evvofen.snap_translate.domain.main.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.activitys.SettingsServiceActivity;
import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;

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
                Intent intentSet = new Intent(context, SettingsServiceActivity.class);
                // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TASK
                // removes whatever was already in that task.
                intentSet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intentSet);
                break;
            case R.id.noti_close_new:
                context.startActivity(stopIntent(context));
                break;
        }
        // Sent for every id, unknown ones included, so the notification shade collapses after any
        // button tap. From Android 12 apps may not send it; the shade collapses by itself there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /** Stops the translator through TransparentActivity type 5. */
    public static Intent stopIntent(Context context) {
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.putExtra("type", 5);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /** Opens the overlay settings panel. */
    public static Intent settingsIntent(Context context) {
        Intent intent = new Intent(context, SettingsServiceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
