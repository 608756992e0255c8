/*
 * Runs one deferred action chosen by kind: each branch casts the shared target to the type that
 * kind expects and passes it the single int argument. A caller builds an instance with the int,
 * the kind and the target, then posts it as a Runnable, and nothing happens until run() is called.
 * Kinds 2 to 10 have their own branches. Every other value, including 0 and 1, falls to the
 * default side-sheet branch, so a target that does not match its kind fails with a
 * ClassCastException only when run() executes.
 */
package ocr;

// Library code that R8 merged into DispatchRunnable; it stays out of the build because Material's MaterialButton and SideSheetBehavior internals, the TikTok, AppMetrica and Yandex SDKs, ExoPlayer's audio focus and CameraX are not part of this program.

import android.view.View;

import com.google.android.gms.internal.ads.iw;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.tiktok.appevents.TTAppEventLogger;

import io.appmetrica.analytics.impl.Ha;

import java.lang.ref.Reference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import t.h1_2;

import yads.ql_2;
import yads.zd4;

public final class DispatchRunnableLibraryParts implements Runnable {

    public final int kind;
    public final Object target;
    public final int argument;

    /**
     * The parameter order is argument, kind, target, which differs from the field order; swapping
     * the two ints still compiles but selects the wrong branch.
     */
    public DispatchRunnableLibraryParts(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int one = 1;
        switch (kind) {
            case 2: {
                MaterialButton target = (MaterialButton) this.target;
                int argument = this.argument;
                int[] styleAttrs = MaterialButton.P;
                target.setIconSize(argument);
                return;
            }
            case 3:
                TTAppEventLogger.a((TTAppEventLogger) this.target, this.argument);
                return;
            // Handles an audio focus change. The argument values match Android's AudioManager
            // focus codes: -3 is a loss where ducking is allowed, -2 a transient loss, -1 a
            // permanent loss and 1 a gain; any other value is only logged.
            case 4: {
                iw target = (iw) this.target;
                int argument = this.argument;
                h3.b_2 focus = (h3.b_2) target.c;
                // -3 and -2 skip to the else-if below, while -1, 1 and unknown codes are handled
                // inside this block.
                if (argument != -3 && argument != -2) {
                    if (argument != -1) {
                        if (argument != 1) {
                            dg.ExceptionUtils.logValue(argument, "Unknown focus change type: ", "AudioFocusManager");
                        } else {
                            // On a gain the player listener is optional; with none registered,
                            // only focus.b(1) runs.
                            focus.b(1);
                            h3.x_2 listener = focus.c;
                            if (listener != null) {
                                h3.a0_2 player = listener.b;
                                player.P(1, 1, player.n());
                            }
                        }
                    } else {
                        // On a permanent loss the player gets P(-1, 2 or 1, playing), where 2 is
                        // used when n() reports true. focus.a() then runs even when no listener is
                        // registered.
                        h3.x_2 listener = focus.c;
                        if (listener != null) {
                            h3.a0_2 player = listener.b;
                            boolean playing = player.n();
                            player.P(-1, playing ? 2 : one, playing);
                        }
                        focus.a();
                    }
                } else if (argument != -2) {
                    focus.b(3);
                } else {
                    // A transient loss mirrors the permanent case with 0 as the first argument;
                    // for example, when n() is true the call is P(0, 2, true), followed by
                    // focus.b(2).
                    h3.x_2 listener = focus.c;
                    if (listener != null) {
                        h3.a0_2 player = listener.b;
                        boolean playing = player.n();
                        player.P(0, playing ? 2 : one, playing);
                    }
                    focus.b(2);
                }
                return;
            }
            case 5:
                Ha.a((Ha) this.target, this.argument);
                return;
            case 6:
                ((ql_2) this.target).a(this.argument);
                return;
            case 7:
                ((zd4) this.target).a(this.argument);
                return;
            case 8:
                ((r1.a_2) this.target).h(this.argument);
                return;
            case 9:
                ((g0.m_2) this.target).a(this.argument);
                return;
            case 10: {
                // The target must be a LinkedHashSet of h1_2 tasks; the cast in the loop header is
                // unchecked, so a wrong element type fails only when that element is read.
                AbstractCollection targets = (LinkedHashSet) this.target;
                int argument = this.argument;
                for (h1_2 task : (AbstractCollection<h1_2>) targets) {
                    // Only argument 5 does any work; for any other value each element is merely
                    // dereferenced.
                    if (argument == 5) {
                        Object lock;
                        lock = task.p;
                        // Holding the task's p object across the l() check and the loop keeps the
                        // test of q and the calls on its elements in one synchronized step.
                        synchronized (lock) {
                            if (task.l() && task.q != null) {
                                task.k("Close DeferrableSurfaces for CameraDevice error.");
                                ArrayList surfaces = task.q;
                                int size = surfaces.size();
                                int index = 0;
                                // The loop bound is the size read once before the loop, so the
                                // list must not change length while the lock is held; each element
                                // gets a() exactly once.
                                while (index < size) {
                                    Object surface = surfaces.get(index);
                                    index++;
                                    ((g0.r0_2) surface).a();
                                }
                            }
                        }
                    } else {
                        task.getClass();
                    }
                }
                return;
            }
            default: {
                SideSheetBehavior target = (SideSheetBehavior) this.target;
                int argument = this.argument;
                // The view may already be gone: a null reference and a cleared referent both skip
                // the call, so an action that runs after the view is released does nothing.
                Reference reference = target.q;
                View view;
                if (reference != null) {
                    view = (View) reference.get();
                } else {
                    view = null;
                }
                if (view != null) {
                    target.z(view, argument, false);
                }
                return;
            }
        }
    }
}
