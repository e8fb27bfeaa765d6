// Stand-in for Play Billing's PurchasesResponseListener.
package y2;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResponseListener {
    void onPurchasesResponse(BillingResult result, List<Purchase> list);
}
