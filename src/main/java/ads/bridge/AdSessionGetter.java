/*
 * Gives the script layer three operations on its owning BaseInvoker, chosen by type code: load a
 * class by name, test whether a display name override is set, and set that override.
 */
package ads.bridge;

import java.util.ArrayList;

import r2.CallContext;

public final class AdSessionGetter implements Action {
    public final int type;
    public final BaseInvoker owner;

    public AdSessionGetter(BaseInvoker invoker, int type) {
        this.type = type;
        this.owner = invoker;
    }

    @Override
    public final Object invoke(ArrayList values, CallContext callContext) {
        switch (type) {
            case 0:
                String name = (String) values.get(0);
                return owner.loadClass(name, false);
            case 1:
                // Reads state shared on the owner, so the answer turns true only after the default
                // branch has stored a non-null value.
                return  owner.displayNameOverride != null;
            default:
                // Handles any code other than 0 or 1: it stores the argument on the owner and
                // echoes it back to the caller.
                String adUnitId = (String) BaseBridge.getArgument(values, 0, String.class);
                this.owner.displayNameOverride = adUnitId;
                return adUnitId;              
        }
    }
}
