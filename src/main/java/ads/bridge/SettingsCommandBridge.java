/*
 * Handles named configuration commands by writing their single argument either into the request
 * config reached through an ItemHolder or into the TaskDispatcher behind a DelegatingAdapter.
 * invoke compares the command with each COMMAND_ constant in turn. Setter commands return this
 * bridge, while COMMAND_17 returns the holder itself. An unknown command raises an AdLoadException
 * and returns null. Any exception during handling, such as a missing or mistyped argument, is
 * reported under the processor's tag and also yields null.
 */
package ads.bridge;

import app.core.bridge.TaskDispatcher;

import calls.CallContext;

import com.ironsource.adqualitysdk.sdk.StringFog;

import webbridge.DelegatingAdapter;
import holders.ViewState;

import java.util.ArrayList;
import java.util.List;

public final class SettingsCommandBridge extends BaseBridge implements Invoker {

    /**
     * The command names matched by equals in invoke. Their values come from StringFog.decrypt when
     * the class loads.
     */
    public static final String COMMAND_13 = StringFog.decrypt("", "");
    public static final String COMMAND_14 = StringFog.decrypt("", "");
    public static final String COMMAND_15 = StringFog.decrypt("", "");
    public static final String COMMAND_16 = StringFog.decrypt("", "");
    public static final String COMMAND_0 = StringFog.decrypt("", "");
    public static final String COMMAND_1 = StringFog.decrypt("", "");
    public static final String COMMAND_2 = StringFog.decrypt("", "");
    public static final String COMMAND_3 = StringFog.decrypt("", "");
    public static final String COMMAND_4 = StringFog.decrypt("", "");
    public static final String COMMAND_5 = StringFog.decrypt("", "");
    public static final String COMMAND_6 = StringFog.decrypt("", "");
    public static final String COMMAND_7 = StringFog.decrypt("", "");
    public static final String COMMAND_8 = StringFog.decrypt("", "");
    public static final String COMMAND_9 = StringFog.decrypt("", "");
    public static final String COMMAND_12 = StringFog.decrypt("", "");
    public static final String COMMAND_17 = StringFog.decrypt("", "");
    public static final String COMMAND_11 = StringFog.decrypt("", "");
    public static final String COMMAND_10 = StringFog.decrypt("", "");

    /**
     * Holds the list and mode given to the constructor. The config commands write through its
     * viewState's request config, and COMMAND_17 returns it.
     */
    public final ItemHolder state = new ItemHolder();

    /**
     * invoke casts its delegate to TaskDispatcher for COMMAND_13 through COMMAND_17. If the
     * delegate is of another type, those commands fail and are reported by the catch.
     */
    public final DelegatingAdapter bindings;

    public SettingsCommandBridge(List init, int mode) {
        super(13);
        // Filled before any command can run, so invoke finds a ViewState in place.
        state.viewState = new ViewState(15);
        state.items = init;
        state.mode = mode;
        bindings = new DelegatingAdapter(13);
    }

