// Stand-in for Play Billing's AcknowledgePurchaseParams.
package y2;

public class AcknowledgePurchaseParams {
    /** Purchase token. */
    public String a;
}
