/*
 * Decides at creation whether in-app billing may run, then creates the client of the shared
 * BillingManager with this activity passed in and starts its connection. Purchase updates
 * delivered to c are logged as one analytics event per response code. When an update succeeds and
 * its first purchase carries a 50, 100 or 200 plan value, c fills the lastEvent, callback and
 * updateListener fields of the BillingManager singleton and acknowledges each unacknowledged
 * purchase itself through the client. Other successful updates go to
 * BillingManager.acknowledgePurchases. launchDashboard picks the one-time or subscription screen
 * from the same plan values and a resource flag.
 */
package app.billing.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.app.ai.summary.R;
import com.billing.activity.OneTimePurchaseActivity;
import com.billing.activity.SubscriptionActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.AdHelperBuilder;
import analytics.Analytics;
import app.billing.AcknowledgeCallback;
import app.billing.BillingConnectionListener;
import app.billing.BillingManager;
import app.billing.PurchaseCallback;
import config.AdConfig2;
import app.billing2.PurchaseHandler;
import strings.StringUtils;
import app.util.AppUtils;
import y2.BillingClientImpl;
import y2.f0_2;
import y2.BillingResult;
import y2.h_2;
import y2.ProductDetails;
import y2.n_2;
import y2.p0_2;
import y2.q0_2;

public class PurchaseActivity extends AppCompatActivity implements n_2, PurchaseCallback {

    /**
     * Name of the intent extra that launchDashboard sets to true on the screen it starts.
     */
    public static final String KEY_DASHBOARD = "openDashboard";

    // =============================================================================================
    // PurchaseCallback implementation
    // =============================================================================================

    public void onDetailsReceived(List<ProductDetails> productDetailsList, String s) {
        // Do something in your child Activity
    }

    /**
     * Only records an analytics event; the purchase list and string are not read.
     */
    @Override
    public void onPurchasesLoaded(List<Purchase> purchaseList, String s) {
        // Do something in your child Activity
        Analytics.logEvent(0, "", "", "event_app_on_verify_subscription");
    }

