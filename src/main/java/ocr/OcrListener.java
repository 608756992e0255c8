package ocr;

import java.util.List;

/**
 * onError and isCancelled have defaults. Listeners never cancel unless they override isCancelled.
 */
public interface OcrListener {
   void onBlocks(List blocks);
   void onFinalText(String text);
   void onFinished();

   default void onError(RecognitionError error) {
   }

   void onPartialText(String text);

   default boolean isCancelled() {
      return false;
   }
}
