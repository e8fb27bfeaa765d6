/*
 * Callback that receives a loaded list of purchases with a mode string.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseCallback {
    void onPurchasesLoaded(List<Purchase> purchases, String mode);
}
