/*
 * Reusable scratch arrays, so a thread computing a dominant colour avoids allocating on each call.
 * Sharing one instance across threads would mix their data.
 */
package app.core4;

/**
 * Per-thread buffers of RegionColorDetector.dominantColor (ThreadLocalFactory kind 20). The arrays
 * of length 0 grow on first use.
 */
public final class DominantColorBuffers {
    public int[] pixels = new int[0];
    public int[] colors = new int[0];
    public int[] distances = new int[0];
    public boolean[] isForeground = new boolean[0];
    /** One bin per colour distance 0..255. */
    public final int[] histogram = new int[256];
    /** Two clusters of three 256-bin channel histograms. */
    public final int[][][] bins = new int[2][3][256];
}
