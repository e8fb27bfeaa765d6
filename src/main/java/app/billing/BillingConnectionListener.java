package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;

import analytics.Analytics;
import app.billing.ui.PurchaseActivity;
import y2.BillingResult;

/**
 * Hears the billing connection result. A successful set-up marks the shared BillingManager as
 * connected, then queries the in-app products and syncs the in-app purchases for the screen that
 * started the connection; a failure or a lost connection marks it as not connected.
 */
public class BillingConnectionListener implements BillingClientStateListener {

    public final BillingManager billingManager;
    public final Activity activity;
    public final PurchaseActivity purchaseActivity;

    public BillingConnectionListener(BillingManager billingManager, Activity activity, PurchaseActivity purchaseActivity) {
        this.billingManager = billingManager;
        this.activity = activity;
        this.purchaseActivity = purchaseActivity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // Only zero counts as success; any other value is logged as the error and leaves the
        // manager not connected.
        if (result.a == 0) {
            Analytics.logEvent(0L, "", "", "event_app_billing_connection_successful");
            // Set before the query and the sync, so the flag is already true when they run.
            billingManager.serviceConnected = true;
            billingManager.queryProducts(activity, purchaseActivity, BillingClient.ProductType.INAPP);
            billingManager.syncPurchases(activity, BillingClient.ProductType.INAPP, purchaseActivity, purchaseActivity);
        } else {
            billingManager.serviceConnected = false;
            Analytics.logEvent(0L, "", String.valueOf(result.a), "event_app_billing_connection_failed");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Nothing reconnects here; the flag stays false until a later set-up succeeds.
        billingManager.serviceConnected = false;
        Analytics.logEvent(0L, "", "", "event_app_billing_connection_disconnected");
    }
}
