package ocr;

import android.graphics.Paint;

import app.core4.DominantColorBuffers;
import app.core4.PaletteBuffers;
import app.core4.RegionWorkBuffers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands each thread its own instance of the OCR and colour pipelines' scratch objects (a list,
 * a text Paint, a width cache, and the colour buffers), so callers never share one across
 * threads. Kinds outside 0 to 20 get a HashMap.
 */
public final class ThreadLocalFactory extends ThreadLocal {
    // Selects which per-thread value initialValue creates.
    public final int kind;
    
    public ThreadLocalFactory(int kind) {
        this.kind = kind;
    }
    
    @Override
    public final Object initialValue() {
        // Runs once per thread on its first get. A null result is stored like any other value, so
        // a failed setup is not retried on that thread and callers must handle null.
        switch (kind) {
            case 0: {
                return new ArrayList();
            }
            case 1: {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(100.0F);
                return paint;
            }
            case 2: {
                // 65536 floats is 256 KiB for each thread that uses this kind.
                return new float[65536];
            }
            case 18: {
                return new PaletteBuffers();
            }
            case 19: {
                return new RegionWorkBuffers();
            }
            case 20: {
                return new DominantColorBuffers();
            }
            default: {
                return new HashMap();
            }
        }
    }
}
