/*
 * Receives Play Billing's acknowledgement result and discards it. kind is stored, but the callback
 * acts the same for every value.
 */
package billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/** Acknowledgement listener of a new purchase; the purchase is re-queried anyway. */
public final class RetryClientFactory implements AcknowledgePurchaseResponseListener {
    public final int kind;

    public RetryClientFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }
}
