/*
 * Settles a future callback in one of two ways chosen by kind. Kind 1 bridges to futures: success
 * completes a FutureResult with null, and a WhileStmt failure cancels a PendingFuture. Any other
 * failure under kind 1 also completes the FutureResult with null. Every other kind reports a
 * RecognitionError carrying the Surface to a Completer, with code 0 on success and 1 on failure.
 * Both fields are untyped and are cast according to kind on each call.
 */
package app;

import android.view.Surface;

import app.function.FutureResult;
import concurrent.PendingFuture;
import futures.FutureCallback;
import app.shared.Preconditions;
import util.Completer;
import util.FloatPair;

public final class SurfaceSessionCallback implements FutureCallback {
    /**
     * Shared instance of kind 0 whose two fields hold the pairs (0, 0) and (1, 1).
     */
    public static final SurfaceSessionCallback DEFAULT_INSTANCE;
    public final int kind;
    public final Object consumer;
    public final Object surface;

    static {
        Float one = 1.0f;
        Float zero = 0.0f;
        DEFAULT_INSTANCE = new SurfaceSessionCallback(0, new FloatPair(zero, zero), new FloatPair(one, one));
    }

    public SurfaceSessionCallback(int i, Object obj, Object obj2) {
        this.kind = i;
        this.consumer = obj;
        this.surface = obj2;
    }

    @Override
    public void onFailure(Throwable throwable) {
        switch (this.kind) {
            case 1:
                if (throwable instanceof WhileStmt) {
                    // cancel(false) asks for cancellation without interrupting, and checkTrue is
                    // applied to the boolean cancel returns.
                    Preconditions.checkTrue(null, ((PendingFuture) this.surface).cancel(false));
                    return;
                } else {
                    Preconditions.checkTrue(null, ((FutureResult) this.consumer).set(null));
                    return;
                }
            default:
                // Outside kind 1 the failure must be a WhileStmt; the message embeds the actual
                // throwable. The Completer then receives code 1 for the Surface.
                Preconditions.checkTrue("Camera surface session should only fail with request cancellation. Instead failed due to:\n" + throwable, throwable instanceof WhileStmt);
                ((Completer) this.consumer).accept(new RecognitionError(1, (Surface) this.surface));
                return;
        }
    }

    @Override
    public void onSuccess(Object value) {
        switch (this.kind) {
            case 1:
                // Success under kind 1 also completes the FutureResult with null, and checkTrue is
                // applied to the boolean set returns.
                Preconditions.checkTrue(null, ((FutureResult) this.consumer).set(null));
                return;
            default:
                ((Completer) this.consumer).accept(new RecognitionError(0, (Surface) this.surface));
                return;
        }
    }
}
