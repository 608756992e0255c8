/*
 * Error listener that forwards each player error to a template node. It packs itself, the player
 * info, the player and the two error codes into an argument list, together with the stored params.
 * It then evaluates the node in the captured scope and returns the b() value of that evaluation.
 */
package ads.bridge;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public final class PlayerErrorHandler implements ErrorListener {

    public final ArgsBuilder builder;
    public final TemplateNode node;
    public final ScopeContext scope;
    public final AdProcessor   processor;
    public final List           params;

    public PlayerErrorHandler(ArgsBuilder builder, TemplateNode node, ScopeContext scope, AdProcessor processor, List params) {

        this.builder = builder;
        this.node = node;
        this.scope = scope;
        this.processor = processor;
        this.params = params;

    }

    @Override
    public final boolean onError(PlayerInfo info, MediaPlayer player, int what, int extra) {

        ArgsBuilder builder = this.builder;
        List        params  = this.params;
        // what and extra are autoboxed to Integer, and collectArgs receives the values in exactly
        // this order, this handler first.
        Object[]    values  = new Object[]{this, info, player, what, extra};
        ArrayList   args    = ArgsBuilder.collectArgs(builder, params, values);

        TemplateNode node = this.node;

        ScopeContext scope     = this.scope;
        AdProcessor  processor = this.processor;

        // The node is evaluated with both the captured scope and that scope's root, using the
        // processor given at construction.
        boolean  bool      = node.evaluate(scope, scope.root, processor, args).b();

        return bool;

    }

}
