/*
 * Builds the quick settings tile against a proxy of the system UI service, bound through the
 * TileService.EXTRA_SERVICE binder, which records each startActivity call the tile makes as a
 * PendingIntent. The test checks that the tile is inactive while no translation service exists and
 * that its click asks TransparentActivity for type 2. It then checks that the tile turns active
 * once the service exists and asks for type 5. Last, the tile goes inactive again after the
 * service is destroyed.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.service.TileQuickSettingService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The quick-settings tile follows the translator and starts or stops it. */
public class TileTest extends AppTest {

    @Test
    public void tileFollowsTheServiceAndItsClickStartsOrStops() {
        // The host's part: the system UI binds the tile and runs the activities it asks for.
        List<PendingIntent> started = new ArrayList<>();
        IQSService systemUi = (IQSService) Proxy.newProxyInstance(IQSService.class.getClassLoader(), new Class[]{IQSService.class}, (proxy, method, args) -> {
            // args[1] is the PendingIntent of startActivity, so the requests are kept in call
            // order.
            if (method.getName().equals("startActivity")) started.add((PendingIntent) args[1]);
            // Calls that return boolean get false and all others get null, which is enough for the
            // tile's other calls to go through.
            return method.getReturnType() == boolean.class ? false : null;
        });
        Bundle binding = new Bundle();
        // queryLocalInterface returns the proxy, so the tile calls it directly instead of through
        // a remote stub.
        binding.putBinder(TileService.EXTRA_SERVICE, new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return systemUi;
            }
        });
        TileQuickSettingService tile = Robolectric.buildService(TileQuickSettingService.class, new Intent().putExtras(binding)).create().bind().get();

        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        tile.onClick();
        Intent start = shadowOf(started.get(0)).getSavedIntent();
        assertEquals(TransparentActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(2, start.getIntExtra("type", 0));

        ServiceController<ScreenTranslateService> service = Robolectric.buildService(ScreenTranslateService.class).create();
        // onStartListening is called again after each service change because that is where the
        // tile reads the service state.
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        tile.onClick();
        assertEquals(5, shadowOf(started.get(1)).getSavedIntent().getIntExtra("type", 0));
        service.destroy();
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }
}
