/*
 * Implements several callback interfaces on one object whose single target field is cast to
 * whatever each callback needs. The ad error callbacks clear the ad client's h flag under that
 * client's lock. construct builds an instance through a reflective no-argument constructor, and
 * update applies a picked colour to a colour preference. The constructor fills target from its
 * int.
 */
package app.tasks2;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import adsupport.CallContext;
import app.colorpicker.ColorPickerCallback;
import app.codec.j0_2;
import com.google.android.gms.internal.ads.gz;
import com.google.mlkit.nl.translate.internal.TranslatorImpl;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.FloatingIconWidget;
import app.events.TranslationChangedEvent;
import dispatch.d2_2;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import readers.ValueReader;
import service.AdListener2;
import ads.bridge.nk_2;
import ads.bridge.s9;
import yuku.ambilwarna.widget.AmbilWarnaPreference;

// Library code that R8 merged into AdRequestSettings; it stays out of the build because the ad SDK, CameraX, Gson internals and the AmbilWarna preference are not part of this program.
public final class AdRequestSettingsLibraryParts
        implements LanguageSelectListener,
        CodecControl,
        v5.b_2,
        IndexCallback,
        ValueReader, s9,
        ColorPickerCallback {

    private Object target;

    @Override
    public void c(gz adError) {
        // Clears h while holding the client's lock, then calls j(false) after releasing it, so the
        // lock is not held during j.
        nk_2 adThing = (nk_2) ((CallContext) this.target).adClient;
        String tag = nk_2.r;
        synchronized (adThing) {
            adThing.h = false;
        }
        nk_2 adThing2 = (nk_2) ((CallContext) this.target).adClient;
        adThing2.j(false);
    }

    @Override
    public void f(gz adError, String meth) {
        // Same as c, but without the j(false) call.
        nk_2 adThing = (nk_2) ((CallContext) this.target).adClient;
        String tag = nk_2.r;
        synchronized (adThing) {
            adThing.h = false;
        }
    }

    /**
     * Case 9 stores an object looked up by class. Any other value stores a new TaskHandle, which
     * is what Completer's constructor expects.
     */
    public AdRequestSettingsLibraryParts(int i) {
        switch (i) {
            case 9:
                // D is given the class and its result is cast, so a lookup that returns another
                // type throws ClassCastException, and a null result is stored as null.
                this.target = (ExtraSupportedSurfaceCombinationsQuirk) w.a_2.a.D(ExtraSupportedSurfaceCombinationsQuirk.class);
                return;
            default:
                this.target = new TaskHandle();
                return;
        }
    }

    /**
     * The target must be a Constructor taking no arguments. Passing null to newInstance means zero
     * arguments. InstantiationException is rethrown. The other two failures go to d2_2.d and
     * return null if that call returns.
     */
    @Override
    public Object construct() {
        Constructor<?> constructor = (Constructor) this.target;
        try {
            // With a null argument array, newInstance treats the call as having no arguments. A
            // constructor that needs parameters fails with IllegalArgumentException, which none of
            // the catches below handle.
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            StringBuilder message = new StringBuilder();
            message.append("Failed to invoke constructor '");
            message.append(af.c_2.b(constructor));
            message.append("' with no args");
            throw new RuntimeException(message.toString(), e);
        } catch (InvocationTargetException e) {
            StringBuilder causeMessage = new StringBuilder();
            causeMessage.append("Failed to invoke constructor '");
            causeMessage.append(af.c_2.b(constructor));
            causeMessage.append("' with no args");
            // Passes the constructor's own exception, not the reflective wrapper around it.
            d2_2.d(causeMessage.toString(), e.getCause());
            return null;
        } catch (IllegalAccessException e) {
            j0_2 j0_2 = af.c_2.a;
            d2_2.d("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
            return null;
        }
    }

    @Override
    public void update(androidx.appcompat.app.d_2 dialog, int color) {
        AmbilWarnaPreference ambilWarnaPreference = (AmbilWarnaPreference) this.target;
        // a decides whether the colour is taken. Only then is c set and b and c called with it;
        // otherwise nothing else happens here.
        if (AmbilWarnaPreference.a(ambilWarnaPreference, color)) {
            ambilWarnaPreference.c = color;
            AmbilWarnaPreference.b(ambilWarnaPreference, color);
            AmbilWarnaPreference.c(ambilWarnaPreference);
        }
    }
}
