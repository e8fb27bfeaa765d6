// Stand-in for Play Billing's table of fixed error results (obfuscated y2.f0_2).
package y2;

public final class f0_2 {
    public static final BillingResult b = new BillingResult(3, "Google Play In-app Billing API version is less than 9");
    public static final BillingResult h = new BillingResult(-2, "Client does not support extra params.");
    public static final BillingResult i = new BillingResult(5, "Invalid purchase token.");
    public static final BillingResult j = new BillingResult(6, "An internal error occurred.");
    public static final BillingResult l = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult m = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult n = new BillingResult(-2, "Client does not support subscriptions.");
    public static final BillingResult p = new BillingResult(-2, "Client does not support multi-item purchases.");
    public static final BillingResult q = new BillingResult(-2, "Client does not support offer_id_token.");
    public static final BillingResult r = new BillingResult(-2, "Client does not support ProductDetails.");
}
