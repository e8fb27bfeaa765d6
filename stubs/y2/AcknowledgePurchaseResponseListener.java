// Stand-in for Play Billing's AcknowledgePurchaseResponseListener.
package y2;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
