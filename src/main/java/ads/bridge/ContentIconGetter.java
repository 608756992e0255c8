/*
 * Returns the content info icon URL of the Smaato ad passed as the first argument.
 */
package ads.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

import r2.CallContext;

public final class ContentIconGetter implements Action {
    @Override
    public final Object invoke(ArrayList values, CallContext callContext) {
        return (((Ad) values.get(0))).getContentInfoIconUrl();
    }
}
