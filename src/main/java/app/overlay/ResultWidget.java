/*
 * Floating overlay view that shows one recognised text block beside its translation and lets the
 * user tap single words for dictionary lookups. setResultRecognized loads a block and clears the
 * cached spans, onSegments then rebuilds the source text as tappable words, and onDictionaryResult
 * or onDictionaryFailed fill or empty the dictionary list. While attached to a window the view is
 * registered on the default EventBus, and each TranslateEvent refreshes the language labels and
 * flags. The WindowManager parameters are created once and reused, so the view can be added as a
 * full-screen overlay.
 */
package app.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.snap_translate.R;

import app.core2.DelegatingHandler;

import app.core4.LanguageSettings;

import app.dictionary.SearchResponse;
import app.dictionary.Segments;
import app.dictionary.WordResult;

import app.shared.DictionaryItems;

import app.translate.ResultAdapter;
import app.translate.TranslateCallback;
import app.translate.TranslateController;

import app.tts.TtsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import model.TextBlock;
import events.TranslateEvent;

public final class ResultWidget extends LinearLayout implements TranslateCallback {
   /**
    * Matches a run of letters, optionally joined to one more run by a single apostrophe or hyphen:
    * "don't" is one match, while "a-b-c" gives "a-b" and then "c".
    */
   public static final Pattern WORD_PATTERN = Pattern.compile("\\p{L}+(?:['’\\-]\\p{L}+)?");
   public final PressCallback listener;
   public final TextView sourceText;
   public final TextView translatedText;
   public final LinearLayout dictContainer;
   public final View outsideDetail;
   public final View outsideDict;
   public final TextView sourceLanguage;
   public final ImageView sourceFlag;
   public final TextView targetLanguage;
   public final ImageView targetFlag;
   public final LinearLayout loadingView;
   public final TextView noResultText;
   public final ResultAdapter adapter;
   /**
    * Created lazily by getParams and reused after that, so the view and the WindowManager share
    * one params object.
    */
   public WindowManager.LayoutParams layoutParams;
   /**
    * Cached span text for the current block; setResultRecognized resets it to null so the next
    * segment list is rendered.
    */
   public SpannableString highlightedText;
   public TranslateController instantTranslate;
   /**
    * True only after onSegments has put the clickable text into the source TextView for the
    * current block.
    */
   public boolean textReady = false;
   public TextBlock result;

   public ResultWidget(Context context, PressCallback listener) {
      super(context);
      this.listener = listener;
      inflate(context, R.layout.widget_result_crop, this);
      this.sourceText = this.findViewById(R.id.layout_result_detail_tv_text_source);
      this.translatedText = this.findViewById(R.id.layout_result_detail_tv_text_translated);
      ImageView copySourceButton = this.findViewById(R.id.layout_result_iv_copy_source);
      ImageView copyTargetButton = this.findViewById(R.id.layout_result_iv_copy_target);
      ImageView speakSourceButton = this.findViewById(R.id.layout_result_iv_speak);
      ImageView speakTargetButton = this.findViewById(R.id.layout_result_iv_speak_target);
      this.dictContainer = this.findViewById(R.id.layout_result_detail_ll_container_dict);
      ImageView closeButton = this.findViewById(R.id.layout_result_detail_iv_close);
      ImageView closeDictButton = this.findViewById(R.id.layout_result_detail_iv_close_dict);
      RecyclerView dictList = this.findViewById(R.id.layout_result_detail_rcv_dict);
      this.outsideDetail = this.findViewById(R.id.layout_result_detail_v_outside_detail);
      this.outsideDict = this.findViewById(R.id.layout_result_detail_v_outside_dict);
      ImageView dictSourceButton = this.findViewById(R.id.layout_result_iv_dict_source);
      this.sourceLanguage = this.findViewById(R.id.layout_result_tv_language_source);
      this.sourceFlag = this.findViewById(R.id.layout_result_iv_flag_source);
      this.targetLanguage = this.findViewById(R.id.layout_result_tv_language_target);
      this.targetFlag = this.findViewById(R.id.layout_result_iv_flag_target);
      this.loadingView = this.findViewById(R.id.layout_result_detail_ll_loading);
      this.noResultText = this.findViewById(R.id.layout_result_detail_tv_no_result);
      // getParams runs here, so layoutParams is already built before any caller can ask for it.
      this.setLayoutParams(this.getParams());

      // LinkMovementMethod is what lets the ClickableSpans set in onSegments receive taps.
      this.sourceText.setMovementMethod(LinkMovementMethod.getInstance());
      this.translatedText.setMovementMethod(ScrollingMovementMethod.getInstance());
      // Dictionary rows get a handler bound to this widget, with a fixed selector value of 19.
      DelegatingHandler dictOptions = new DelegatingHandler(ResultWidget.this, 19);

      this.adapter = new ResultAdapter(dictOptions);
      dictList.setLayoutManager(new LinearLayoutManager(this.getContext()));
      dictList.setAdapter(this.adapter);
      // With no item animator, the notifyDataSetChanged in onDictionaryResult swaps the list without change
      // animations.
      dictList.setItemAnimator(null);

      // Each button shares one listener class and is told apart by the index passed with it; the
      // two outside areas below work the same way with their own touch listener.
      dictSourceButton.setOnClickListener(new ResultClickListener(this, 0));
      copySourceButton.setOnClickListener(new ResultClickListener(this, 1));
      copyTargetButton.setOnClickListener(new ResultClickListener(this, 2));
      speakSourceButton.setOnClickListener(new ResultClickListener(this, 3));
      speakTargetButton.setOnClickListener(new ResultClickListener(this, 4));
      closeButton.setOnClickListener(new ResultClickListener(this, 5));
      closeDictButton.setOnClickListener(new ResultClickListener(this, 6));
      this.outsideDetail.setOnTouchListener(new OutsideTouchListener(this, 0));
      this.outsideDict.setOnTouchListener(new OutsideTouchListener(this, 1));
   }

