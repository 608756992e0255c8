/*
 * Loads the Placement stored under the id given as the second argument from the Vungle Repository
 * given as the first, and returns the result of get() on that load.
 */
package ads.bridge;

import com.vungle.warren.model.Placement;
import com.vungle.warren.persistence.Repository;

import java.util.ArrayList;

import r2.CallContext;

public final class PlacementLoader implements Action {
    @Override
    public final Object run(ArrayList args, CallContext context) {
        Repository repository = (Repository) args.get(0);
        String placementId = (String) args.get(1);
        
        // Вызываем load(id, Class).get()
        return repository.load(placementId, Placement.class).get();
    }
}
