package task.runner;

import app.tts.TtsUtils;

/**
 * Speaks both arguments through TtsUtils.speakNow. Kinds 0 and 1, the ad SDK's calls c_2.c and
 * d_2.c, are in DispatchRunnableLibraryParts.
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
