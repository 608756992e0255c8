// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members
// the app calls: an ad error and its message.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * Code and domain are dropped, unlike the SDK's getCode and getDomain.
     */
    public AdError(int code, String message, String domain) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