    @Override
    public void c(BillingResult billingResult, List<Purchase> purchaseList) {
        // The switch keys on billingResult.a; cases -3, -2, -1 and 2 to 8 name an event only when
        // purchaseList is non-null.
        int responseCode = billingResult.a;
        // Stays empty when no case below matches; it is logged either way
        String event = "";

        switch (responseCode) {
            case 0: {
                // With code 0 and a null list nothing is acknowledged and the logged event stays
                // empty.
                if (purchaseList != null) {
                        Toast.makeText(PurchaseActivity.this, "Please restart app if its not get updated to enable your purchase.", Toast.LENGTH_LONG).show();
                        // Only the first entry of the first purchase's d() list picks the path, so
                        // every purchase in the list follows it; for example a first entry of
                        // 100_plan sends the whole list through the acknowledge loop below.
                        if (purchaseList.get(0).d().get(0).equals("50_plan") ||
                                purchaseList.get(0).d().get(0).equals("100_plan") ||
                                purchaseList.get(0).d().get(0).equals("200_plan")) {
                            BillingManager billingManager = BillingManager.getInstance();
                            Analytics.logEvent(0, "", "", "event_app_billing_verify_cons_start");
                            // Stores a new AdHelperBuilder as the manager's callback and its user
                            // details, parsed into AdConfig2, as lastEvent, before PurchaseHandler
                            // and each AcknowledgeCallback receive the manager.
                            billingManager.lastEvent = (AdConfig2) AppUtils.fromJson((billingManager.callback = new AdHelperBuilder(this)).getUserDetails(), AdConfig2.class);
                            getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE).edit();
                            billingManager.updateListener = new PurchaseHandler(this, billingManager);
                            // Without a client the loop is skipped and only a failure event with
                            // reason billing_client_null is logged, though the OK event still
                            // follows.
                            if (billingManager.billingClient != null) {
                                for (Purchase purchase : purchaseList) {
                                    // Only purchases whose a() returns 1 are acknowledged here;
                                    // for any other value that value is logged as a string under
                                    // the updating-state event.
                                    if (purchase.a() == 1) {
                                        // optBoolean defaults to true, so a purchase with no
                                        // acknowledged key counts as already acknowledged and is
                                        // skipped.
                                        if (purchase.c.optBoolean("acknowledged", true)) {
                                            Analytics.logEvent(0, "", "", "event_app_billing_cons_already_acknowledged");
                                            continue;
                                        }
                                        Analytics.logEvent(0, "", "", "event_app_billing_cons_acknowledged_start");
                                        String purchaseToken = purchase.c();
                                        // A null token throws out of c, which ends the loop and
                                        // skips the final analytics event.
                                        if (purchaseToken == null) {
                                            throw new IllegalArgumentException("Purchase token must be set");
                                        }
                                        h_2 consumeParams = new h_2();
                                        consumeParams.a = purchaseToken;
                                        // A new callback is built for each purchase and is given
                                        // the whole list.
                                        AcknowledgeCallback callback = new AcknowledgeCallback(billingManager, this, purchaseList);
                                        BillingClientImpl client = (BillingClientImpl) billingManager.billingClient;
                                        BillingResult result;
                                        // When b() is false the callback gets f0_2.l at once; when
                                        // j returns non-null the loop moves on, and when it
                                        // returns null the result of h() is passed instead.
                                        if (!client.b()) {
                                            result = f0_2.l;
                                        } else {
                                            // A scheduled task delivers the response to the callback later
                                            if (client.j(new p0_2(client, consumeParams, callback), 30000L, new q0_2(callback, consumeParams), client.f()) != null) {
                                                continue;
                                            }
                                            result = client.h();
                                        }
                                        // Reached only when no task was scheduled, passing the
                                        // immediate result together with the purchase token.
                                        callback.a(result, consumeParams.a);
                                        continue;
                                    }
                                    Analytics.logEvent(0, StringUtils.newBuilder("").append(purchase.a()).toString(), "", "event_app_billing_updating_cons_state");
                                }
                            } else {
                                Analytics.logEvent(0, "", "billing_client_null", "event_app_billing_verify_cons_failed");
                            }
                        } else {
                            // Purchases outside the three plan values are handed to the manager's
                            // own acknowledge routine.
                            BillingManager.getInstance().acknowledgePurchases(this, purchaseList);
                        }

                    // The OK event is logged whether the purchases were acknowledged here, left to
                    // a scheduled task or handed to the manager.
                    event = "event_app_on_purchase_update_OK";
                }
                break;
            }
            // Cancel and already-owned events are named even when purchaseList is null, unlike the
            // error codes below.
            case 1: {
                //Handle an error caused by a user cancelling the purchase flow.
                event = "event_app_on_purchase_update_USER_CANCELED";
                break;
            }

            case 7: {
                event = "event_app_on_purchase_update_ITEM_ALREADY_OWNED";
                break;
            }

            case -3: {
                if (purchaseList != null) {
                    event = "event_app_on_purchase_update_SERVICE_TIMEOUT";
                }
                break;
            }

            case -2: {
                if (purchaseList != null) {
                    event = "event_app_on_purchase_update_FEATURE_NOT_SUPPORTED";
                }
                break;
            }

            case -1: {
                if (purchaseList != null) {
                    event = "event_app_on_purchase_update_SERVICE_DISCONNECTED";
                }
                break;
            }

            case 2: {
                if (purchaseList != null) {
                    event = "event_app_on_purchase_update_SERVICE_UNAVAILABLE";
                }
                break;
            }

            case 3: {
                if (purchaseList != null) {
                    event = "event_app_on_purchase_update_BILLING_UNAVAILABLE";
                }
                break;
            }

            case 4: {
                if (purchaseList != null) {
                    event = "event_app_on_purchase_update_ITEM_UNAVAILABLE";
                }
                break;
            }

            case 5: {
                if (purchaseList != null) {
                    event = "event_app_on_purchase_update_DEVELOPER_ERROR";
                }
                break;
            }

            case 6: {
                if (purchaseList != null) {
                    event = "event_app_on_purchase_update_ERROR";
                }
                break;
            }

            case 8: {
                if (purchaseList != null) {
                    event = "event_app_on_purchase_update_ITEM_NOT_OWNED";
                }
                break;
            }

        }
        Analytics.logEvent(0, "", "", event);
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Billing checker
        ArrayList<String> googleInstallers = new ArrayList<>(Arrays.asList(new String[]{"com.android.vending",
                "com.google.android.feedback"}));
        ArrayList<String> huaweiInstallers = new ArrayList<>(Arrays.asList(new String[]{"com.huawei.appmarket"}));
        // getInstallerPackageName returns null for apps not installed from a store; contains(null)
        // is false for both lists, so storeName then stays null.
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
        String storeName;
        if (googleInstallers.contains(installerPackageName)) {
            Log.d(AppUtils.tag, "installer is google");
            storeName = "google play store";
        } else if (huaweiInstallers.contains(installerPackageName)) {
            Log.d(AppUtils.tag, "installer is huawei");
            storeName = "huawei app store";
        } else {
            storeName = null;
        }
        boolean enabled;
        // Only the Huawei installer turns billing off; for example com.huawei.appmarket yields
        // huawei app store, enabled false, and no billing client is created. Google, unknown and
        // null installers all fall through to the premium_available flag. The success event is
        // logged before that flag is read, so it is logged even when the flag is false.
        if (storeName != null && storeName.equalsIgnoreCase("huawei app store")) {

            Analytics.logEvent(0, "", "huawei app store", "event_app_billing_enabled_failed");
            enabled = false;

        } else {

            Analytics.logEvent(0, "", "", "event_app_billing_enabled_successfully");
            enabled = getResources().getBoolean(R.bool.premium_available);
        }


