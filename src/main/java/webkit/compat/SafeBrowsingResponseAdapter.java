/*
 * Keeps a Safe Browsing response in two mutable fields of a SafeBrowsingReply: the framework
 * SafeBrowsingResponse and its boundary interface.
 */
package webkit.compat;

import android.webkit.SafeBrowsingResponse;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;

import webkit.SafeBrowsingReply;

public final class SafeBrowsingResponseAdapter extends SafeBrowsingReply {

    public SafeBrowsingResponse frameworkResponse;

    public SafeBrowsingResponseBoundaryInterface boundary;
}
