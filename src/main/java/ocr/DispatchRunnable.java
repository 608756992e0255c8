package ocr;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.ads.iw;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseTranslation;
import com.tiktok.appevents.TTAppEventLogger;

import io.appmetrica.analytics.impl.Ha;

import java.lang.ref.Reference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import t.h1_2;

import yads.ql_2;
import yads.zd4;

/**
 * One runnable type for many posted actions. The kind picks the branch, and each branch casts
 * target and argument to its own types, so all three constructor values must match.
 */
public final class DispatchRunnable implements Runnable {

    // Selects which action run() performs on the target.
    public final int kind;
    public final Object target;
    public final int argument;

    /**
     * The parameters come in the order argument, kind, target, which differs from the field order.
     */
    public DispatchRunnable(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int one = 1;
        switch (kind) {
            case 0: {
                LanguageDownloader target = (LanguageDownloader) this.target;
                int argument = this.argument;
                try {
                    Dialog progressDialog = target.progressDialog;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        // Progress is clamped to 1..100, so 0 or a negative value shows 1 and 150
                        // shows 100. It is only set while the dialog is showing.
                        target.progressDialog.setProgress(Math.max(1, Math.min(argument, 100)));
                    }
                } catch (Exception e) {
                    // A failure here is logged and not thrown out of the posted runnable.
                    Log.e("DownloadFileManager", "Cannot update progress dialog", e);
                }
                return;
            }
            case 1: {
                OcrResultSink target = (OcrResultSink) this.target;
                int argument = this.argument;
                try {
                    // The argument is used as a string resource id, and 0 is the short toast
                    // duration. A toast failure is swallowed so the event below is still posted.
                    Toast.makeText(target.context, argument, 0).show();
                } catch (Exception e) {
                }
                hn.d_2.b().f(new th.MangaModeChangedEvent());
                return;
            }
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
            case 4: {
                iw target = (iw) this.target;
                int argument = this.argument;
                h3.b_2 focus = (h3.b_2) target.c;
                // These are the AudioManager focus codes: 1 gain, -1 loss, -2 transient loss, -3
                // transient loss that may duck. Any other value is only logged.
                if (argument != -3 && argument != -2) {
                    if (argument != -1) {
                        if (argument != 1) {
                            dg.ExceptionUtils.logValue(argument, "Unknown focus change type: ", "AudioFocusManager");
                        } else {
                            focus.b(1);
                            h3.x_2 listener = focus.c;
                            if (listener != null) {
                                h3.a0_2 player = listener.b;
                                player.P(1, 1, player.n());
                            }
                        }
                    } else {
                        // On a full loss the listener is told first, and only then is focus.a()
                        // called.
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
                AbstractCollection targets = (LinkedHashSet) this.target;
                int argument = this.argument;
                for (h1_2 task : (AbstractCollection<h1_2>) targets) {
                    // Only argument 5 closes surfaces. Any other value just checks each task for
                    // null, because getClass throws on null.
                    if (argument == 5) {
                        Object lock;
                        lock = task.p;
                        // The check and the closing happen while holding task.p, so task.q is read
                        // and closed as one step.
                        synchronized (lock) {
                            if (task.l() && task.q != null) {
                                task.k("Close DeferrableSurfaces for CameraDevice error.");
                                ArrayList surfaces = task.q;
                                int size = surfaces.size();
                                int index = 0;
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
            case 11: {
                WidgetChooseTranslation target = (WidgetChooseTranslation) this.target;
                int argument = this.argument;
                target.spinner.setSelection(argument);
                return;
            }
            // Any kind not listed above lands here, so its target must be a SideSheetBehavior.
            default: {
                SideSheetBehavior target = (SideSheetBehavior) this.target;
                int argument = this.argument;
                Reference reference = target.q;
                View view;
                // The view reference may be absent or already cleared; in either case nothing
                // happens.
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
