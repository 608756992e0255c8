/*
 * Wraps a d8.ContentCallback so that each of its five events is first reported to an AdOwner
 * through dispatch and then passed to the wrapped callback, if there is one. Each report carries a
 * method name from StringFog.decrypt and the event's arguments. The context given at construction
 * travels with every dispatch. get exposes the wrapped callback as the ValueProvider value.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import r2.CallContext;

public final class CallbackForwarder extends d8.ContentCallback implements ValueProvider {
    public final AdOwner owner;
    /**
     * May be null; each event then ends after the dispatch.
     */
    public final d8.ContentCallback delegate;
    public final CallContext context;

    public CallbackForwarder(AdOwner callerToLog, d8.ContentCallback realListener, CallContext context) {
        this.owner = callerToLog;
        this.delegate = realListener;
        this.context = context;
    }

    @Override
    public final void onClicked() {
        String methodName = StringFog.decrypt(
                "", "");
        Object[] bridgeArgs = new Object[0];
        // Dispatch runs before the delegate, so the owner records the event first; if dispatch
        // throws, the delegate is not called.
        owner.dispatch(this, context, methodName, bridgeArgs);
        if (delegate != null) {
            delegate.onClicked();
        }
    }

    @Override
    public final void onDismissed() {
        String methodName = StringFog.decrypt(
                "", "");
        Object[] bridgeArgs = new Object[0];
        owner.dispatch(this, context, methodName, bridgeArgs);
        if (delegate != null) {
            delegate.onDismissed();
        }
    }

    @Override
    public final void onShowFailed(d8.ShowError adError) {
        String methodName = StringFog.decrypt(
                "", "");
        // The error object goes into the args array, so the owner and the delegate both receive
        // the same instance.
        Object[] bridgeArgs = {adError};
        owner.dispatch(this, context, methodName, bridgeArgs);
        if (delegate != null) {
            delegate.onShowFailed(adError);
        }
    }

    @Override
    public final void onImpression() {
        String methodName = StringFog.decrypt(
                "", "");
        Object[] bridgeArgs = new Object[0];
        owner.dispatch(this, context, methodName, bridgeArgs);
        if (delegate != null) {
            delegate.onImpression();
        }
    }

    @Override
    public final void onShown() {
        String methodName = StringFog.decrypt(
                "", "");
        Object[] bridgeArgs = new Object[0];
        owner.dispatch(this, context, methodName, bridgeArgs);
        if (delegate != null) {
            delegate.onShown();
        }
    }

    /**
     * Returns the wrapped callback, which may be null.
     */
    @Override
    public final Object get() {
        return delegate;
    }
}
