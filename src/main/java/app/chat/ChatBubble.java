/*
 * Overlay bubble for the floating icon. Each updatePosition call hit-tests the icon against the
 * translated blocks in the service's result window, then shows the matching translation above or
 * below that block in a non-touchable overlay window; when nothing matches, the bubble hides.
 * shownBlock remembers the block last shown, so the text is reset only when the block changes.
 */
package app.chat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import java.util.List;

import app.tts.AppUtil;

import model.TextBlock;

/**
 * Chat mode: while the floating icon is dragged over the translated messages, this bubble shows
 * the translation of the message under the icon, just above that message.
 */
public final class ChatBubble extends LinearLayout {
    public final ScreenTranslateService service;
    public final TextView textView;
    public WindowManager.LayoutParams layoutParams;
    /** The block shown now, or null. */
    public TextBlock shownBlock;

    public ChatBubble(ScreenTranslateService service) {
        super(service);
        this.service = service;
        inflate(service, R.layout.layout_chat_bubble, this);
        this.textView = findViewById(R.id.chat_bubble_tv_text);
    }

    /** Not touchable, so touches reach the app below. */
    public WindowManager.LayoutParams getParams() {
        // Built once and reused, so the x and y written by updatePosition carry over between
        // calls.
        if (layoutParams == null) {
            int type = Build.VERSION.SDK_INT < 26 ? WindowManager.LayoutParams.TYPE_PHONE
                    : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.TOP | Gravity.START;
        }
        return layoutParams;
    }

    /**
     * iconLocation is the icon's top left on screen. The first translated block (in list order)
     * whose width holds the icon's horizontal centre, and whose height holds the icon's top within
     * 10dp, is shown; with none, the bubble hides.
     */
    public final void updatePosition(int[] iconLocation) {
        List<TextBlock> blocks = service.resultWindow == null ? null : service.resultWindow.getList();
        // Without a block list or a floating icon there is nothing to test against, so the bubble
        // hides.
        if (blocks == null || service.floatingIcon == null) {
            hide();
            return;
        }
        int x = iconLocation[0] + service.floatingIcon.getWidth() / 2;
        int y = iconLocation[1];
        // Bounds are exclusive on every side; with a 20px margin and a block from top 300 to
        // bottom 360, y must lie strictly between 280 and 380.
        int margin = (int) AppUtil.dpToPx(getContext(), 10);
        for (TextBlock block : blocks) {
            if (block.translatedText == null || x <= block.left || x >= block.right
                    || y <= block.top - margin || y >= block.bottom + margin) {
                continue;
            }
            // Text and width cap change only for a new block; measuring and placement still run on
            // every call.
            if (block != shownBlock) {
                shownBlock = block;
                textView.setText(block.translatedText);
                // The cap is the block's width but at least 160dp, so narrow blocks still get a
                // readable bubble.
                textView.setMaxWidth(Math.max(block.right - block.left, (int) AppUtil.dpToPx(getContext(), 160)));
            }
            // Measuring first gives the height that the placement below subtracts from the block
            // top.
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            getParams().x = Math.max(0, block.left);
            // Above the block, or below it when there is no room above.
            int top = block.top - getMeasuredHeight();
            // For example, block top 50 and bubble height 80 give -30, so the bubble sits at the
            // block's bottom.
            getParams().y = top >= 0 ? top : block.bottom;
            setVisibility(View.VISIBLE);
            try {
                // Any layout exception is ignored, and the bubble keeps its previous place.
                service.windowManager.updateViewLayout(this, getParams());
            } catch (Exception ignored) {
            }
            return;
        }
        hide();
    }

    public final void hide() {
        // Clearing it makes the next show reload the text, even for the same block.
        shownBlock = null;
        setVisibility(View.GONE);
    }
}
