/*
 * k closes the held socket and logs any failure to close instead of throwing it;
 * newTimeoutException builds a SocketTimeoutException "timeout" that carries the given cause when
 * there is one.
 */
package app.io;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import ml.n_2;

public final class f_2 extends en.f_2 {

    public final Socket m;

    public f_2(Socket socket) {
        this.m = socket;
    }

    public final IOException newTimeoutException(IOException cause) {
        SocketTimeoutException timeoutException = new SocketTimeoutException("timeout");
        if (cause != null) {
            timeoutException.initCause(cause);
        }
        return timeoutException;
    }

    @Override
    public final void k() {
        Socket socket = this.m;
        try {
            socket.close();
        } catch (AssertionError e) {
            // Only an assertion caused by a failed getsockname is logged; any other is rethrown.
            boolean getsocknameFailed = false;
            if (e.getCause() != null) {
                String message = e.getMessage();
                // The error must have a cause and its message must pass n_2.s against "getsockname
                // failed"; an AssertionError without a cause is rethrown even if it has that
                // message.
                if (message != null && n_2.s(message, "getsockname failed", false)) {
                    getsocknameFailed = true;
                }
            }
            if (!getsocknameFailed) {
                throw e;
            }
            j_2.a.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (Exception e) {
            j_2.a.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        }
    }
}
