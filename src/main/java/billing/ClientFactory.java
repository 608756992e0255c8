/*
 * Receives Play Billing's acknowledgement result for a purchase and discards it, whatever its
 * response code.
 */
package billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/** Acknowledgement listener of an owned purchase found by a query; nothing waits for it. */
public final class ClientFactory implements AcknowledgePurchaseResponseListener {

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }
}
