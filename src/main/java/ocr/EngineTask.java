package ocr;

import com.googlecode.tesseract.android.TessBaseAPI;

import engine.EngineHolder;

/**
 * Mode 0 calls initialize. Any other mode clears holder.api only after tessApi.recycle() returns. An
 * exception there leaves api set.
 */
public final class EngineTask implements Runnable {
   public final int mode;
   public final EngineHolder engine;

   public EngineTask(EngineHolder engine, int mode) {
       this.mode = mode;
      this.engine = engine;
   }

   @Override
   public final void run() {
       EngineHolder holder = this.engine;
       switch (this.mode) {
          case 0:
            holder.initialize();
            break;
          default:
            // Release the Tesseract instance, ignoring failures
            try {
               TessBaseAPI tessApi = (TessBaseAPI)holder.api;
               if (tessApi != null) {
                  tessApi.recycle();
                  holder.api = null;
               }
            } catch (Exception ignored) {
            }
      }

   }
}
