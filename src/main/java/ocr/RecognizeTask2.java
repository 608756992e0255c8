/*
 * Runs one recognition step for a RecognitionCodec: with autoDetect it marks the codec's
 * recognizer busy and sends the bitmap to recognizeViaCloudApi with the "auto" language, otherwise
 * it passes the stored results to runRecognition.
 */
package ocr;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class RecognizeTask2 implements Runnable
  {
    public final RecognitionCodec owner;
    public final boolean autoDetect;
    public final Bitmap bitmap;
    public final boolean retry;
    public final ArrayList results;

    public RecognizeTask2(RecognitionCodec owner, boolean autoDetect, Bitmap bitmap, boolean retry, ArrayList results)
      {
        this.owner = owner;
        this.autoDetect = autoDetect;
        this.bitmap = bitmap;
        this.retry = retry;
        this.results = results;
      }

    @Override
    public final void run()
      {
        // retry is forwarded as the fromAction flag on both paths.
        if (autoDetect)
          {
            ((TextRecognizer) owner.listeners).busy = true;
          }
        if (autoDetect)
          {
            ((TextRecognizer) owner.listeners).recognizeViaCloudApi(bitmap, "auto", retry);
            return;
          }
        owner.runRecognition(bitmap, results, retry);
      }
    }
