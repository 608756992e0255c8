// Library code that R8 merged into ComponentDispatcher; it stays out of the build because Firebase (components, Crashlytics, sessions, concurrent), AndroidX transition internals and media3 extractors are not part of this program.
package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.transition.Transition;

import com.google.android.gms.tasks.Task;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import kd.s_2;

import q3.p0_2;

import qe.k0_2;
import qe.l0_2;

import r5.m0;

import t.y0_2;

import w3.o_2;

public final class ComponentDispatcherLibraryParts implements kd.c_2, ra.d_2, ie.a_2, j4.b_2, o_2, d3.c_2, ra.a_2, o7.d_2, m0, o7.f_2, oe.d_2 {
    /**
     * Chooses the branch taken in createExtractors, f and n. The other methods ignore it.
     */
    public final int kind;

    @Override
public w3.l_2[] createExtractors() {
        // Kind 9 gets a p4.k_2 extractor built with s4.h_2.x3 and 16. Every other kind gets a
        // q4.c_2.
        switch (kind) {
            case 9:
                // Both branches return an array with exactly one extractor.
                return new w3.l_2[]{new p4.k_2(s4.h_2.x3, 16)};
            default:
                return new w3.l_2[]{new q4.c_2()};
        }
    }
    @Override
public String d(Context context) {
        ApplicationInfo cls = context.getApplicationInfo();
        if (cls != null) {
            // Example: targetSdkVersion 34 returns "34".
            return String.valueOf(cls.targetSdkVersion);
        }
        // A missing ApplicationInfo gives an empty string, not null.
        return "";
    }

    @Override
    public Object e(Task task) {
        // The returned Boolean is always the task's success flag. A failed delete or enqueue is
        // only logged and never changes it.
        boolean success = task.j();
        if (success) {
            qd.a_2 reportWrapper = (qd.a_2) task.h();
            nd.b_2 logger = nd.b_2.a;
            logger.b("Crashlytics report successfully enqueued to DataTransport: " + reportWrapper.b);
            File file = reportWrapper.c;
            // The report file is deleted only after a successful enqueue. After a failure it stays
            // on disk.
            boolean deleted = file.delete();
            if (deleted) {
                logger.b("Deleted report file: " + file.getPath());
            } else {
                logger.f("Crashlytics could not delete report file: " + file.getPath(), null);
            }
        }
        else {
           Exception exception = task.g();
           Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", exception);
        }
        Boolean valueOf = success;
        return valueOf;
    }
    @Override
    public boolean evaluate(int version, int first, int second, int third, int fourth) {
        // The call matches when the first three values fit one of two fixed patterns and the
        // fourth fits too. When version is 2, the fourth value is not checked.
        if (first == 67 && second == 79 && third == 77 && (fourth == 77 || version == 2)) {
            return true;
        }
        if (first == 77 && second == 76 && third == 76 && (fourth == 84 || version == 2)) {
            return true;
        }
        return false;
    }
    @Override
public void onFailure(Exception exception) {
        // Only logs; the exception is not rethrown.
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exception);
    }
    @Override
public Object apply_2(Object event) {
        String msg = l0_2.b.r((k0_2) event);
        Log.d("FirebaseSessions", "Session Event Type: SESSION_START");
        // The debug line always names SESSION_START whatever the event. The string is encoded to
        // bytes with ml.a_2.a.
        return msg.getBytes(ml.a_2.a);
    }

    /**
     * Exceptions passed here are ignored.
     */
    @Override
public void b(Exception exception) {
    }
    @Override
public void accept(Object value) {
        p0_2 info = (p0_2) value;
        // Calling getClass throws NullPointerException when info.b is null. It is kept only for
        // that check.
        info.b.getClass();
    }
    @Override
public void c(ie.b_2 provider) {
        // This method never returns normally. It throws NullPointerException if the provided value
        // is null and ClassCastException otherwise.
        provider.get().getClass();
        // Throw always exception
        throw new ClassCastException();
    }
    @Override
public void f(r5.l0_2 listener, Transition transition, boolean flag) {
        // Kinds 20 to 23 pick one listener callback. Any other kind falls through to resume. The
        // flag is unused.
        switch (kind) {
            case 20:
                listener.a(transition);
                break;
            case 21:
                listener.b(transition);
                break;
            case 22:
                listener.onTransitionCancel(transition);
                break;
            case 23:
                listener.onTransitionPause(transition);
                break;
            default:
                // Kinds outside 20 to 23, such as 0 or 9, resume the transition.
                listener.onTransitionResume(transition);
        }
    }

    @Override
    public Object n(y0_2 componentContainer) {
        switch (this.kind) {
            // Kind 0 ignores the container and always returns the same executor instance.
            case 0: {
                // Reading the field makes sure ExecutorsRegistrar is initialized.
                kd.o_2 registrarExecutor = ExecutorsRegistrar.a;
                return MainThreadExecutor.INSTANCE;
            }
            case 7: {
                // The dependency set for oe.a_2 is requested from the container on every call.
                Set dependencyKeys = componentContainer.b(s_2.a(oe.a_2.class));
                oe.c_2 dispatchWrapper = oe.c_2.d;
                // Double-checked creation: the field is read again inside the lock so that racing
                // threads share one oe.c_2 instance.
                if (dispatchWrapper == null) {
                    synchronized (oe.c_2.class) {
                        dispatchWrapper = oe.c_2.d;
                        if (dispatchWrapper == null) {
                            dispatchWrapper = new oe.c_2(0);
                            oe.c_2.d = dispatchWrapper;
                        }
                    }
                }
                // Each call gives a new oe.b_2, but all of them share the single oe.c_2 created
                // above.
                return new oe.b_2(dependencyKeys, dispatchWrapper);
            }
            case 16: {
                return FirebaseSessionsRegistrar.b(componentContainer);
            }
            // Kind 16 and the default both delegate to FirebaseSessionsRegistrar, through
            // different factory methods.
            default: {
                return FirebaseSessionsRegistrar.a(componentContainer);
            }
        }
    }

}
