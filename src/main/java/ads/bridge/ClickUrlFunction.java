/*
 * Script action that returns the click URL of the AdResponse passed as argument 0.
 */
package ads.bridge;

import com.smaato.sdk.core.mvvm.model.AdResponse;

import java.util.ArrayList;

import scripting.CallContext;

public final class ClickUrlFunction implements Action {

    @Override
    public final Object call(ArrayList arrayList, CallContext callContext) {
        return ((AdResponse) arrayList.get(0)).getClickUrl();
    }
}
