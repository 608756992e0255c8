/*
 * Runs a script receiver's handler when a broadcast is delivered. It binds the receiver, context
 * and intent as arguments against the stored body, then evaluates the receiver's function in its
 * root scope.
 */
package ads.bridge;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class BroadcastDispatchTask extends SafeTask {
    public final ScriptBroadcastReceiver owner;
    public final Context context;
    public final Intent intent;

    public BroadcastDispatchTask(ScriptBroadcastReceiver receiver, Context context, Intent intent) {
        this.owner = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void execute() {
        FunctionHolder functionHolder = owner.functions;
        ScopeContext rootScope = owner.scope;
        AdProcessor adProcessor = owner.processor;
        List body = owner.body;
        // The receiver, context and intent are handed over in this order together with the body;
        // the list that results is what the function is evaluated with.
        ArrayList arguments = ArgumentBinder.bind(owner.binder, body, new Object[]{owner, context, intent});
        functionHolder.evaluate(rootScope, rootScope.root, adProcessor, arguments);
    }
}