        // Billing initializer
        if (enabled) {
            // When the manager is not ready, a new BillingClientImpl replaces any client it holds,
            // and e starts the connection with a BillingConnectionListener holding the manager and
            // this activity; a ready manager is left as is.
            BillingManager billingManager = BillingManager.getInstance();
            if (!billingManager.isReady()) {
                Analytics.logEvent(0, "", "", "event_app_billing_initialize_start");
                billingManager.billingClient = new BillingClientImpl(true, this, this);
                Analytics.logEvent(0, "", "", "event_app_connection_starting");
                billingManager.billingClient.e(new BillingConnectionListener(billingManager, this, this));
            } else {
                Analytics.logEvent(0, "", "", "event_app_billing_already_initialized");
            }
        }

        SharedPreferences preferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        preferences.edit();
    }

    public void launchDashboard(BillingResult billingResult, List<Purchase> purchases) {
        // Does nothing unless billingResult.a is 0.
        if (billingResult.a == 0) {
            Intent intent;
            // With one-time purchases enabled, an empty list opens OneTimePurchaseActivity, as
            // does a first d() entry of 50_plan, 100_plan or 200_plan; any other entry opens
            // SubscriptionActivity. With the flag off, SubscriptionActivity always opens.
            if (getResources().getBoolean(R.bool.enable_one_time_purchase)) {
                if (purchases.size() > 0) {
                    if (purchases.get(0).d().get(0).equals("50_plan") || purchases.get(0).d().get(0).equals("100_plan") || purchases.get(0).d().get(0).equals("200_plan")) {
                        intent = new Intent(this, OneTimePurchaseActivity.class);
                    } else {
                        intent = new Intent(this, SubscriptionActivity.class);
                    }
                } else {
                    intent = new Intent(this, OneTimePurchaseActivity.class);
                }
            } else {
                intent = new Intent(this, SubscriptionActivity.class);
            }
            intent.putExtra(KEY_DASHBOARD, true);
            // CLEAR_TOP removes the activities above an existing instance of the target in its
            // task, so repeated launches do not stack copies.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
