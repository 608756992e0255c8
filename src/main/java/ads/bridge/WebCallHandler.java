/*
 * Builder-style handler that the bridge invokes by method name, collecting settings into one
 * CallOptions instance. Each setter reads its argument through TargetClassDescriptor.getArg,
 * stores it and returns this so calls can chain. One name resets every field to its default, and
 * another returns the options object itself. An unknown name is reported as an AdLoadException and
 * yields null. Any exception while handling a call is reported together with the method name and
 * also yields null.
 */
package ads.bridge;

import app.common.CallContext;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public final class WebCallHandler extends BridgeObject implements Invoker {

    /**
     * Method names compared against the called name once its hash matches; the remaining names are
     * decrypted inline in their cases.
     */
    public static final String ADD_CLASS_KEY = StringFog.decrypt("", "");
    public static final String SET_BOOLEAN_KEY = StringFog.decrypt("", "");
    public static final String SET_INT_FLAGS_KEY = StringFog.decrypt("", "");
    public static final String SET_CLASS_KEY = StringFog.decrypt("", "");
    public static final String SET_LIST_KEY = StringFog.decrypt("", "");
    public static final String SET_INT_INDEX_KEY = StringFog.decrypt("", "");

    /**
     * The single options object that every call on this handler mutates; state persists across
     * calls until the reset case runs.
     */
    public final CallOptions options = new CallOptions();

    public WebCallHandler() {
        super(13);
    }

    /**
     * Returns this for setters so the caller can chain, the options object for the getter, and
     * null for unknown names or failures.
     */
    @Override
    public final Object invoke(AdProcessor adProcessor, String s, ArrayList arrayList, CallContext callContext, ScopeContext scopeContext) {
        try {
            // Dispatch on the hash of the called method name, then confirm with equals
            switch (s.hashCode()) {
                // Each case returns on a match. A hash hit whose equals check fails falls into the
                // following cases and, if none of them matches, reaches the unknown-name report.
                case -2020212392:
                    if (s.equals(ADD_CLASS_KEY)) {
                        // Adds to the class collection rather than replacing it, so repeated calls
                        // accumulate classes until a reset.
                        options.classes.add((Class<?>) TargetClassDescriptor.getArg(arrayList, 0, Class.class));
                        return this;
                    }
                case -600792781:
                    if (s.equals(SET_INT_FLAGS_KEY)) {
                        options.intFlags = (Integer) TargetClassDescriptor.getArg(arrayList, 0, Integer.class);
                        return this;
                    }
                case 94094958:
                    if (s.equals(StringFog.decrypt("", ""))) {
                        // Hands out the live options object, not a copy, so later setter calls on
                        // this handler still change what the caller holds.
                        return options;
                    }

                case 108404047:
                    if (s.equals(StringFog.decrypt("", ""))) {
                        // Resets every field to its default: flags zero, enabled true, no classes
                        // or items, index -1, no countdown and no target class.
                        options.flags = 0;
                        options.extraFlags = 0;
                        options.enabled = true;
                        options.classes.clear();
                        options.items = null;
                        options.index = -1;
                        options.showCountdown = false;
                        options.countdownDuration = 0;
                        options.targetClass = null;
                        options.intFlags = 0;
                        return this;
                    }

                case 132643084:
                    if (s.equals(SET_INT_INDEX_KEY)) {
                        options.index = (Integer) TargetClassDescriptor.getArg(arrayList, 0, Integer.class);
                        return this;
                    }

                case 200590504:
                    if (s.equals(SET_BOOLEAN_KEY)) {
                        options.enabled = (Boolean) TargetClassDescriptor.getArg(arrayList, 0, Boolean.class);
                        return this;
                    }

                case 387034026:
                    if (s.equals(StringFog.decrypt("", ""))) {
                        boolean showCountdown = (Boolean) TargetClassDescriptor.getArg(arrayList, 0, Boolean.class);
                        // The second argument is optional; with only one argument the duration is
                        // stored as -1.
                        int countdownDuration = -1;
                        if (arrayList.size() > 1) {
                            countdownDuration = (Integer) TargetClassDescriptor.getArg(arrayList, 1, Integer.class);
                        }
                        options.showCountdown = showCountdown;
                        options.countdownDuration = countdownDuration;
                        return this;
                    }

                case 391966482:
                    if (s.equals(StringFog.decrypt("", ""))) {
                        // ORs the argument into flags instead of assigning it: flags 1 followed by
                        // an argument of 4 gives 5, and only a reset clears bits.
                        options.flags = options.flags | (Integer) TargetClassDescriptor.getArg(arrayList, 0, Integer.class);
                        return this;
                    }

                case 393987200:
                    if (s.equals(SET_CLASS_KEY)) {
                        options.targetClass = (Class<?>) TargetClassDescriptor.getArg(arrayList, 0, Class.class);
                        return this;
                    }

                case 1423210564:
                    if (s.equals(StringFog.decrypt("", ""))) {
                        // Accumulates into extraFlags with OR in the same way as flags.
                        options.extraFlags = options.extraFlags | (Integer) TargetClassDescriptor.getArg(arrayList, 0, Integer.class);
                        return this;
                    }

                case 1773646829:
                    if (s.equals(SET_LIST_KEY)) {
                        options.items = (List) TargetClassDescriptor.getArg(arrayList, 0, List.class);
                        return this;
                    }

            }
            // Unknown method name
            new AdLoadException(adProcessor, scopeContext, StringFog.decrypt("", ""), s, 0).report(adProcessor.getName());
            // Reached for any name whose hash or equals check did not match, after the report is
            // filed.
            return null;
        } catch (Exception e) {
            // Catches failures from the argument casts and from getArg, such as a wrong type or a
            // missing argument, and reports them under the processor name.
            String name = adProcessor.getName();
            StringBuilder builder = new StringBuilder();
            TargetClassDescriptor.appendParts("", "", s, builder);
            ErrorReporter.report(name, TargetClassDescriptor.build(builder, "", ""), e, null);
            return null;
        }
    }

}
