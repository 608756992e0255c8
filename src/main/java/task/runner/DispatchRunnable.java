package task.runner;

import com.mbridge.msdk.config.component.common.util.c_2;
import com.mbridge.msdk.config.component.common.util.d_2;

import app.tts.TtsUtils;

/**
 * Runs one of three calls chosen by kind. Kind 0 calls c_2.c and kind 1 calls d_2.c; any other
 * value speaks both arguments through TtsUtils.speakNow.
 */
public final class DispatchRunnable implements Runnable {
    
    public final String firstArg;
    public final String secondArg;
    public final int kind;
    
    public DispatchRunnable(String firstArg, String secondArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                c_2.c(firstArg, secondArg);
                return;
            case 1:
                d_2.c(firstArg, secondArg);
                return;
            default:
                TtsUtils.speakNow(firstArg, secondArg);
                return;
        }
    }
}
