/*
 * Bundles reusable scratch arrays for one thread, so repeated region color passes reuse storage
 * instead of allocating each time. Fixed-size arrays are final. The other arrays are non-final, so
 * a caller can swap in a larger one when an image needs more room.
 */
package app.core4;

/**
 * Per-thread work buffers of RegionColorDetector (ThreadLocalFactory kind 19). The arrays of
 * length 0 grow on first use; RegionColorDetector grows marked and the seven arrays after it
 * together.
 */
public final class RegionWorkBuffers {
    /** 4096 bins, one per top 4 bits of red, green and blue. */
    public final int[] histogram = new int[4096];
    /**
     * Starts empty, so any index into it before a caller replaces it throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] integral = new int[0];
    /** Four groups of red, green, blue and count. */
    public final long[] borderSums = new long[16];
    public final int[] borderCounts = new int[4];
    public int[] windowPixels = new int[0];
    public boolean[] marked = new boolean[0];
    public boolean[] inBackground = new boolean[0];
    public boolean[] ringMask = new boolean[0];
    public int[] indices = new int[0];
    public int[] residuals = new int[0];
    public int[] classCache = new int[0];
    public int[] localColors = new int[0];
    public byte[] depths = new byte[0];
    public byte[] labels = new byte[0];
    public int[] samplePoints = new int[0];
    public byte[] sampleResiduals = new byte[0];
    public int[] pixels = new int[0];
    public int[] sourcePixels = new int[0];
}
