/*
 * Passes code, message and cause unchanged to the n_2 superclass constructor.
 */
package app.stream;

import app.n_2;

public final class DecodeException extends n_2 {
    public DecodeException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
