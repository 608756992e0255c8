package ocr;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import callbacks.DelayedAction;

import camera.CameraControlImpl;
import camera.CameraSession;
import camera.TokenTypeHelper;

import di.ScreenCapture;
import di.ScreenCaptureTask;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.function.FutureResult;
import concurrent.SafeResult;
import concurrent.SettableResult;

import dispatch.PostRunnable;

import app.tts.DisplayConstants;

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

import screen.ServiceAction;

import app.core4.ThreadPools;

import yads.qa_2;
import yads.wl_2;

/**
 * One Runnable for several jobs. Kind decides how target is cast and what flag means.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public DispatchTask(int i, Object obj, boolean z) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final void run() {
        String message;
        boolean success;
        switch (this.kind) {
            case 0:
                LanguageDownloader downloader = (LanguageDownloader) target;
                success = this.flag;
                final DownloadCallback callback = downloader.callback;
                // The progress display is dismissed before the toast, whatever the outcome.
                downloader.dismissProgress();
                if (success) {
                    message = "Download Success";
                    // Toast duration 0 is the short length.
                    Toast.makeText(downloader.appContext, message, 0).show();
                    if (callback != null) {
                        callback.onError(downloader.languageCode);
                    }
                } else {
                    message = "Download Failed";
                    Toast.makeText(downloader.appContext, message, 0).show();
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
                return;
            case 1:
                com.mbridge.msdk.system.a_2.c((com.mbridge.msdk.system.a_2) target, flag);
                return;
            case 2:
                ScreenCapture capture = (ScreenCapture) this.target;
                // The flag decides whether a failed projection leads to TransparentActivity being
                // started.
                boolean requestPermission = this.flag;

                Log.e("testbitmap", ".........createVirtual ");
                // When capture is already running, only a frame is taken. Otherwise the reader and
                // virtual display are set up first.
                if (!capture.capturing) {
                    // The previous reader is closed before replacement, so only one reader is held
                    // at a time.
                    if (capture.imageReader != null) {
                        capture.imageReader.close();
                        capture.imageReader = null;
                    }
                    // A screen-sized reader with format 1 (RGBA_8888) holding at most one image.
                    capture.imageReader = ImageReader.newInstance(DisplayConstants.screenWidth, DisplayConstants.screenHeight, 1, 1);

                    try {
                        // Any exception here, including from startProjection, leaves capturing
                        // false.
                        capture.virtualDisplay = capture.startProjection().createVirtualDisplay("screencap", DisplayConstants.screenWidth, DisplayConstants.screenHeight, capture.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, capture.imageReader.getSurface(), null, null);
                        capture.capturing = true;

                        // Frame capture is scheduled 200 ms after the virtual display is created.
                        capture.mainHandler.postDelayed(new ScreenCaptureTask(capture, 4), 200L);
                        Log.e("testbitmap", ".........createVirtual 2 ");
                    } catch (Exception e) {
                        Log.e("testbitmap", ".........createVirtual catch ");
                        if (requestPermission) {
                            capture.capturing = false;
                            Context ctx = capture.context;

                            ScreenTranslateService svc = capture.service;
                            // The service action is posted only to an active service. Failures
                            // posting it are ignored so the activity still starts.
                            if (svc != null && svc.active) {
                                try {
                                    ThreadPools.mainHandler.post(new ServiceAction(svc, 1));
                                } catch (Exception ignored) { }
                            }

                            Log.e("testShot", "requestPermissionScreenshot");
                            Intent shotIntent = new Intent(ctx, TransparentActivity.class);
                            int flgs = TransparentActivity.DEFAULT_FLAG;
                            shotIntent.putExtra("type", 7);
                            // 0x18000000 is NEW_TASK plus MULTIPLE_TASK. NEW_TASK is required when
                            // ctx is not an Activity.
                            shotIntent.addFlags(402653184);
                            ctx.startActivity(shotIntent);
                        }
                    }
                } else {
                    capture.captureFrame();
                }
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
                // Event 23 is sent only when the muted value actually changes, so repeated calls
                // are silent.
                if (player.muted != isMuted) {
                    player.muted = isMuted;
                    player.listeners.sendEvent(23, new BooleanEvent(isMuted, 1));
                }
                return;
            case 7:
                CameraSession session = (CameraSession) this.target;
                session.pending = this.flag;
                // Setting pending triggers updateState(false) only in states 4 or 5. Clearing it
                // never does.
                if (session.pending && (session.state == 4 || session.state == 5)) {
                    session.updateState(false);
                }
                return;
            default:
                CameraOptionsControl holder = (CameraOptionsControl) this.target;
                boolean thisBool = this.flag;
                // Repeated calls with the same flag do nothing.
                if (holder.active != thisBool) {
                    holder.active = thisBool;
                    if (holder.active) {
                        // Going active sends at most one pending update through the controller's
                        // executor.
                        if (holder.pendingUpdate) {
                            CameraControlImpl controller = (CameraControlImpl) holder.controlImpl;
                            FutureResult future = new FutureResult();
                            future.cancellation = new SettableResult();
                            SafeResult result = new SafeResult(future);
                            future.delegate = result;
                            future.tag = TokenTypeHelper.class;
                            try {
                                controller.executor.execute(new PostRunnable(24, controller, future));
                                // The tag changes only if execute accepted the task. A rejected
                                // task fails result instead.
                                future.tag = "updateSessionConfigAsync";
                            } catch (Exception e) {
                                result.setException(e);
                            }
                            FutureUtils.nonCancelling(result).addListener(new DelayedAction(holder, 9), (CameraExecutor) holder.executor);
                            // This is cleared even when execute failed, so that update is not
                            // retried here.
                            holder.pendingUpdate = false;
                        }
                    } else {
                        // Going inactive fails any waiting completer once and drops it.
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
