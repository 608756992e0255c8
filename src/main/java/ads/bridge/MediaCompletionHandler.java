/*
 * Turns a media-player completion into a template evaluation. On completion it builds an argument
 * list from the stored modifiers plus this handler, the wrapper and the MediaPlayer. It then
 * evaluates the handler node against the stored scope, that scope's root and the player.
 */
package ads.bridge;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public final class MediaCompletionHandler implements CompletionCallback {

    public final AdRuntime owner;
    public final TemplateNode handler;
    public final ScopeContext info;
    public final AdProcessor player;
    public final List modifiers;

    public MediaCompletionHandler(AdRuntime owner, TemplateNode handler, ScopeContext info, AdProcessor player, List modifiers) {
        this.owner = owner;
        this.handler = handler;
        this.info = info;
        this.player = player;
        this.modifiers = modifiers;
    }

    @Override
    public final void onCompletion(CompletionListenerWrapper wrapper, MediaPlayer mediaPlayer) {
        List modifiers = this.modifiers;
        // The three objects are passed to collectArgs in this order, so the evaluated node
        // receives them in that order.
        ArrayList args = AdRuntime.collectArgs(owner, modifiers, new Object[]{this, wrapper, mediaPlayer});
        ScopeContext info = this.info;
        handler.evaluate(info, info.root, player, args);
    }
}
