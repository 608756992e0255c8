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

   /**
    * A proposed change of the language pair for the page just read, posted on the main thread.
    */
   void onRecognized(LanguageSuggestion suggestion);

   /**
    * A failed recognition and its message.
    */
   final class RecognitionError {
      public final String message;

      public RecognitionError(String message) {
         this.message = message;
      }
   }
}
