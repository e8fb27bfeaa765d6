package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

import analytics.Analytics;
import app.billing.ui.PurchaseActivity;
import y2.BillingResult;
import y2.ConsumeResponseListener;

/**
 * Hears the consumption of a credit-pack purchase. Once consumed, the purchases are saved through
 * the BillingManager's PurchaseHandler, whose callback then opens the screen launchDashboard picks.
 */
public class AcknowledgeCallback implements ConsumeResponseListener {

    public final BillingManager billingManager;
    public final PurchaseActivity purchaseActivity;
    public final List<Purchase> purchases;

    public AcknowledgeCallback(BillingManager billingManager, PurchaseActivity purchaseActivity, List<Purchase> purchases) {
        this.billingManager = billingManager;
        this.purchaseActivity = purchaseActivity;
        this.purchases = purchases;
    }

    @Override
    public void a(final BillingResult result, String purchaseToken) {
        // Any nonzero value ends here: it is logged as the error and nothing is saved.
        if (result.a != 0) {
            Analytics.logEvent(0L, "", String.valueOf(result.a), "event_app_billing_cons_failed");
            return;
        }
        Analytics.logEvent(0L, "", "", "event_app_billing_cons_successfully");
        // The screen, result and purchases are kept on the manager for the save that follows.
        billingManager.activity = purchaseActivity;
        billingManager.billingResult = result;
        billingManager.purchases = purchases;
        // The user id comes from the stored user details read when the update arrived.
        final long userId = billingManager.lastEvent != null ? billingManager.lastEvent.userId : 0L;
        // The save task is started from the purchase screen's UI thread, whatever thread this
        // callback runs on.
        purchaseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                billingManager.updateListener.new PurchaseTask(purchases, "inapp", userId, false).execute();
            }
        });
    }
}
