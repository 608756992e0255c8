/*
 * AdException built through the processor constructor. Its message is composed from a detail and a
 * reason, and its type code is kept as kind, which picks the label getErrorType returns in place
 * of errorKind.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class AdLoadException
extends AdException {
    public final int kind;

    public AdLoadException(AdProcessor adProcessor, ScopeContext scope, String detail, String reason, int type) {
        super(adProcessor, scope, AdLoadException.buildMessage(detail, reason, type), null);
        this.kind = type;
    }

    /**
     * Type 1 writes the reason first and the detail after it. Any other type writes the detail
     * first and appends the reason last.
     */
    private static String buildMessage(String detail, String reason, int type) {
        switch (type) {
            case 1: {
                StringBuilder builder = new StringBuilder();
                builder.append(reason);
                BaseBridge.appendParts("", "", detail, builder);
                return BaseBridge.build(builder, "", "");
            }
            default: {
                StringBuilder builder = new StringBuilder();
                BaseBridge.appendParts("", "", detail, builder);
                return BaseBridge.appendAndBuild("", "", reason, builder);
            }
        }
    }

    @Override
    public final String getErrorType() {
        if (this.kind == 0) {
            return StringFog.decrypt("", "");
        }
        return StringFog.decrypt("", "");
    }
}
