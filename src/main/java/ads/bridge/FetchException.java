package ads.bridge;

public final class FetchException extends RuntimeException {
    public final int code;

    public FetchException(String str, Exception exc, int i) {
        super(str, exc);
        this.code = i;
    }
}
