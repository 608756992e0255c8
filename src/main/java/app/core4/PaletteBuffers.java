/*
 * Scratch arrays for ColorExtractor: packed band pixels, samples with their weights, channel
 * histograms, 4096 color bins and an HSV triple.
 */
package app.core4;

public final class PaletteBuffers {
    public int[] pixels = new int[4096];
    public int[] pixelBuffer = new int[2048];
    public float[] pixelWeights = new float[2048];
    public final int[] redHistogram = new int[256];
    public final int[] greenHistogram = new int[256];
    public final int[] blueHistogram = new int[256];
    public final int[] binHistogram = new int[4096];
    public final float[] hsvTemp = new float[3];
}
