/*
 * Sets the Chartboost delegate from the first implicit argument and returns null, since the action
 * has no value to give.
 */
package ads.bridge;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.util.ArrayList;

public final class ChartboostDelegateSetter implements Action {
    @Override
    public final Object extractValue(ArrayList implicitArguments, invoke.CallContext context) {
        Chartboost.setDelegate((ChartboostDelegate) implicitArguments.get(0));
        return null;
    }
}
