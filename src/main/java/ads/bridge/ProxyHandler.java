/*
 * Invocation handler for dynamic proxies that wraps a target and runs a delegate hook before each
 * forwarded call. A call to the method named METHOD_NAME returns the target itself, without the
 * hook. Other calls first go to the delegate's t method, whose failures are reported and ignored,
 * then run on the target. With no target, only methods declared by Object run, on this handler,
 * with proxy arguments swapped for their handlers; any other method returns null.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

public final class ProxyHandler implements InvocationHandler {
    /**
     * Name of the method that exposes the wrapped target, assigned once in the static block.
     */
    public static final String METHOD_NAME;
    public final Object target;
    public final com.google.android.gms.internal.ads.d_2 delegate;

    public ProxyHandler(final Object aTarget, final com.google.android.gms.internal.ads.d_2 aDelegate) {
        super();
        this.target = aTarget;
        this.delegate = aDelegate;
    }

    @Override
    public final Object invoke(final Object aProxy, final Method aMethod, Object[] anArray) throws IllegalAccessException, InvocationTargetException {
        final String str = aMethod.getName();
        // The hash check narrows the match before the exact name comparison.
        switch (str.hashCode()) {
            default:
                break;
            case 1622498214:
                if (str.equals(ProxyHandler.METHOD_NAME)) {
                    try {
                        final String aName = aMethod.getName();
                        if (aName.hashCode() != 1622498214) {
                            return null;
                        }
                        if (aName.equals(ProxyHandler.METHOD_NAME)) {
                            // Returns the wrapped target, which is null when none was given.
                            return target;
                        }
                    } catch (Throwable anException) {
                        BaseBridge.reportException(anException, StringFog.decrypt("", ""), true, StringFog.decrypt("", "") + aMethod.getName());
                    }
                    return null;
                }
        }
        try {
            // The hook runs before the real call and cannot stop it; any throwable it raises is
            // reported with the target and method name.
            delegate.t(aProxy, aMethod, anArray);
        } catch (Throwable anException) {
            BaseBridge.reportException(anException, StringFog.decrypt("", ""), true, new StringBuilder().append(StringFog.decrypt("", "")).append((target != null) ? target.toString() : StringFog.decrypt("", "")).append(StringFog.decrypt("", "")).append(aMethod.getName()).toString());
        }
        if (target != null) {
            // Exceptions thrown by the target come out as InvocationTargetException from
            // Method.invoke.
            return aMethod.invoke(target, anArray);
        }
        if (Object.class.equals(aMethod.getDeclaringClass())) {
            if (anArray != null) {
                try {
                    final ArrayList<Object> list = new ArrayList<Object>();
                    for (final Object aNext : anArray) {
                        // Proxy arguments are replaced by their handlers. For example,
                        // equals(otherProxy) becomes an identity comparison between this handler
                        // and the other proxy's handler, because Object's equals runs on this
                        // handler.
                        if (Proxy.isProxyClass(aNext.getClass())) {
                            list.add(Proxy.getInvocationHandler(aNext));
                        }
                        else {
                            list.add(aNext);
                        }
                    }
                    anArray = list.toArray();
                } catch (Throwable anException2) {
                    BaseBridge.reportException(anException2, StringFog.decrypt("", ""), true, StringFog.decrypt("", ""));
                }
            }
            // Object methods such as hashCode and toString run on this handler, so they describe
            // the handler rather than a target.
            return aMethod.invoke(this, anArray);
        }
        return null;
    }

    static {
        METHOD_NAME = StringFog.decrypt("", "");
    }
}
