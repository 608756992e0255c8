/*
 * Action whose result depends on the kind fixed at construction. Kind 0 evaluates to a new f0_2
 * with its d flag set, and any other kind to one with its e flag set. toString follows the same
 * split between 0 and all other kinds.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class TypedFactory extends BaseAction {
    public final int kind;

    public TypedFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final com.google.android.material.internal.f0_2 evaluate(ScopeContext scopeContext, AdProcessor adProcessor) {
        // Each call builds a fresh object, so a caller that changes the result does not affect
        // later evaluations.
        switch(this.kind) {
            case 0:
                final com.google.android.material.internal.f0_2 firstOutcome = new com.google.android.material.internal.f0_2(null);
                firstOutcome.d = true;
                return firstOutcome;
            default:
                final com.google.android.material.internal.f0_2 otherOutcome = new com.google.android.material.internal.f0_2(null);
                otherOutcome.e = true;
                return otherOutcome;
        }
    }

    @Override
    public final String toString() {
        // Picks one of two decrypted labels, using the same split as evaluate.
        switch (this.kind) {
            case 0:
                return StringFog.decrypt("", "");
            default:
                return StringFog.decrypt("", "");
        }
    }
}
