/*
 * Action that reports whether the first argument, a Placement, is incentivized.
 */
package ads.bridge;

import com.vungle.warren.model.Placement;

import java.util.ArrayList;

import runtime.CallContext;

public final class IncentivizedPlacementExtractor implements Action {

    @Override
    public final Object invoke(ArrayList arguments, CallContext callContext) {

        ArrayList args      = arguments;
        Object    placement = args.get(0);

        Placement model = (Placement) placement;
        boolean    incentivized = model.isIncentivized();

        // The primitive result is boxed so that it fits the Object return type; callers get a
        // Boolean, never null.
        return Boolean.valueOf(incentivized);

    }

}
