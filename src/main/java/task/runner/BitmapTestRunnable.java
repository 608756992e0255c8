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
    
    public final int mode;
    
    public BitmapTestRunnable(int i) {
        mode = i;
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
                int ntextTasks = 0;
                // Warms up variants 0, 1 and 2. Afterwards ntextTasks is 3, which bounds the
                // variant loop below.
                while (ntextTasks < 3) {
                    ColorDistance.warmUpVariant(ntextTasks);
                    ntextTasks++;
                }
                ColorDistance.warmUpShared();
                // Runs the pipeline on a synthetic 720x1280 frame for at most 6 rounds or 1.5 s.
                long deadline = System.nanoTime() + 1500000000L;
                
                Bitmap bitmapSim = null;
                try {
                    // Measures a string mixing Latin, Cyrillic, Greek, Japanese, Korean, Thai and
                    // Devanagari with the thread's Paint, and the width is discarded.
                    TextLayoutUtils.measureWidth(
                            (Paint) TextLayoutUtils.paintLocal.get(),
                            "Aa0.,!?ÀàĐđ АаΑα あア漢字한글ไทยअ中文"
                    );
                    Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                    bitmapSim = bitmap;
                    Canvas canvas = new Canvas(bitmapSim);
                    Paint paint = new Paint();
                    ArrayList bubbles = new ArrayList<Rect>();
                    ArrayList texts = new ArrayList<Rect>();
                    // drawSample fills bubbles and texts with rectangles on the canvas. Variant 2
                    // detects within texts, and variants 0 and 1 within bubbles.
                    ColorDistance.drawSample(canvas, paint, bubbles, texts);
                    BitmapPixelReader cb = new BitmapPixelReader(bitmapSim, 720, 1280);
                    int iter = 0;
                    while (iter < 6 && System.nanoTime() < deadline) {
                        int variant = 0;
                        while (variant < ntextTasks) {
                            ArrayList dets = ColorDistance.detect(variant == 2 ? texts : bubbles,
                                    variant, false, false, cb, 720, 1280);
                            ArrayList layouts = new ArrayList(dets.size());
                            Iterator iter2 = dets.iterator();
                            while (iter2.hasNext()) {
                                LayoutLine d = (LayoutLine) iter2.next();
                                TextBlock layout = TextLayoutUtils.toLayout(d);
                                layouts.add(layout);
                            }
                            // Noise lines are removed before colors are assigned, so dropped
                            // blocks are never sampled.
                            OcrHelper.removeNoiseLines(layouts);
                            Iterator iter3 = layouts.iterator();
                            while (iter3.hasNext()) {
                                TextBlock block = (TextBlock) iter3.next();
                                Bitmap bd2 = bitmapSim;
                                Rect mainBox = new Rect(block.getLeft(), block.getTop(), block.getRight(), block.getBottom());
                                // Each block's background is the dominant color inside its own
                                // bounds, and its text color is picked to contrast with that.
                                int dominantBack = ColorExtractor.extractDominantColor(bd2, mainBox);
                                int textStyle = ColorUtil.pickContrastingTextColor(dominantBack);
                                block.backgroundColor = dominantBack;
                                block.textColor = textStyle;
                            }
                            variant++;
                            ntextTasks = 3;
                        }
                        iter++;
                        ntextTasks = 3;
                    }
                    // The bitmap is recycled on both the normal and the failure path, and any
                    // Throwable ends the task without being rethrown.
                    Bitmap bd = bitmapSim;
                    if (bd != null) {
                        bd.recycle();
                    }
                } catch (Throwable e) {
                    Bitmap bd3 = bitmapSim;
                    if (bd3 != null) {
                        bd3.recycle();
                    }
                }
                break;
            case 2:
                break;
            case 5:
                break;
            
            case 6: {
                Bitmap bitmap500a = null;
                Bitmap mask = null;
                try {
                    // Synthetic 360x240 gradient with two bands of dark stripes.
                    int[] c500a = new int[86400];
                    int i0 = 0;
                    while (i0 < 240) {
                        int base1 = i0 * 360;
                        int j0 = 0;
                        while (j0 < 360) {
                            // g0 ranges from 60 to 217: 0–8 of pattern noise plus j0 × 150 / 360,
                            // which is 0–149. b0 is therefore 38–195.
                            int g0 = 60 + ((i0 * 13 + j0 * 7) % 9) + (j0 * 150 / 360);
                            int b0 = 255 - g0;
                            int col;
                            // Rows 40–69 get 5-pixel dark stripes every 14 columns across x
                            // 30–329. Rows 140–159 get 3-pixel stripes every 10 columns across x
                            // 40–299.
                            if ((i0 >= 40 && i0 < 70 && j0 >= 30 && j0 < 330 && (j0 % 14) < 5)
                                    || (i0 >= 140 && i0 < 160 && j0 >= 40 && j0 < 300
                                    && (j0 % 10) < 3)) {
                                col = 0xFF101010;
                            } else {
                                // g0 lands in the red byte (bits 16–23), green stays 0x78 and b0
                                // fills the blue byte.
                                col = 0xFF007800 | (g0 << 16) | b0;
                            }
                            c500a[base1 + j0] = col;
                            j0++;
                        }
                        i0++;
                    }
                    bitmap500a = Bitmap.createBitmap(c500a, 360, 240,
                            Bitmap.Config.ARGB_8888);

                    ArrayList r500a = new ArrayList();
                    // Each rectangle encloses one stripe band with a small margin. 36–74 covers
                    // rows 40–69, and 138–162 covers rows 140–159.
                    r500a.add(new Rect(30, 36, 330, 74));
                    r500a.add(new Rect(40, 138, 300, 162));

                    ArrayList r500b = new ArrayList();
                    // These regions lie on the 720x520 mask built from this same list. The largest
                    // reaches x 680 and y 440.
                    r500b.add(new Rect(20, 48, 500, 72));
                    r500b.add(new Rect(20, 120, 600, 166));
                    r500b.add(new Rect(20, 220, 680, 300));
                    r500b.add(new Rect(60, 400, 380, 440));

                    Bitmap mask2 = Bitmap.createBitmap(
                            RegionColorDetector.buildTestImage(r500b), 720, 520,
                            Bitmap.Config.ARGB_8888);
                    mask = mask2;

                    // The flag alternates on the stripe image, false on even rounds, while the
                    // mask always gets true.
                    for (int i500 = 0; i500 < 6; i500++) {
                        RegionColorDetector.detectColors(bitmap500a, r500a, i500 % 2 == 1);
                        Bitmap ocrMask = mask;
                        RegionColorDetector.detectColors(ocrMask, r500b, true);
                    }

                    int ci = 0;
                    // Every counter is reset to zero after the runs.
                    while (ci < RegionColorDetector.stageNames.length) {
                        if (RegionColorDetector.stageNanos.getAndSet(ci, 0L) > 0L) {
                            String st500 = RegionColorDetector.stageNames[ci];
                        }
                        ci++;
                    }
                } catch (Throwable th500) {
                    if (bitmap500a != null) {
                        bitmap500a.recycle();
                    }
                    if (mask != null) {
                        mask.recycle();
                    }
                    break;
                }
                if (bitmap500a != null) {
                    bitmap500a.recycle();
                }
                if (mask != null) {
                    mask.recycle();
                }
                break;
            }
        }
    }
}