   // lets the listeners of this widget reach the lazily created controller
   public static TranslateController getController(ResultWidget widget) {
      return widget.getInstantTranslate();
   }

   /**
    * Creates the controller on first use, with this widget as its callback, and returns the same
    * instance after that.
    */
   private TranslateController getInstantTranslate() {
      if (this.instantTranslate == null) {
         this.instantTranslate = new TranslateController(this);
      }

      return this.instantTranslate;
   }

   @Override
   public final void onDictionaryResult(WordResult wordResult) {
      if(wordResult!=null && this.adapter != null) {
         List items = DictionaryItems.build(wordResult);
         ((ArrayList) this.adapter.items).clear();
         if(items!=null) {
            ((ArrayList) this.adapter.items).addAll(items);
         }
         this.adapter.notifyDataSetChanged();
      }
      if(this.loadingView != null) {
         this.loadingView.setVisibility(View.GONE);
      }

      if(this.noResultText != null) {
         this.noResultText.setVisibility(View.GONE);
      }

   }

   @Override
   public final void onDictionaryFailed() {
      Toast.makeText(this.getContext(), "Dictionary failed", Toast.LENGTH_SHORT).show();
      if (this.loadingView != null) {
         this.loadingView.setVisibility(View.GONE);
      }

      if (this.noResultText != null) {
         this.noResultText.setVisibility(View.VISIBLE);
      }

   }

   @Override
   public final void onUpdate(SearchResponse searchResponse) {
   }

   @Override
   public final void onFinished() {
      Toast.makeText(this.getContext(), "Text to words failed", Toast.LENGTH_SHORT).show();
   }

   @Override
   public final void onComplete() {
   }

   @Override
   public final void onResults(ArrayList translation) {
   }

   @Override
   public final void onResult(String result) {
   }

   @Override
   public final void onStart() {
   }

   @Override
   public final void showMessage(String msg, boolean isError) {
   }

   @Override
   public final void onTranslated(String message) {
   }

