/*
 * Clickable span over a word in a result widget. Tapping it fades in the owner's dictionary
 * container, shows loading, empties the previous results and asks the owner's controller to look
 * the text up. It draws the word blue, underlined and not bold. Both modes behave the same, except
 * that mode 0 checks loadingView and adapter for null while other modes require them to be set.
 */
package app.overlay;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;

import app.translate.ResultAdapter;

public final class TranslationClickableSpan extends ClickableSpan {
    public final int mode;
  public final ResultWidget owner;
  public final String text;

  public TranslationClickableSpan(ResultWidget owner, String text, int mode) {
    this.mode=mode;
    this.owner=owner;
    this.text=text;
  }

  @Override
  public final void onClick(View widget){
      switch(mode){
          case 0:
              View dictContainer = owner.dictContainer;
              if (dictContainer != null) {
                  // Alpha goes to 0 before the view turns visible, so the 200 ms animation below
                  // fades it in instead of flashing at full opacity.
                  dictContainer.setAlpha(0f);
                  dictContainer.setVisibility(View.VISIBLE);
                  if (owner.loadingView != null) {
                      owner.loadingView.setVisibility(View.VISIBLE);
                  }
                  if (owner.noResultText != null) {
                      owner.noResultText.setVisibility(View.GONE);
                  }
                  ResultAdapter adapter = owner.adapter;
                  if (adapter != null) {
                      ((ArrayList) adapter.items).clear();
                      adapter.notifyDataSetChanged();
                  }
                  dictContainer.animate().alpha(1f).setDuration(200).start();
                  ResultWidget.getController(owner).lookupWord(text);
              }
              break;
          default:
              View container = owner.dictContainer;
              if (container != null) {
                  container.setAlpha(0f);
                  container.setVisibility(View.VISIBLE);
                  owner.loadingView.setVisibility(View.VISIBLE);
                  if (owner.noResultText != null) {
                      owner.noResultText.setVisibility(View.GONE);
                  }
                  ResultAdapter adapter = owner.adapter;
                  ((ArrayList) adapter.items).clear();
                  adapter.notifyDataSetChanged();
                  container.animate().alpha(1f).setDuration(200).start();
                  ResultWidget.getController(owner).lookupWord(text);
              }
              break;
      }
  }

  @Override
  public final void updateDrawState(TextPaint ds){
      switch(mode){
          case 0:
              // The super call applies the default link styling, which the next lines override
              // with blue and underline.
              super.updateDrawState(ds);
              ds.setColor(Color.BLUE);
              ds.setUnderlineText(true);
              ds.setFakeBoldText(false);
              break;
          default:
              super.updateDrawState(ds);
              ds.setColor(Color.BLUE);
              ds.setUnderlineText(true);
              ds.setFakeBoldText(false);
              break;
      }
  }
}
