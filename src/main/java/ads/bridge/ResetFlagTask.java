/*
 * Task that follows the callback holder's target to its request settings, then to their call
 * context and on to its controller, and clears that SessionController's active flag. Each hop is a
 * cast, so a value of another type at any step throws ClassCastException.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import app.listeners.CallbackHolder;
import requests.AdRequestSettings;
import runtime.CallContext;
import targets.TargetWrapper;

public final class ResetFlagTask extends SafeTask {

    public final CallbackHolder holder;

    public ResetFlagTask(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void execute3() {

        CallbackHolder h = this.holder;

        Object target = h.target;

        TargetWrapper ref = (TargetWrapper) target;
        Object helper = ref.settings;

        AdRequestSettings settings = (AdRequestSettings) helper;

        StringFog.decrypt("","");

        Object context = settings.callContext;
        CallContext host = (CallContext) context;

        Object controllerRef = host.controller;
        SessionController controller = (SessionController) controllerRef;

        // Writing under the controller's monitor orders this change with other code that
        // synchronizes on the same controller.
        synchronized (controller) {
            controller.active = false;
        }

    }

}
