/*
 * Action that subscribes a new AppLovinMessageSubscriber to the topic at index 2, using the
 * AppLovin communicator for the Context at index 0, and returns null.
 */
package ads.bridge;

import android.content.Context;

import calls.CallContext;

import com.applovin.communicator.AppLovinCommunicator;

import java.util.ArrayList;

public final class AppLovinSubscriber implements Action {
    @Override
    public final Object invoke(ArrayList args, CallContext context) {
        Context appContext = (Context) args.get(0);
        String argument = (String) args.get(1);
        String topic = (String) args.get(2);
        // Each invocation creates and registers a new subscriber object.
        AppLovinCommunicator.getInstance(appContext).subscribe(new AppLovinMessageSubscriber(), topic);
        return null;
    }
}
