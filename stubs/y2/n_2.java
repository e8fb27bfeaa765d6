// Stand-in for Play Billing's PurchasesUpdatedListener (obfuscated y2.n_2).
package y2;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface n_2 {
    /** Result of a purchase flow; the list is null unless the result is OK. */
    void c(BillingResult result, List<Purchase> purchases);
}