    @Override
    public final Object invoke(final AdProcessor processor, final String command, ArrayList arguments, CallContext callContext, ScopeContext scopeContext) {
        try {
            TaskDispatcher adData;
            // The three matcher commands differ only in the mode code given to ClassMatcher: 2, 0
            // or 1. Each one replaces the dispatcher's primary matcher, so the last call wins.
            if (command.equals(COMMAND_13)) {
                final Class messageClass = (Class) BaseBridge.argumentOf(arguments, 0, Class.class);
                adData = (TaskDispatcher) bindings.delegate;
                adData.primary = new ClassMatcher(2, messageClass);
                return this;
            } else if (command.equals(COMMAND_14)) {
                final Class messageClass = (Class) BaseBridge.argumentOf(arguments, 0, Class.class);
                adData = (TaskDispatcher) bindings.delegate;
                adData.primary = new ClassMatcher(0, messageClass);
                return this;
            } else if (command.equals(COMMAND_15)) {
                final Class messageClass = (Class) BaseBridge.argumentOf(arguments, 0, Class.class);
                adData = (TaskDispatcher) bindings.delegate;
                adData.primary = new ClassMatcher(1, messageClass);
                return this;
            } else if (command.equals(COMMAND_16)) {
                // One TemplateNode is stored in two places: the dispatcher's secondary slot and
                // the request config's filter.
                final TemplateNode placement = (TemplateNode) BaseBridge.argumentOf(arguments, 0, TemplateNode.class);
                adData = (TaskDispatcher) bindings.delegate;
                adData.secondary = placement;
                ItemHolder itemHolder = this.state;
                ((RequestConfig) ((RequestState) itemHolder.viewState.request).config).filter = placement;
                return this;
            } else if (command.equals(COMMAND_17)) {
                // The holder gets the same dispatcher object, so matcher commands run later still
                // change what the holder sees. The holder, not the bridge, is returned.
                state.adData = (TaskDispatcher) bindings.delegate;
                return this.state;
            } else if (command.equals(COMMAND_0)) {
                // Int commands store their argument unchanged. If argumentOf returns null,
                // unboxing throws NullPointerException, which the catch reports.
                final int version = (Integer) BaseBridge.argumentOf(arguments, 0, Integer.class);
                ((RequestConfig) ((RequestState) this.state.viewState.request).config).timeoutA = version;
                return this;
            } else if (command.equals(COMMAND_1)) {
                // COMMAND_1 and COMMAND_2 both write timeoutB, so the later call wins. For
                // example, COMMAND_1 with 30 followed by COMMAND_2 with true leaves -1.
                final int version = (Integer) BaseBridge.argumentOf(arguments, 0, Integer.class);
                ((RequestConfig) ((RequestState) this.state.viewState.request).config).timeoutB = version;
                return this;
            } else if (command.equals(COMMAND_2)) {
                final boolean nested = (Boolean) BaseBridge.argumentOf(arguments, 0, Boolean.class);
                final ItemHolder state = this.state;
                // A set flag maps to -1, a cleared one to Integer.MAX_VALUE
                int limit;
                if (nested) {
                    limit = -1;
                } else {
                    limit = Integer.MAX_VALUE;
                }
                ((RequestConfig) ((RequestState) state.viewState.request).config).timeoutB = limit;
                return this;
            } else if (command.equals(COMMAND_3)) {
                final int version = (Integer) BaseBridge.argumentOf(arguments, 0, Integer.class);
                ((RequestConfig) ((RequestState) this.state.viewState.request).config).retriesA = version;
                return this;
            } else if (command.equals(COMMAND_4)) {
                final int version = (Integer) BaseBridge.argumentOf(arguments, 0, Integer.class);
                ((RequestConfig) ((RequestState) this.state.viewState.request).config).retriesB = version;
                return this;
            } else if (command.equals(COMMAND_5)) {
                // The same boolean-to-limit mapping as COMMAND_2, applied to retriesB, which
                // COMMAND_4 also sets directly.
                final boolean nested = (Boolean) BaseBridge.argumentOf(arguments, 0, Boolean.class);
                final ItemHolder state2 = this.state;
                int retriesB;
                if (nested) {
                    retriesB = -1;
                } else {
                    retriesB = Integer.MAX_VALUE;
                }
                ((RequestConfig) ((RequestState) state2.viewState.request).config).retriesB = retriesB;
                return this;
            } else if (command.equals(COMMAND_6)) {
                final int raw = (Integer) BaseBridge.argumentOf(arguments, 0, Integer.class);
                ((RequestConfig) ((RequestState) this.state.viewState.request).config).sizeB = raw;
                return this;
            } else if (command.equals(COMMAND_7)) {
                // COMMAND_6 and COMMAND_7 share sizeB. false stores Integer.MAX_VALUE and true
                // stores -1.
                final boolean nested = (Boolean) BaseBridge.argumentOf(arguments, 0, Boolean.class);
                final ItemHolder state3 = this.state;
                int sizeB;
                if (nested) {
                    sizeB = -1;
                } else {
                    sizeB = Integer.MAX_VALUE;
                }
                ((RequestConfig) ((RequestState) state3.viewState.request).config).sizeB = sizeB;
                return this;
            } else if (command.equals(COMMAND_8)) {
                final int raw = (Integer) BaseBridge.argumentOf(arguments, 0, Integer.class);
                ((RequestConfig) ((RequestState) this.state.viewState.request).config).sizeA = raw;
                return this;
            } else if (command.equals(COMMAND_9)) {
                // COMMAND_8 and COMMAND_9 share sizeA in the same way.
                final boolean nested = (Boolean) BaseBridge.argumentOf(arguments, 0, Boolean.class);
                final ItemHolder state4 = this.state;
                int sizeA;
                if (nested) {
                    sizeA = -1;
                } else {
                    sizeA = Integer.MAX_VALUE;
                }
                ((RequestConfig) ((RequestState) state4.viewState.request).config).sizeA = sizeA;
                return this;
            } else if (command.equals(COMMAND_10)) {
                final int raw = (Integer) BaseBridge.argumentOf(arguments, 0, Integer.class);
                ((RequestConfig) ((RequestState) this.state.viewState.request).config).sizeC = raw;
                return this;
            } else if (command.equals(COMMAND_11)) {
                // COMMAND_10 and COMMAND_11 share sizeC in the same way.
                final boolean nested = (Boolean) BaseBridge.argumentOf(arguments, 0, Boolean.class);
                final ItemHolder state5 = this.state;
                int sizeC;
                if (nested) {
                    sizeC = -1;
                } else {
                    sizeC = Integer.MAX_VALUE;
                }
                ((RequestConfig) ((RequestState) state5.viewState.request).config).sizeC = sizeC;
                return this;
            } else if (command.equals(COMMAND_12)) {
                final boolean running = (Boolean) BaseBridge.argumentOf(arguments, 0, Boolean.class);
                ((RequestConfig) ((RequestState) this.state.viewState.request).config).enabled = running;
                return this;
            } else {
                // The exception object is built from the processor, scope context and command, and
                // is raised under the processor's tag. If raise returns, null is returned.
                new AdLoadException(processor, scopeContext, StringFog.decrypt("", ""), command, 0).raise(processor.getTag());
                return null;
            }
        }
        catch (Exception e) {
            // The report message is built around the command name, so the failing command can be
            // identified.
            String tag = processor.getTag();
            StringBuilder builder = new StringBuilder();
            BaseBridge.appendAll("", "", command, builder);
            ErrorReporter.report(tag, BaseBridge.buildString(builder, "", ""), e, null);
            return null;
        }
    }
}
