/*
 * Wraps a boundary reply-proxy object so it can be handed around as a ReplyProxy; it only stores
 * that boundary.
 */
package webkit.compat;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

import webkit.ReplyProxy;

public final class JsReplyProxyAdapter extends ReplyProxy {

    public final JsReplyProxyBoundaryInterface boundary;

    public JsReplyProxyAdapter(JsReplyProxyBoundaryInterface boundary) {
        this.boundary = boundary;
    }
}
