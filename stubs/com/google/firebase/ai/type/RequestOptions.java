// Stand-in for Firebase AI Logic's RequestOptions (firebase-ai is not served here): the request
// timeout in milliseconds.
package com.google.firebase.ai.type;

public final class RequestOptions {
    private final long timeoutInMillis;

    public RequestOptions(long timeoutInMillis) {
        this.timeoutInMillis = timeoutInMillis;
    }

    public long getTimeoutInMillis() {
        return timeoutInMillis;
    }
}
