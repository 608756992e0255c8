package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.view.Surface;
import android.widget.TextView;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.ui.LanguageSuggestionDialog;

/** Smart language: a captured page in another language suggests that language as the source. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartLanguageTest extends AppTest {

    static final String[] GERMAN_PAGE = {"Guten Morgen, wie geht", "es dir heute? Ich habe", "keine Zeit und das ist gut."};

    /**
     * Starts the floating translator through TransparentActivity type 2, the host granting the
     * overlay and the screen capture, and starting the service the activity asks for.
     */
    static ScreenTranslateService startTranslator() {
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransparentActivity.class).putExtra("type", 2);
        TransparentActivity start = Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
        start.overlayHintDialog.findViewById(R.id.dialog_permisstion_tv_ok).performClick();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class[]{IMediaProjection.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? true : null);
        Bundle grant = new Bundle();
        grant.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return projection;
            }
        });
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtras(grant));
        idle();
        return Robolectric.buildService(ScreenTranslateService.class, shadowOf(start).getNextStartedService()).create().get();
    }

    /** The screen the capture sees: lines of text on white, drawn into the capture's reader. */
    static void showScreen(ScreenTranslateService service, String... lines) throws InterruptedException {
        for (int i = 0; i < 200 && (service.screenCapture == null || !service.screenCapture.capturing); i++) {
            Thread.sleep(20);
        }
        Surface surface = service.screenCapture.imageReader.getSurface();
        Canvas canvas = surface.lockHardwareCanvas();
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(24);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 10, 150 + 40 * i, paint);
        }
        surface.unlockCanvasAndPost(canvas);
    }

    static LanguageSuggestionDialog captureGermanPage(ScreenTranslateService service) throws Exception {
        tap(service.floatingIcon, 10, 10);
        showScreen(service, GERMAN_PAGE);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LanguageSuggestionDialog && ShadowDialog.getLatestDialog().isShowing());
        return (LanguageSuggestionDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aGermanPageSuggestsGermanAsTheSource() throws Exception {
        serverDown();
        ScreenTranslateService service = startTranslator();

        // Declined once: the source stays English.
        LanguageSuggestionDialog suggestion = captureGermanPage(service);
        assertEquals("German", ((TextView) suggestion.findViewById(R.id.lang_suggest_source)).getText().toString());
        suggestion.findViewById(R.id.lang_suggest_keep).performClick();
        assertNull(Hawk.get("languageSource"));

        // Once the declined pair's minute is over, the same page suggests it again.
        idleFor(61_000);
        captureGermanPage(service).findViewById(R.id.lang_suggest_change).performClick();
        assertEquals("German", Hawk.get("languageSource"));
    }
}
