/*
 * Runs one template action when the watched view attaches to a window and another when it
 * detaches. The dispatcher prepares the arguments with this listener and the view. The action is
 * then either evaluated at once or handed to a worker thread.
 */
package ads.bridge;

import android.view.View;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final Dispatcher owner;
    public final TemplateNode attachAction;
    public final TemplateNode detachAction;
    public final List arguments;
    public final boolean async;
    public final ScopeContext context;
    public final AdProcessor errorHandler;

    public ViewAttachListener(Dispatcher owner, TemplateNode attachAction, TemplateNode detachAction, List arguments, boolean async, ScopeContext context, AdProcessor errorHandler) {
        super();
        this.owner = owner;
        this.attachAction = attachAction;
        this.detachAction = detachAction;
        this.arguments = arguments;
        this.async = async;
        this.context = context;
        this.errorHandler = errorHandler;
    }

    public final void dispatch(TemplateNode action, View view) {
        AdProcessor processor = this.errorHandler;

        try {
            ArrayList list = Dispatcher.prepare(this.owner, this.arguments, new Object[]{this, view});
            // When async is true the action runs inline on the calling thread, which is the UI
            // thread for these view callbacks. Otherwise a DispatchTask carries it to a worker
            // thread.
            if (this.async) {
                ScopeContext ctx = this.context;
                action.evaluate(ctx, ctx.root, processor, list);
            } else {
                DispatchTask task = new DispatchTask(this, action, list);
                ThreadUtils.runOnWorkerThread(task);
            }
        } catch (Throwable e) {
            // Errors from preparing or evaluating are reported with the action name and never
            // reach the view callbacks.
            BaseBridge.reportError(e, processor.getTag(), false, StringFog.decrypt("", "") + action.name);
        }

    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        this.dispatch(this.attachAction, view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        this.dispatch(this.detachAction, view);
    }

}
