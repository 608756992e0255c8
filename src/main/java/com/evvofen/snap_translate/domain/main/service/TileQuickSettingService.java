/*
 * Quick Settings tile that toggles the floating translator by opening TransparentActivity with a
 * type chosen from ScreenTranslateService.isRunning, and that shows the same flag as the tile
 * state. onStartListening and onClick both end in updateTile, so the tile shows the flag each time
 * the panel opens and right after a tap.
 */
package com.evvofen.snap_translate.domain.main.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;

/**
 * Quick Settings tile: starts the floating translator (TransparentActivity type 2, which asks for
 * the permissions it needs) or stops it (type 5). The tile is active while the translator runs.
 */
public class TileQuickSettingService extends TileService {

    @Override
    public void onStartListening() {
        super.onStartListening();
        updateTile();
    }

    @Override
    public void onClick() {
        super.onClick();
        Intent intent = new Intent(this, TransparentActivity.class);
        // The flag is read at click time: a running translator gets 5, a stopped one gets 2.
        intent.putExtra("type", ScreenTranslateService.isRunning ? 5 : 2);
        // NEW_TASK is required because a service context, not an activity, starts the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // API level 34 and later take a PendingIntent here, and older releases take the Intent
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startActivityAndCollapse(PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            startActivityAndCollapse(intent);
        }
        // This reads isRunning right away, before the started activity has acted, so the new state
        // may only show on the next onStartListening.
        updateTile();
    }

    public final void updateTile() {
        Tile tile = getQsTile();
        // getQsTile gives null while the tile is not bound, and then there is nothing to update.
        if (tile == null) {
            return;
        }
        tile.setState(ScreenTranslateService.isRunning ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        // State changes on the Tile object take effect only after this call.
        tile.updateTile();
    }
}
