/*
 * Unchecked exception that carries an integer code along with its message and cause.
 */
package ads.bridge;

public final class FetchException extends RuntimeException {
    public final int code;

    public FetchException(String message, Exception cause, int code) {
        super(message, cause);
        this.code = code;
    }
}
