/*
 * On each content change, turns the media stream's level into a fraction from 0 to 1. onChange
 * recomputes the fraction and, only if it differs from the stored one, stores it and publishes it
 * to the listener, which pushes "setDeviceVolume" with the new value to each entry of its
 * collection. The constructor overload picks the variant, and both variants run the same steps
 * against parallel sets of types.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import dg.j_2;

import gg.c_2;
import gg.h_2;
import gg.i;

import java.util.Collections;
import java.util.Iterator;

import na.u_2;

import qg.d_2;
import qg.f_2;

public final class VolumeObserver extends ContentObserver {

    /**
     * Last published fraction; it starts at 0, so the first change to any nonzero level is
     * published.
     */
    public float volume;

    // Selects which of the two merged observer variants this instance is.
    public final int variant;

    public final Context context;

    public final AudioManager audioManager;

    /**
     * Only null-checked during computing; its type matches the variant, he.d_2 for 0 and u_2 for
     * 1.
     */
    public final Object calculator;

    public final d_2 listener;

    public VolumeObserver(Handler handler, Context context, he.d_2 calculator, i listener) {
        super(handler);
        this.variant = 0;
        this.context = context;
        // "audio" is the value of Context.AUDIO_SERVICE.
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.calculator = calculator;
        this.listener = listener;
    }

    public VolumeObserver(Handler handler, Context context, u_2 calculator, i listener) {
        super(handler);
        this.variant = 1;
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.calculator = calculator;
        this.listener = listener;
    }

    /**
     * Stream 3 is AudioManager.STREAM_MUSIC. The level is divided by the maximum and capped at 1,
     * and a zero maximum or level gives 0, which also avoids dividing by zero. Example: level 7 of
     * 15 gives about 0.467.
     */
    public final float computeVolume() {
        switch (this.variant) {
            case 0: {
                AudioManager manager = this.audioManager;
                int streamVolume = manager.getStreamVolume(3);
                int streamMaxVolume = manager.getStreamMaxVolume(3);
                ((he.d_2) this.calculator).getClass();
                float ratio;
                if (streamMaxVolume > 0 && streamVolume > 0) {
                    ratio = (float) streamVolume / streamMaxVolume;
                    if (ratio > 1.0f) {
                        ratio = 1.0f;
                    }
                } else {
                    ratio = 0.0f;
                }
                return ratio;
            }
            default: {
                AudioManager manager = this.audioManager;
                int streamVolume = manager.getStreamVolume(3);
                int streamMaxVolume = manager.getStreamMaxVolume(3);
                ((u_2) this.calculator).getClass();
                float ratio;
                if (streamMaxVolume > 0 && streamVolume > 0) {
                    ratio = (float) streamVolume / streamMaxVolume;
                    if (ratio > 1.0f) {
                        ratio = 1.0f;
                    }
                } else {
                    ratio = 0.0f;
                }
                return ratio;
            }
        }
    }

    /**
     * Writes the stored volume into the listener's b and puts a default container into its e if
     * none is set. It then calls the dispatcher once per entry in that container's collection,
     * passing "setDeviceVolume", the volume and the entry session's a.
     */
    public final void publishVolume() {
        switch (this.variant) {
            case 0: {
                i target = (i) this.listener;
                float current = target.b = this.volume;
                if ((c_2) target.e == null) {
                    target.e = c_2.c;
                }
                Iterator iterator = Collections.unmodifiableCollection(((c_2) target.e).b).iterator();
                while (iterator.hasNext()) {
                    ig.a_2 session = ((j_2) iterator.next()).e;
                    h_2.a.a(session.f(), "setDeviceVolume", new Object[]{current, session.a});
                }
                return;
            }
            // Same steps as variant 0, but with qg.c_2, og.j_2, sg.a_2 and f_2.a, and it calls
            // session.e() where variant 0 calls session.f().
            default: {
                i target = (i) this.listener;
                float current = target.b = this.volume;
                if ((qg.c_2) target.e == null) {
                    target.e = qg.c_2.c;
                }
                Iterator iterator = Collections.unmodifiableCollection(((qg.c_2) target.e).b).iterator();
                while (iterator.hasNext()) {
                    sg.a_2 session = ((og.j_2) iterator.next()).e;
                    f_2.a.a(session.e(), "setDeviceVolume", new Object[]{current, session.a});
                }
                return;
            }
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (this.variant) {
            case 0:
                super.onChange(selfChange);
                float current = computeVolume();
                // Exact float comparison is enough, because the same level and maximum always give
                // the same fraction, so repeated notifications at an unchanged level publish
                // nothing.
                if (current != this.volume) {
                    this.volume = current;
                    publishVolume();
                }
                break;
            default:
                super.onChange(selfChange);
                float current2 = computeVolume();
                if (current2 != this.volume) {
                    this.volume = current2;
                    publishVolume();
                }
                break;
        }
    }
}
