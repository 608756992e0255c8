/*
 * Keeps a resource error in two mutable fields of a ResourceError: the framework WebResourceError
 * and its boundary interface.
 */
package webkit.compat;

import android.webkit.WebResourceError;

import org.chromium.support_lib_boundary.WebResourceErrorBoundaryInterface;

import webkit.ResourceError;

public final class WebResourceErrorAdapter extends ResourceError {

    public WebResourceError frameworkError;

    public WebResourceErrorBoundaryInterface boundary;
}
