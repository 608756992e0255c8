/*
 * Runs one deferred action picked by kind, handing a single boolean flag to the target that kind
 * expects. Kinds 1, 3, 4 and 5 forward the flag to another method, kind 6 updates a player's muted
 * state, and kind 7 updates a camera session's pending flag. Every other kind, including 0 and 2,
 * treats the target as a camera options control. Every branch casts target, so target and kind
 * must match.
 */
package ocr;

// Library code that R8 merged into DispatchTask; it stays out of the build because the Mintegral, AppMetrica and Yandex SDKs, media3 and CameraX are not part of this program.

import android.view.ViewGroup;
import callbacks.DelayedAction;
import camera.CameraControlImpl;
import camera.CameraSession;
import camera.TokenTypeHelper;
import app.function.FutureResult;
import concurrent.SafeResult;
import concurrent.SettableResult;
import dispatch.PostRunnable;
import errors.ControlInactiveException;
import executors.CameraExecutor;
import futures.FutureUtils;
import interop.CameraOptionsControl;
import io.appmetrica.analytics.impl.jc_2;
import media.MediaUtil;
import playback.PlayerOwner;
import player.BooleanEvent;
import player.PlayerImpl;
import player.PlayerWrapper;
import yads.qa_2;
import yads.wl_2;

public final class DispatchTaskLibraryParts implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public DispatchTaskLibraryParts(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                com.mbridge.msdk.system.a_2.c((com.mbridge.msdk.system.a_2) target, flag);
                return;
            case 3:
                io.appmetrica.analytics.impl.jc_2.a((jc_2) this.target, flag);
                return;
            case 4:
                qa_2.b((ViewGroup) this.target, flag);
                return;
            case 5:
                ((wl_2) this.target).a(this.flag);
                return;
            case 6:
                PlayerOwner owner = (PlayerOwner) target;
                PlayerWrapper wrapper = owner.player;
                boolean isMuted = this.flag;
                int i = MediaUtil.SDK_INT;
                PlayerImpl player = wrapper.impl;
                // A value is stored and announced only when it differs from the current one, so
                // repeating the same mute value sends no event 23.
                if (player.muted != isMuted) {
                    player.muted = isMuted;
                    player.listeners.sendEvent(23, new BooleanEvent(isMuted, 1));
                }
                return;
            case 7:
                CameraSession session = (CameraSession) this.target;
                session.pending = this.flag;
                // The flag is stored first; the state is rechecked only when the flag is true and
                // the session state is 4 or 5, so false just clears pending.
                if (session.pending && (session.state == 4 || session.state == 5)) {
                    session.updateState(false);
                }
                return;
            default:
                CameraOptionsControl holder = (CameraOptionsControl) this.target;
                boolean thisBool = this.flag;
                // Nothing runs when the flag equals the current active value, so repeated calls
                // with the same value do no work.
                if (holder.active != thisBool) {
                    holder.active = thisBool;
                    if (holder.active) {
                        // Becoming active submits a session config update only when pendingUpdate
                        // is set; otherwise nothing is sent to the controller.
                        if (holder.pendingUpdate) {
                            CameraControlImpl controller = (CameraControlImpl) holder.controlImpl;
                            FutureResult future = new FutureResult();
                            future.cancellation = new SettableResult();
                            SafeResult result = new SafeResult(future);
                            future.delegate = result;
                            future.tag = TokenTypeHelper.class;
                            // If the executor rejects the task, the exception completes result
                            // instead of propagating, and the tag stays as the class object rather
                            // than the method name.
                            try {
                                controller.executor.execute(new PostRunnable(24, controller, future));
                                future.tag = "updateSessionConfigAsync";
                            } catch (Exception e) {
                                result.setException(e);
                            }
                            // The listener is attached to a non-cancelling view of result and runs
                            // on holder.executor. pendingUpdate is cleared right after submission,
                            // whether or not the submission succeeded.
                            FutureUtils.nonCancelling(result).addListener(new DelayedAction(holder, 9), (CameraExecutor) holder.executor);
                            holder.pendingUpdate = false;
                        }
                    } else {
                        // Turning inactive fails any outstanding completer with this exception and
                        // then drops the reference, so that completer is failed at most once; with
                        // no completer, nothing else happens.
                        ControlInactiveException exception = new ControlInactiveException("The camera control has became inactive.", 0);
                        FutureResult future2 = (FutureResult) holder.completer;
                        if (future2 != null) {
                            future2.setException(exception);
                            holder.completer = null;
                        }
                    }
                }
        }
    }
}
