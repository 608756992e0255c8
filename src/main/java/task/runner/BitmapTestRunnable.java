/*
 * Each run picks one branch by mode, catches any Throwable from the main work and recycles the
 * bitmaps it created. Mode 1 calls ColorDistance's warm-up methods and measures a mixed-script
 * string. It then draws sample shapes onto a frame and repeatedly passes the detected lines
 * through layout conversion, noise removal and per-block colour extraction; the results are thrown
 * away. Mode 6 builds a striped gradient and a mask image, runs RegionColorDetector over both,
 * then zeroes its per-stage timing counters.
 */
package task.runner;

import ocr.BitmapPixelReader;
import app.core4.ColorExtractor;
import app.core4.RegionColorDetector;
import app.tts.ColorUtil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;

import model.TextBlock;

import ocr.ColorDistance;
import ocr.LayoutLine;
import ocr.OcrHelper;
import ocr.TextLayoutUtils;
import ocr.ThreadLocalFactory;

/**
 * Runs a single task chosen by mode: 1 warms up the OCR layout and colour pipeline on a synthetic
 * 720x1280 frame, 6 warms up the text eraser on synthetic images. Modes 2 and 5 do nothing.
 */
public final class BitmapTestRunnable implements Runnable {
    
    /**
     * Selects the branch in run; any value other than 1 and 6 returns without doing work.
     */
    public final int mode;
    
    public BitmapTestRunnable(int mode) {
        this.mode = mode;
    }

    private void doNothingA() {
        
    }

    private void doNothingB() {
        
    }
    
