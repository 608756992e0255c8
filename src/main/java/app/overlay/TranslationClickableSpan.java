package app.overlay;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;

import app.translate.ResultAdapter;

/**
 * A clickable word in the source text. Clicking it looks the word up and shows the dictionary
 * panel.
 */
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
              ResultWidget widge=this.owner;
              View dictContainer = widge.dictContainer;
              // The panel starts at alpha 0 and fades in over 200 ms. The loading view is shown
              // and old results are cleared before the lookup.
              if (dictContainer != null) {
                  dictContainer.setAlpha(0f);
                  dictContainer.setVisibility(View.VISIBLE);
                  if (widge.loadingView != null) {
                      widge.loadingView.setVisibility(View.VISIBLE);
                  }
                  if (widge.noResultText != null) {
                      widge.noResultText.setVisibility(View.GONE);
                  }
                  ResultAdapter adapter = widge.adapter;
                  if (adapter != null) {
                      ((ArrayList) adapter.items).clear();
                      adapter.notifyDataSetChanged();
                  }
                  dictContainer.animate().alpha(1f).setDuration(200).start();
                  ResultWidget.getController(widge).lookupWord(text);
              }
              break;
          default:
              ResultWidget w = this.owner;
              View dc = w.dictContainer;
              if (dc != null) {
                  dc.setAlpha(0f);
                  dc.setVisibility(View.VISIBLE);
                  w.loadingView.setVisibility(View.VISIBLE);
                  if (w.noResultText != null) {
                      w.noResultText.setVisibility(View.GONE);
                  }
                  ResultAdapter ad = w.adapter;
                  ((ArrayList) ad.items).clear();
                  ad.notifyDataSetChanged();
                  dc.animate().alpha(1f).setDuration(200).start();
                  ResultWidget.getController(w).lookupWord(text);
              }
              break;
      }
  }

  @Override
  public final void updateDrawState(TextPaint ds){
      switch(mode){
          case 0:
              // super runs first so the settings here override its defaults. Both modes draw the
              // word blue and underlined, not bold.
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
