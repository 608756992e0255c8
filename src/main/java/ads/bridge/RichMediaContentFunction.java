/*
 * Action that returns the content of the RichMediaAdObject passed as the first argument.
 */
package ads.bridge;

import com.smaato.sdk.richmedia.ad.RichMediaAdObject;

import java.util.ArrayList;

public final class RichMediaContentFunction implements Action {
   @Override
   public final Object call(ArrayList args, r2.CallContext context) {
      return ((RichMediaAdObject)args.get(0)).getContent();
   }
}