   @Override
   public final void onSegments(Segments segments) {
      if (segments != null && segments.getSegments() != null) {
         if (this.highlightedText == null) {
            List<String> words = segments.getSegments();
            SpannableString spannable;
            if (words != null && !words.isEmpty()) {
               SpannableStringBuilder builder = new SpannableStringBuilder();
               // Segments are trimmed, empty or null ones are dropped, and the rest are joined by
               // single spaces. For example, [" Hello", "", ",", "world"] becomes "Hello , world",
               // and spans cover only "Hello" and "world".
               for (String word : words) {
                  if (word == null) {
                     continue;
                  }

                  word = word.trim();
                  if (word.isEmpty()) {
                     continue;
                  }

                  if (builder.length() > 0) {
                     builder.append(' ');
                  }

                  int start = builder.length();
                  builder.append(word);
                  int end = builder.length();
                  if (!word.isEmpty()) {
                     // only words holding a letter or digit become clickable
                     int codePoint;
                     // Walks by code point, so a surrogate pair is tested as one character. The
                     // first letter or digit found adds the span, and the loop stops so a word
                     // never gets two spans.
                     for (int index = 0; index < word.length(); index += Character.charCount(codePoint)) {
                        codePoint = word.codePointAt(index);
                        if (Character.isLetterOrDigit(codePoint)) {
                           builder.setSpan(new TranslationClickableSpan(this, word, 0), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                           break;
                        }
                     }
                  }
               }

               spannable = new SpannableString(builder);
            } else {
               spannable = new SpannableString("");
            }

            this.highlightedText = spannable;
         }

         TextView text = this.sourceText;
         if (text!=null) {
            text.setText(this.highlightedText);
            // Sets the colour used to mark a tapped span while LinkMovementMethod handles the
            // press.
            text.setHighlightColor(this.getContext().getColor(R.color.cl_effect));
            this.textReady = true;
         }
      }
   }

   /**
    * Reads the current source and target languages and their flag images from LanguageSettings.
    * Any exception is swallowed, so a bad value leaves the old labels in place.
    */
   public final void refreshLanguages() {
      try {
         if(this.sourceLanguage != null) {
            this.sourceLanguage.setText(LanguageSettings.getSourceLanguage());
            this.targetLanguage.setText(LanguageSettings.getTargetLanguage());
            this.sourceFlag.setImageResource(LanguageSettings.getFlagResource(LanguageSettings.getSourceLanguage()));
            this.targetFlag.setImageResource(LanguageSettings.getFlagResource(LanguageSettings.getTargetLanguage()));
         }
      } catch (Exception e) {
      }

   }

   // when view is attached to window
   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      Log.e("testEventBus", "4..widgetLanguage onAttachedToWindow");
      try {
         EventBus.getDefault().register(this);
      } catch (Exception e) {
      }

      this.refreshLanguages();
   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();

      try {
         TextToSpeech engine = TtsUtils.engine;
         if(engine != null) {
            engine.stop();
         }
      } catch (Exception e) {
      }

      Log.e("testEventBus", "4..widgetLanguage onDetachedFromWindow");

      try {
          EventBus.getDefault().unregister(this);
      } catch (Exception e) {

      }

   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onMessageEvent(TranslateEvent event) {
      this.refreshLanguages();
   }

   /**
    * The overlay window type depends on the API level: TYPE_PHONE below 26 and
    * TYPE_APPLICATION_OVERLAY from 26. The window fills the screen, is translucent and is anchored
    * to the bottom.
    */
   public WindowManager.LayoutParams getParams() {
      if (this.layoutParams == null) {
         int type = Build.VERSION.SDK_INT < 26 ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
         this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type, 134285096, PixelFormat.TRANSLUCENT);
         // From API 28 the window may also lay out into display cutouts on the short edges.
         if (Build.VERSION.SDK_INT >= 28) {
            this.layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
         }

         this.layoutParams.gravity = Gravity.BOTTOM;
      }

      return this.layoutParams;
   }

   /**
    * A null entry is ignored. Otherwise the view fades in over 200 ms from fully transparent,
    * shows the plain source and translated text, scrolls both back to the top and hides the
    * dictionary panel.
    */
   public void setResultRecognized(TextBlock entry) {
      if (entry != null) {
         this.setAlpha(0.0F);
         this.setVisibility(VISIBLE);
         this.animate().alpha(1.0F).setDuration(200L).start();
         this.result = entry;
         // Clearing these makes the next onSegments rebuild spans for the new text instead of
         // reusing the old ones.
         this.highlightedText = null;
         this.textReady = false;
         this.sourceText.setText(entry.text);
         this.translatedText.setText(entry.translatedText);
         this.sourceText.scrollTo(0, 0);
         this.translatedText.scrollTo(0, 0);
         this.dictContainer.setVisibility(GONE);
      }
   }
}
