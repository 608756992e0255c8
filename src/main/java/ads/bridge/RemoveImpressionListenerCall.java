/*
 * Bridge action that removes the LevelPlay impression data listener passed as its first argument.
 * It always returns null.
 */
package ads.bridge;

import app.common.CallContext;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.ArrayList;

public final class RemoveImpressionListenerCall implements Action {

    @Override
    public final Object call(ArrayList arrayList, CallContext callContext) {
        LevelPlay.removeImpressionDataListener((LevelPlayImpressionDataListener) arrayList.get(0));
        return null;
    }

}