    @Override
    public void run() {
        switch (mode) {
            
            case 1:
                ThreadLocalFactory threadLocalFactory = TextLayoutUtils.paintLocal;
                // ntextTasks also serves as the variant count. This loop leaves it at 3, so the
                // detection loop below runs variants 0, 1 and 2.
                int ntextTasks = 0;
                while (ntextTasks < 3) {
                    ColorDistance.warmUpVariant(ntextTasks);
                    ntextTasks++;
                }
                ColorDistance.warmUpShared();
                // Runs the pipeline on a synthetic 720x1280 frame for at most 6 rounds or 1.5 s.
                long deadline = System.nanoTime() + 1500000000L;
                
                Bitmap bitmapSim = null;
                try {
                    // Measures a string with the thread-local Paint. The string mixes Latin,
                    // Cyrillic, Greek, Japanese, Chinese, Korean, Thai and Devanagari characters,
                    // and the width is discarded.
                    TextLayoutUtils.measureWidth(
                            (Paint) TextLayoutUtils.paintLocal.get(),
                            "Aa0.,!?ÀàĐđ АаΑα あア漢字한글ไทยअ中文"
                    );
                    bitmapSim = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmapSim);
                    Paint paint = new Paint();
                    // drawSample fills these two lists; variant 2 detects inside texts, while
                    // variants 0 and 1 detect inside bubbles.
                    ArrayList bubbles = new ArrayList<Rect>();
                    ArrayList texts = new ArrayList<Rect>();
                    ColorDistance.drawSample(canvas, paint, bubbles, texts);
                    // The reader gets the same 720x1280 size the frame was created with, matching
                    // the width and height passed to detect.
                    BitmapPixelReader reader = new BitmapPixelReader(bitmapSim, 720, 1280);
                    int iter = 0;
                    // Stops after 6 rounds or once the deadline has passed, whichever comes first.
                    // A round that has already begun still finishes all three variants.
                    while (iter < 6 && System.nanoTime() < deadline) {
                        int variant = 0;
                        while (variant < ntextTasks) {
                            ArrayList lines = ColorDistance.detect(variant == 2 ? texts : bubbles,
                                    variant, false, false, reader, 720, 1280);
                            ArrayList layouts = new ArrayList(lines.size());
                            Iterator lineIterator = lines.iterator();
                            while (lineIterator.hasNext()) {
                                LayoutLine line = (LayoutLine) lineIterator.next();
                                TextBlock layout = TextLayoutUtils.toLayout(line);
                                layouts.add(layout);
                            }
                            // Noise lines are dropped from layouts before colours are assigned, so
                            // only the blocks that remain get colour extraction.
                            OcrHelper.removeNoiseLines(layouts);
                            Iterator blockIterator = layouts.iterator();
                            while (blockIterator.hasNext()) {
                                TextBlock block = (TextBlock) blockIterator.next();
                                // Each block takes its colours from its own rectangle of the
                                // frame: the dominant colour becomes the background, and
                                // pickContrastingTextColor derives the text colour from it.
                                Rect mainBox = new Rect(block.getLeft(), block.getTop(), block.getRight(), block.getBottom());
                                int dominantBack = ColorExtractor.extractDominantColor(bitmapSim, mainBox);
                                int textColor = ColorUtil.pickContrastingTextColor(dominantBack);
                                block.backgroundColor = dominantBack;
                                block.textColor = textColor;
                            }
                            variant++;
                            ntextTasks = 3;
                        }
                        iter++;
                        ntextTasks = 3;
                    }
                    if (bitmapSim != null) {
                        bitmapSim.recycle();
                    }
                } catch (Throwable e) {
                    // bitmapSim is still null here only when the measurement or createBitmap
                    // threw.
                    if (bitmapSim != null) {
                        bitmapSim.recycle();
                    }
                }
                break;
            case 2:
                break;
            case 5:
                break;
            
            case 6: {
                Bitmap stripes = null;
                Bitmap mask = null;
                try {
                    // Synthetic 360x240 gradient with two bands of dark stripes.
                    int[] pixels = new int[86400];
                    int y = 0;
                    while (y < 240) {
                        int rowStart = y * 360;
                        int x = 0;
                        while (x < 360) {
                            // red ranges from 60 to 217: 0–8 of pattern noise plus x × 150 / 360,
                            // which is 0–149. blue is therefore 38–195.
                            int red = 60 + ((y * 13 + x * 7) % 9) + (x * 150 / 360);
                            int blue = 255 - red;
                            int col;
                            // First band: rows 40–69, columns 30–329, dark where x mod 14 is 0–4.
                            // Second band: rows 140–159, columns 40–299, dark where x mod 10 is
                            // 0–2.
                            if ((y >= 40 && y < 70 && x >= 30 && x < 330 && (x % 14) < 5)
                                    || (y >= 140 && y < 160 && x >= 40 && x < 300
                                    && (x % 10) < 3)) {
                                col = 0xFF101010;
                            } else {
                                // red lands in the red byte (bits 16–23), green stays 0x78 and blue
                                // fills the blue byte.
                                col = 0xFF007800 | (red << 16) | blue;
                            }
                            pixels[rowStart + x] = col;
                            x++;
                        }
                        y++;
                    }
                    stripes = Bitmap.createBitmap(pixels, 360, 240,
                            Bitmap.Config.ARGB_8888);

                    ArrayList stripeRegions = new ArrayList();
                    // Each rectangle wraps one stripe band with a few rows of gradient around it:
                    // 36–74 holds rows 40–69, and 138–162 holds rows 140–159.
                    stripeRegions.add(new Rect(30, 36, 330, 74));
                    stripeRegions.add(new Rect(40, 138, 300, 162));

                    ArrayList maskRegions = new ArrayList();
                    // The mask regions reach at most 680 across and 440 down, which fits inside
                    // the 720x520 mask bitmap built next.
                    maskRegions.add(new Rect(20, 48, 500, 72));
                    maskRegions.add(new Rect(20, 120, 600, 166));
                    maskRegions.add(new Rect(20, 220, 680, 300));
                    maskRegions.add(new Rect(60, 400, 380, 440));

                    // createBitmap needs the array to hold at least 720 × 520 = 374400 pixels;
                    // otherwise it throws, and the catch recycles stripes.
                    mask = Bitmap.createBitmap(
                            RegionColorDetector.buildTestImage(maskRegions), 720, 520,
                            Bitmap.Config.ARGB_8888);

                    // The six rounds alternate the stripe image's flag between false on even
                    // rounds and true on odd ones; the mask always runs with true.
                    for (int round = 0; round < 6; round++) {
                        RegionColorDetector.detectColors(stripes, stripeRegions, round % 2 == 1);
                        RegionColorDetector.detectColors(mask, maskRegions, true);
                    }

                    int ci = 0;
                    // getAndSet reads each stage's accumulated nanoseconds and resets it to 0, so
                    // the next measurement starts from zero.
                    while (ci < RegionColorDetector.stageNames.length) {
                        if (RegionColorDetector.stageNanos.getAndSet(ci, 0L) > 0L) {
                            String stageName = RegionColorDetector.stageNames[ci];
                        }
                        ci++;
                    }
                } catch (Throwable e) {
                    // A failure in either detection can leave both bitmaps allocated, so each one
                    // is recycled if it is not null before the branch ends.
                    if (stripes != null) {
                        stripes.recycle();
                    }
                    if (mask != null) {
                        mask.recycle();
                    }
                    break;
                }
                if (stripes != null) {
                    stripes.recycle();
                }
                if (mask != null) {
                    mask.recycle();
                }
                break;
            }
        }
    }
}
