/*
 * Holds screen metrics as mutable static pixel values that start at zero, so any reader before the
 * first measurement gets 0 for width, height and offsets. strokeWidth is the only constant.
 */
package app.tts;

/**
 * Screen metrics shared by the capture, the floating icon and the overlays, in pixels.
 * ScreenTranslateService sets screenWidth and screenHeight when it measures the screen (and again
 * on rotation); the result panels set offsetX and offsetY to where their window sits on screen.
 */
public abstract class DisplayConstants {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /** Screen position of the overlay window, subtracted from captured coordinates. */
    public static int offsetX = 0;
    public static int offsetY = 0;
    /** Origin the outline shapes are drawn from. */
    public static int originX = 0;
    public static int originY = 0;
    /** Width of the grey frame drawn around each translated block. */
    public static final float strokeWidth = 2f;
}
