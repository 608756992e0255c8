package task.runner;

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
            default:
                TtsUtils.speakNow(firstArg, secondArg);
                return;
        }
    }
}
