// Stand-in for Play Billing's BillingResult (obfuscated y2 name in the app): a response code and message.
package y2;

public class BillingResult {
    /** Response code: 0 OK, 1 USER_CANCELED, 4 ITEM_UNAVAILABLE, 7 ITEM_ALREADY_OWNED, 8 ITEM_NOT_OWNED, ... */
    public int a;
    /** Debug message. */
    public String b;

    public BillingResult() {
    }

    public BillingResult(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
