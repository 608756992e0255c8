// Library code that R8 merged into EventRouter; it stays out of the build because Firebase Crashlytics, CameraX/Camera2 compat, emoji2, media3 extractors, RxJava and the IronSource and other ad SDKs are not part of this program.
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import com.google.mlkit.nl.translate.internal.TranslatorImpl;
import com.ironsource.adqualitysdk.sdk.StringFog;
import com.evvofen.snap_translate.R;

import dispatch.j5_2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import na.b2_2;

import ads.bridge.e9_2;
import ads.bridge.gh;
import ads.bridge.hc_2;
import ads.bridge.ps;
import ads.bridge.q5_2;
import ads.bridge.s7_2;
import ads.bridge.w1_2;

import app.core4.PrefsCache;
import app.core4.TranslatorDialogListener;

import events.SettingChangedEvent;



/**
 * state and delegate mean different things for each constructor. Each method casts them to the
 * types its own constructor stored, so calling a method on an instance built by another
 * constructor throws ClassCastException.
 */
public class EventRouterLibraryParts implements t7.b_2, j0.c_2, ra.d_2, rn.e_2, hc_2, vn.a_2 {
    public Object state;
    public final Object delegate;

    public EventRouterLibraryParts(Context context, String str, String str2) {
        // Both objects are built from the application context rather than the context passed in.
        Context applicationContext = context.getApplicationContext();
        this.delegate = new s7_2(applicationContext, str);
        Object charset = e9_2.d;
        byte[] key = xg.z_2.c;
        String packageName = applicationContext.getPackageName();
        String str3 = q5_2.a(applicationContext);
        this.state = new e9_2(packageName, str3, str2, key);
    }

    public EventRouterLibraryParts(CameraDevice cameraDevice, u.m_2 handlerCompat) {
        // getClass() throws NullPointerException on a null device before anything is stored.
        cameraDevice.getClass();
        this.state = cameraDevice;
        this.delegate = handlerCompat;
    }

