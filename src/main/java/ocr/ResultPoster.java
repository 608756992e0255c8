/*
 * Hands recognized text to the TextRecognizer held in request.listeners. Kind 0 posts a copy of
 * itself with kind 1 through ThreadPools.mainHandler; any other kind calls deliverText directly
 * with the bitmap, text and fromCache flag.
 */
package ocr;

import android.graphics.Bitmap;

import app.core4.ThreadPools;

public final class ResultPoster implements Runnable {
   public final int kind;
   public final RecognitionCodec request;
   public final String text;
   public final Bitmap bitmap;
   public final boolean fromCache;

   public ResultPoster(RecognitionCodec request, String text, Bitmap bitmap, boolean fromCache, int kind) {
      this.kind = kind;
      this.request = request;
      this.text = text;
      this.bitmap = bitmap;
      this.fromCache = fromCache;
   }

   @Override
   public final void run() {
       switch (this.kind) {
          case 0:
              // Re-post the same result onto the main thread
              ThreadPools.mainHandler.post(new ResultPoster(this.request, this.text, this.bitmap, this.fromCache, 1));
            return;
          default:
              ((TextRecognizer)this.request.listeners).deliverText(this.bitmap, this.text, this.fromCache);
              break;
      }
   }
}
