// Stand-in for the Play Billing Library. The real client is served, but it needs the Play Store's
// billing service, which this host lacks; so this keeps the members the app calls.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
