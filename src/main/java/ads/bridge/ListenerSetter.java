/*
 * Action that sets the second argument as the listener of the first argument, a FiveAdInterface,
 * and returns null.
 */
package ads.bridge;

import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdListener;

import java.util.ArrayList;

import runtime.CallContext;

public final class ListenerSetter implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList list = arguments;

        Object adObj = list.get(0);
        FiveAdInterface adInterface = (FiveAdInterface) adObj;

        // The list needs at least two elements; get(1) throws IndexOutOfBoundsException otherwise.
        FiveAdListener listener = (FiveAdListener) list.get(1);
        adInterface.setListener(listener);

        return null;

    }

}
