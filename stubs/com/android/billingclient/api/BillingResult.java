// Stand-in for the Play Billing Library. The real client is served, but it needs the Play Store's
// billing service, which this host lacks; so this keeps the members the app calls.
// A billing call's result code.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
