// Stand-in for Play Billing's ConsumeResponseListener.
package y2;

public interface ConsumeResponseListener {
    void a(BillingResult result, String purchaseToken);
}
