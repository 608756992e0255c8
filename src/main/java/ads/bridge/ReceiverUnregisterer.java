/*
 * Action that unregisters a broadcast receiver and returns null.
 */
package ads.bridge;

import com.applovin.impl.sdk.AppLovinBroadcastManager;

import java.util.ArrayList;

import runtime.CallContext;

public final class ReceiverUnregisterer implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList args        = arguments;
        Object first         = args.get(0);
        AppLovinBroadcastManager     manager     = (AppLovinBroadcastManager) first;
        Object second         = args.get(1);
        // The second argument is the receiver and the first is the manager; swapping them makes
        // the casts throw ClassCastException.
        AppLovinBroadcastManager.Receiver receiver = (AppLovinBroadcastManager.Receiver) second;
        manager.unregisterReceiver(receiver);

        return null;

    }

}
