/*
 * Each listener is bound to one widget and one mode, and every branch reads or writes that
 * widget's state: result, sourceText, highlightedText, textReady and dictContainer. Mode 0 is a
 * two-state toggle driven by textReady and the lookup language. It either sends the whole text to
 * the translate API or swaps the source view to cached clickable words. The fade modes only start
 * an animation and leave the follow-up to DelayedAction codes 4 and 5, and mode 5 may also launch
 * an interstitial.
 */
package app.overlay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.tts.RequestHolder;
import app.tts.TtsUtils;
import app.core4.ApiClients;
import app.core4.InterstitialAdManager;
import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import app.translate.TranslateApi;
import app.translate.TranslateController;
import app.dictionary.LanguageText;
import v3.DelayedAction;
import webkit.compat.TaggedDispatcher;

import java.util.regex.Matcher;

/**
 * Click handler for the result widget, with the action picked by mode. 0 toggles word lookup on
 * the source text, 1 and 2 copy the source or the translation, 3 and 4 speak them, 5 fades the
 * widget out, and any other mode fades the dictionary panel out.
 */
public final class ResultClickListener implements View.OnClickListener {
    public final int mode;
  public final ResultWidget owner;

  public ResultClickListener(ResultWidget owner, int mode) {
    this.mode=mode;
    this.owner=owner;
  }

  @Override
  public final void onClick(View v) {
    ResultWidget widget=this.owner;
      switch(mode){
          case 0:
              TextView sourceTextView = widget.sourceText;
              // textReady false means the source shows plain text. The click then either sends a
              // lookup for the whole text, leaving textReady unchanged, or swaps in clickable
              // words.
              if (!widget.textReady) {
                  // Lookup only runs for a non-blank source text. With no result, or with blank
                  // text, the click does nothing and textReady stays false.
                  if ((widget.result != null) &&
                      (widget.result.text!=null && (!widget.result.text.trim().isEmpty()))) {
                          String lang= LanguageSettings.getLookupLanguage();
                          // If the chosen lookup language is listed, the text goes to the API.
                          // Otherwise the words are split locally with WORD_PATTERN.
                          if(LanguageSettings.lookupLanguages.contains(lang)){
                              TranslateController controller=ResultWidget.getController(widget);
                              String lookupRegion;
                              // With reverseOrder the target region is used as the lookup
                              // language.
                              if (controller.reverseOrder) {
                                  lookupRegion = controller.getTargetRegion();
                                  controller.getSourceRegion();
                              } else {
                                  lookupRegion = controller.getSourceRegion();
                                  controller.getTargetRegion();
                              }
                              TranslateApi translateApi = ApiClients.getTranslateApi();
                              String skuId = (String) PrefsCache.read( "","skuId");
                              // One shared request object is created once and then reused with a
                              // new language and text.
                              if(RequestHolder.request==null){
                                  RequestHolder.request = new LanguageText(lookupRegion, widget.result.text);
                              }else{
                                  RequestHolder.request.setLanguage(lookupRegion);
                                  RequestHolder.request.setText(widget.result.text);
                              }
                              // The call is asynchronous and its answer reaches the controller
                              // through TaggedDispatcher code 10, so no widget state changes here.
                              translateApi.segments(skuId, RequestHolder.request).enqueue(new TaggedDispatcher(controller, 10));
                          }else {
                              // The clickable text is built once and cached in highlightedText;
                              // later toggles reuse it.
                              if (widget.highlightedText == null) {
                                  SpannableString spannable = new SpannableString(widget.result.text);
                                  // Each match becomes its own span. For example, if the pattern
                                  // matches "good" and "day" in "good day", the spans cover 0 to 4
                                  // and 5 to 8.
                                  Matcher m = ResultWidget.WORD_PATTERN.matcher(widget.result.text);
                                  while (m.find()) {
                                      String word = m.group();
                                      int start = m.start(), end = m.end();
                                      ClickableSpan clickable = new TranslationClickableSpan(widget, word, 1);
                                      // EXCLUSIVE_EXCLUSIVE keeps a span from growing when text is
                                      // inserted at its edges.
                                      spannable.setSpan(clickable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                  }
                                  widget.highlightedText = spannable;
                              }
                              sourceTextView.setText(widget.highlightedText);
                              // The highlight color is what the TextView paints behind a clickable
                              // span while it is pressed.
                              sourceTextView.setHighlightColor(widget.getContext().getColor(R.color.cl_effect));
                              widget.textReady = true;
                          }
                      }
              } else {
                  // Toggling back restores the plain text and clears textReady.
                  sourceTextView.setText(widget.result.text);
                  widget.textReady = false;
              }
              break;
          case 1:
              if (widget.result != null) {
                  ClipboardManager clipboard = (ClipboardManager) widget.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                  ClipData clip = ClipData.newPlainText("copy", widget.result.text);
                  if (clipboard != null) {
                      clipboard.setPrimaryClip(clip);
                  }
                  // The toast shows even when no clipboard service is returned.
                  Toast.makeText(widget.getContext(), "Copied", Toast.LENGTH_SHORT).show();
              }
              break;
          case 2:
              if (widget.result != null) {
                  ClipboardManager clipboard = (ClipboardManager) widget.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                  // Same as mode 1, except that translatedText is copied instead of the source
                  // text.
                  ClipData clip = ClipData.newPlainText("copy", widget.result.translatedText);
                  if (clipboard != null) {
                      clipboard.setPrimaryClip(clip);
                  }
                  Toast.makeText(widget.getContext(), "Copied", Toast.LENGTH_SHORT).show();
              }
              break;
          case 3:
              if (widget.result != null) {
                  // Source text is spoken in the source language and the translation in the target
                  // language.
                  TtsUtils.speak(widget.getContext(), widget.result.text, LanguageSettings.getSourceVoice());
              }
              break;
          case 4:
              if (widget.result != null) {
                  TtsUtils.speak(widget.getContext(), widget.result.translatedText, LanguageSettings.getTargetVoice());
              }
              break;
          case 5:
              // Alpha is forced to 1 so the fade covers the full range. DelayedAction code 4 runs
              // when the 200 ms animation ends.
              widget.setAlpha(1.0f);
              widget.animate().alpha(0.0f).setDuration(200)
                      .withEndAction(new DelayedAction(this, 4))
                      .start();
              // The ad is launched only when the service mode is 1. It uses the application
              // context, which outlives this fading widget.
              if (ScreenTranslateService.mode == 1) {
                  InterstitialAdManager.launchAdActivity(widget.getContext().getApplicationContext());
              }
              break;
          default:
              View dict=widget.dictContainer;
              if (dict != null) {
                  // The same fade as OutsideTouchListener's non-zero mode, but it ends with
                  // DelayedAction code 5 instead of 3.
                  dict.setAlpha(1.0f);
                  dict.animate().alpha(0.0f).setDuration(200)
                          .withEndAction(new DelayedAction(this, 5))
                          .start();
              }
              break;
      }
  }
}
