/*
 * Reports a recognition failure to the TextRecognizer in request.owner. It passes request.callback
 * as the bitmap, a fixed failure message and request.scheduled, and both mode branches make that
 * same call.
 */
package ocr;

import android.graphics.Bitmap;

public final class RecognitionFailureTask implements Runnable {
   public final int mode;
   public final RecognitionRequest request;

   public RecognitionFailureTask(int mode, RecognitionRequest request) {
       this.mode = mode;
      this.request = request;
   }

   @Override
   public final void run() {
       switch (this.mode) {
          case 0:
              ((TextRecognizer) request.owner).deliverFailure((Bitmap) request.callback, "Recognize text failed", request.scheduled);
              break;
          default:
              ((TextRecognizer) request.owner).deliverFailure((Bitmap) request.callback, "Recognize text failed", request.scheduled);
              break;
      }

   }
}