    public EventRouterLibraryParts(EditText editText) {
        this.state = editText;
        this.delegate = new r2.i(editText);
        editText.addTextChangedListener((TextWatcher) this.delegate);
        // Lazily create the shared editable factory
        if (r2.b_2.b == null) {
            Object lock;
            lock = r2.b_2.a;
            synchronized (lock) {
                // The second check stops a thread that waited on the lock from replacing a factory
                // another thread has just made. b is assigned last, after the class lookup for c.
                if (r2.b_2.b == null) {
                    r2.b_2 factory = new r2.b_2();
                    try {
                        // A failed class lookup is swallowed, and the factory is still stored and
                        // installed.
                        r2.b_2.c = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                                r2.b_2.class.getClassLoader());
                    } catch (Throwable unused) {
                    }
                    r2.b_2.b = factory;
                }
            }
        }
        editText.setEditableFactory(r2.b_2.b);
    }

    public EventRouterLibraryParts(CardView cardView) {
        // Only delegate is set; state stays null.
        this.delegate = cardView;
    }

    public EventRouterLibraryParts(g0.i0_2 registry) {
        this.state = registry;
        this.delegate = new androidx.lifecycle.e0_2();
        ((androidx.lifecycle.b0_2) this.delegate).postValue(new a0.f_2(5, null));
    }

    public EventRouterLibraryParts(tc.h_2 loader) {
        this.state = loader;
        // The flag starts false and is set true once the class cannot be found, after which
        // createExtractor stops trying.
        this.delegate = new AtomicBoolean(false);
    }

    public void createMarker() {
        // Creates an empty file, named by state, in the store's directory d. An IOException is
        // logged and not rethrown, and an existing file is left as it is.
        String str = (String) this.state;
        try {
            wd.c_2 store = (wd.c_2) this.delegate;
            store.getClass();
            new File((File) store.d, str).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + str, e);
        }
    }

    @Override
    public void b(Activity activity) {
        String str = StringFog.decrypt("", "");
        ArrayList arrayList = (ArrayList) this.state;
        ps processor = (ps) this.delegate;
        // Runs only when ps.j accepts the activity together with the list in state. ps.i then gets
        // the activity in a one-element list, and a gh built from this and the activity is passed
        // to w1_2.b.
        if (ps.j(processor, activity, arrayList)) {
            String label = ve.l_2.d("", "", str);
            ps.i(processor, label, true, false, Collections.singletonList(activity));
            w1_2.b(new gh(this, label, activity));
        }
    }

    @Override
    public void c() {
    }

    public void createCaptureSession(v.s_2 sessionConfig) throws u.b_2 {
        CameraDevice cameraDevice = (CameraDevice) this.state;
        cameraDevice.getClass();
        v.r_2 config = sessionConfig.a;
        // getClass() makes a null value from g() throw before any session work starts.
        config.g().getClass();
        List<v.h_2> list = config.b();
        // A null output list or a null executor is reported through i3.f_2.d, and the method
        // returns without creating a session.
        if (list == null) {
            i3.f_2.d("Invalid output configurations");
            return;
        }
        if (config.a() == null) {
            i3.f_2.d("Invalid executor");
            return;
        }
        String cameraId = cameraDevice.getId();
        // Outputs that name a physical camera are only logged; that id plays no part in creating
        // the session.
        for (v.h_2 output : list) {
            String physicalCameraId = output.a.d();
            if (physicalCameraId != null && !physicalCameraId.isEmpty()) {
                a.a_2.i("CameraDeviceCompat", t.h_2.g("Camera ", cameraId, ": Camera doesn't support physicalCameraId ", physicalCameraId, ". Ignoring."));
            }
        }
        u.f_2 stateCallback = new u.f_2(config.a(), config.g());
        List list2 = config.b();
        u.m_2 handlerCompat = (u.m_2) this.delegate;
        handlerCompat.getClass();
        Handler handler = handlerCompat.a;
        v.g_2 inputConfig = config.e();
        try {
            // An input configuration makes a reprocessable session. Otherwise session type 1 makes
            // a constrained high-speed session from the outputs' surfaces, and any other type
            // makes a regular session from the output configurations.
            if (inputConfig != null) {
                InputConfiguration inputConfiguration = inputConfig.a.a;
                inputConfiguration.getClass();
                cameraDevice.createReprocessableCaptureSessionByConfigurations(inputConfiguration, v.s_2.a(list2), stateCallback, handler);
            } else if (config.f() == 1) {
                ArrayList arrayList = new ArrayList(list2.size());
                for (v.h_2 output : (List<v.h_2>) list2) {
                    OutputConfiguration outputConfiguration = (OutputConfiguration) output.a.c();
                    arrayList.add(outputConfiguration.getSurface());
                }
                cameraDevice.createConstrainedHighSpeedCaptureSession(arrayList, stateCallback, handler);
            } else {
                cameraDevice.createCaptureSessionByOutputConfigurations(v.s_2.a(list2), stateCallback, handler);
            }
        } catch (CameraAccessException e) {
            // CameraAccessException is wrapped in u.b_2, the exception this method declares.
            throw new u.b_2(e);
        }
    }

    public w3.l_2 createExtractor(Object... objArr) {
        Constructor constructor;
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.delegate;
        // The constructor lookup runs under the flag's lock. After a ClassNotFoundException sets
        // the flag, later calls return null without looking again. Other lookup failures become a
        // RuntimeException and leave the flag false, so the next call tries again.
        synchronized (atomicBoolean) {
            if (((AtomicBoolean) this.delegate).get()) {
                constructor = null;
            } else {
                try {
                    constructor = ((tc.h_2) this.state).b();
                } catch (ClassNotFoundException unused) {
                    ((AtomicBoolean) this.delegate).set(true);
                    constructor = null;
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        if (constructor == null) {
            return null;
        }
        // Instantiation runs outside the lock, and any failure is logged and turns into null
        // instead of an exception.
        try {
            return (w3.l_2) constructor.newInstance(objArr);
        } catch (Exception e2) {
            i3.f_2.e("Unexpected error creating extractor", e2);
            return null;
        }
    }

    public void onTypefaceResult(x1.e_2 result) {
        g9.l_2 executor = (g9.l_2) this.delegate;
        ra.k_2 callback = (ra.k_2) this.state;
        int i = result.b;
        // A b of 0 counts as success: a kind-8 b2_2 hands result.a to the callback. Any other b
        // goes to a new h_2 together with 12 and the callback. Both are run through the executor,
        // not inline.
        if (i == 0) {
            executor.execute(new b2_2(8, callback, result.a, false));
        } else {
            executor.execute(new androidx.emoji2.text.h_2(i, 12, callback));
        }
    }

    public void setShadowPadding(int left, int top, int right, int bottom) {
        CardView cardView = (CardView) this.delegate;
        // The requested padding is kept in e, and CardView.b receives it plus the insets in d.
        // Example: left 4 with d.left 2 gives 6.
        cardView.e.set(left, top, right, bottom);
        Rect rect = cardView.d;
        CardView.b(cardView, left + rect.left, top + rect.top, right + rect.right, bottom + rect.bottom);
    }

    @Override
    public Object get() {
        // Each call builds a new s7.d_2 from the context in state's b and whatever delegate's get
        // returns.
        Context context = (Context) ((k3.c_2) this.state).b;
        Object instance = ((r3.c_2) this.delegate).get();
        return new s7.d_2(context, (oj.c_2) instance);
    }

    public void updateState(g0.a0_2 internalState, a0.g_2 error) {
        a0.f_2 cameraState;
        // Example mapping: an error whose a is 8 forces 5. Otherwise ordinals 0 and 2 give 5, 1
        // and 4 give 4, 5 gives 2, and 6 and 7 give 3, so ordinal 6 with no error gives code 3
        // with a null error.
        if (error != null && error.a == 8) {
            cameraState = new a0.f_2(5, error);
        } else {
            switch (internalState.ordinal()) {
                case 0:
                case 2:
                    cameraState = new a0.f_2(5, error);
                    break;
                case 1:
                case 4:
                    cameraState = new a0.f_2(4, error);
                    break;
                case 3: {
                    // Check whether any registered camera is still closing
                    g0.i0_2 registry = (g0.i0_2) this.state;
                    boolean anyClosing = false;
                    // The map is scanned while holding registry.b, stopping at the first CLOSING
                    // entry.
                    synchronized (registry.b) {
                        Iterator it = registry.e.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            if (((g0.h0_2) entry.getValue()).a == g0.a0_2.CLOSING) {
                                anyClosing = true;
                                break;
                            }
                        }
                    }
                    cameraState = anyClosing ? new a0.f_2(2, null) : new a0.f_2(1, null);
                    break;
                }
                case 5:
                    cameraState = new a0.f_2(2, error);
                    break;
                case 6:
                case 7:
                    cameraState = new a0.f_2(3, error);
                    break;
                default:
                    // An unknown ordinal is reported through j5_2.b, and nothing is published.
                    j5_2.b(internalState, "Unknown internal camera state: ");
                    return;
            }
        }
        a.a_2.a("CameraStateMachine", "New public camera state " + cameraState + " from " + internalState + " and " + error);
        // Posting is skipped when the current value equals the new state, so observers are not
        // notified of a repeat.
        if (Objects.equals((a0.f_2) ((androidx.lifecycle.e0_2) this.delegate).getValue(), cameraState)) {
            return;
        }
        a.a_2.a("CameraStateMachine", "Publishing new public camera state " + cameraState);
        ((androidx.lifecycle.e0_2) this.delegate).postValue(cameraState);
    }

    @Override
    public void k(Activity activity) {
        // Same steps as b.
        String str = StringFog.decrypt("", "");
        ArrayList arrayList = (ArrayList) this.state;
        ps processor = (ps) this.delegate;
        if (ps.j(processor, activity, arrayList)) {
            String label = ve.l_2.d("", "", str);
            ps.i(processor, label, true, false, Collections.singletonList(activity));
            w1_2.b(new gh(this, label, activity));
        }
    }

    @Override
    public void y(long j) {
        wn.h_2 subscriber = (wn.h_2) this.delegate;
        // When the current thread is the subscriber's stored thread j, or g is false, the count
        // goes straight to the object in state. Otherwise a j_2 carrying this and the count is
        // passed to h.a.
        if (subscriber.j == Thread.currentThread() || !subscriber.g) {
            ((rn.e_2) this.state).y(j);
        } else {
            subscriber.h.a(new androidx.recyclerview.widget.j_2(this, j, 22));
        }
    }


    @Override
    public void onSuccess(Object obj) {
        ((t.y_2) this.delegate).q.remove((t.p0_2) this.state);
        int m10 = t.h_2.m(((t.y_2) this.delegate).M);
        if (m10 != 1 && m10 != 5) {
            if (m10 != 6) {
                if (m10 != 7) {
                    return;
                }
                if (((t.y_2) this.delegate).l == 0) {
                    return;
                }
            }
            ((t.y_2) this.delegate).v("Camera reopen required. Checking if the current camera can be closed safely.", null);
        }
        // The device k is closed and cleared only once q is empty and k is still set.
        if (((t.y_2) this.delegate).q.isEmpty()) {
            t.y_2 camera = (t.y_2) this.delegate;
            if (camera.k != null) {
                camera.v("closing camera", null);
                ((t.y_2) this.delegate).k.close();
                ((t.y_2) this.delegate).k = null;
            }
        }
    }

    @Override
    public void l() {
        // Forwards l to the object in state unless the flag c on the delegate's c is set.
        if (((yn.b_2) this.delegate).c.c) {
            return;
        }
        ((vn.a_2) this.state).l();
    }

    @Override
    public void onFailure(Throwable th2) {
    }
}
