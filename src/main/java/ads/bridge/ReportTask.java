/*
 * Task that reports an error to a response handler with a message ending in the item's error code,
 * or in -1 when there is no item.
 */
package ads.bridge;

import com.google.android.gms.internal.ads.gz;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ReportTask extends SafeTask
{
    public final gz item;
    public final ResponseHandler reporter;
    
    public ReportTask(final gz anItem, final ResponseHandler aReporter) {
        super();
        this.item = anItem;
        this.reporter = aReporter;
    }
    
    @Override
    public final void execute3() {
        // With a null item the code is -1, but the null item is still passed to onError.
        final int n = (this.item != null) ? ((errors.ErrorCode)this.item.c).code : -1;
        this.reporter.onError(this.item, StringFog.decrypt("", "") + n);
    }
}
