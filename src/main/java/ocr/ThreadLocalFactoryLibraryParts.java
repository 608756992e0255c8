/*
 * Subclasses ThreadLocal so that the first get on each thread calls initialValue, which builds a
 * fresh object chosen by kind. The results include a 32-byte buffer, AES ciphers in several modes,
 * SecureRandom and Random generators, per-thread state objects, a Looper-bound executor, a strict
 * GMT date format and a zero Long. Because ThreadLocal stores whatever initialValue returns, a
 * null from a failed cipher lookup or a missing Looper stays for that thread until remove is
 * called. Any kind without a case gives null.
 */
package ocr;

// Library code that R8 merged into ThreadLocalFactory; it stays out of the build because Tink/AdMob ciphers, Play services measurement, the camera and Firebase executors and OkHttp are not part of this program.

import android.os.Handler;
import android.os.Looper;
import app.codec.MainThreadExecutor;
import app.core2.Timezones;
import app.handler.HandlerExecutor;
import app.holder.DefaultHolder;
import com.google.android.gms.internal.ads.ta1;
import com.google.android.gms.internal.ads.u11;
import com.google.android.gms.internal.ads.zj1;
import com.google.android.gms.internal.measurement.ba_2;
import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.hf_2;
import com.google.android.gms.internal.measurement.ue;
import dispatch.ErrorReporter;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.WeakHashMap;
import javax.crypto.Cipher;

/**
 * Hands each thread its own instance of objects such as Cipher, SimpleDateFormat and Random, so
 * callers never share one across threads. Kinds outside 0 to 20 get a HashMap.
 */
public final class ThreadLocalFactoryLibraryParts extends ThreadLocal {
    /**
     * Fixed at construction and read each time initialValue runs, which is once per thread unless
     * remove is called.
     */
    public final int kind;

    public ThreadLocalFactoryLibraryParts(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 3: {
                // Heap buffer, zero-filled, with position 0 and limit 32.
                return ByteBuffer.allocate(32);
            }
            case 4: {
                try {
                    // On failure the error is reported and the thread keeps null, so callers must
                    // handle a null cipher.
                    return (Cipher) zj1.b.a.b("AES/GCM/NoPadding");
                } catch (GeneralSecurityException e) {
                    ErrorReporter.report(e);
                    return null;
                }
            }
            case 5: {
                try {
                    Cipher cipher = (Cipher) zj1.b.a.b("AES/GCM-SIV/NoPadding");
                    // The cipher is returned only when ta1.b accepts it; otherwise the thread gets
                    // null.
                    return ta1.b(cipher) ? cipher : null;
                } catch (GeneralSecurityException e) {
                    ErrorReporter.report(e);
                    return null;
                }
            }
            case 6: {
                // Prefer the preferred provider, then Conscrypt, then the platform default.
                Random random = null;
                // When u11.g() returns null or its provider has no SHA1PRNG, control moves on to
                // Conscrypt.
                Provider preferred = u11.g();
                if (preferred != null) {
                    try {
                        random = SecureRandom.getInstance("SHA1PRNG", preferred);
                    } catch (GeneralSecurityException unused) {
                    }
                }
                if (random == null) {
                    Provider provider = null;
                    try {
                        // Conscrypt is loaded by reflection, so its absence or any failure just
                        // leaves provider null and falls through to the platform default.
                        provider = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider", new Class[0]).invoke(null, new Object[0]);
                    } catch (Throwable unused2) {
                    }
                    if (provider != null) {
                        try {
                            random = SecureRandom.getInstance("SHA1PRNG", provider);
                        } catch (GeneralSecurityException unused3) {
                        }
                    }
                }
                if (random == null) {
                    random = new SecureRandom();
                }
                // Drawing one value makes the generator seed itself when it is created, not on a
                // caller's first use.
                random.nextLong();
                return random;
            }
            case 7: {
                try {
                    return (Cipher) zj1.b.a.b("AES/ECB/NoPadding");
                } catch (GeneralSecurityException e) {
                    ErrorReporter.report(e);
                    return null;
                }
            }
            case 8: {
                try {
                    return (Cipher) zj1.b.a.b("AES/CTR/NoPadding");
                } catch (GeneralSecurityException e) {
                    ErrorReporter.report(e);
                    return null;
                }
            }
            case 9: {
                try {
                    // Transformation names are case-insensitive, so this asks for the same cipher
                    // as kind 8 but through a separate slot.
                    return (Cipher) zj1.b.a.b("AES/CTR/NOPADDING");
                } catch (GeneralSecurityException e) {
                    ErrorReporter.report(e);
                    return null;
                }
            }
            case 10: {
                e0_2 instance = new e0_2();
                // Starts each thread's instance with b at zero.
                instance.b = 0;
                return instance;
            }
            case 11: {
                // ba_2.f receives the current thread before the state is created and registered.
                ba_2.f(Thread.currentThread());
                hf_2 state = new hf_2();
                state.a = false;
                state.b = null;
                Thread currentThread = Thread.currentThread();
                WeakHashMap weakHashMap = ue.c;
                // Many threads register here, so the shared map is only touched under its lock.
                synchronized (weakHashMap) {
                    // Because the map is a WeakHashMap, the entry does not keep a finished thread
                    // from being collected.
                    weakHashMap.put(currentThread, state);
                }
                return state;
            }
            case 12: {
                // Each thread gets its own unseeded Random, so no generator is shared between
                // threads.
                return new Random();
            }
            case 13: {
                return new Random();
            }
            case 14: {
                return new DefaultHolder();
            }
            case 15: {
                // A thread without a Looper gets null, and keeps it even if it prepares a Looper
                // later.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // The main thread gets the shared executor from getInstance rather than a new
                    // one.
                    Object handler = MainThreadExecutor.getInstance();
                    return handler;
                } else if (Looper.myLooper() != null) {
                    // The handler is bound to this thread's Looper, so tasks posted through it run
                    // on this same thread.
                    return new HandlerExecutor(new Handler(android.os.Looper.myLooper()));
                } else {
                    return null;
                }
            }
            case 16: {
                // Locale.US keeps day and month names in English, and non-lenient parsing rejects
                // out-of-range fields instead of rolling them over.
                DateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                simpleDateFormat.setLenient(false);
                // Setting the zone to GMT keeps formatted times consistent with the literal GMT
                // suffix.
                simpleDateFormat.setTimeZone(Timezones.GMT);
                return simpleDateFormat;
            }
            case 17: {
                // A boxed Long zero.
                return 0L;
            }
        }
        // Reached for kinds 0 to 2, 18 and above, and negative kinds, so those threads get null.
        return null;
    }
}
