package app.billing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.app.ai.summary.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.OneTimePurchaseActivity;
import com.billing.activity.SubscriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import app.billing.BillingTestSupport;
import app.prefs.AdHelperBuilder;
import app.util.AppUtils;
import config.AdConfig;
import config.AdConfig2;
import db.AppDatabaseManager;
import y2.FakeBillingStore;

/**
 * A fixed 360 by 800 dp screen gives the paywall the same layout in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PurchaseActivityTest {
    FetchPlansActivity fetch;

    @Before
    public void setUp() throws Exception {
        BillingTestSupport.reset();
        BillingTestSupport.registerReturningUser();
        // Prices are in micros: 2990000 is $2.99.
        FakeBillingStore.addInApp("50_plan", "$2.99", 2990000L, "USD");
        FakeBillingStore.addInApp("100_plan", "$4.99", 4990000L, "USD");
        FakeBillingStore.addSubs("weekly_subscription", "$2.99", 2990000L, "USD", false);
        // The remote plan credits the splash stores.
        fetch = Robolectric.buildActivity(FetchPlansActivity.class).setup().get();
        // 50_plan has no credit entry, so only 100_plan and weekly_subscription get credits, 100
        // and 300.
        new AdHelperBuilder(fetch).setRcCommonData("{\"planCreditCount\":[{\"plan_id\":\"100_plan\",\"credit_count\":100},"
                + "{\"plan_id\":\"weekly_subscription\",\"credit_count\":300}]}");
        BillingTestSupport.settle();
    }

    /** The user approves the purchase on the store's purchase screen that the flow opened. */
    Intent completePurchaseScreen(android.app.Activity from) throws Exception {
        Intent flow = shadowOf(from).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), flow.getComponent().getClassName());
        // Building the purchase screen with the flow intent delivers the approved purchase.
        Robolectric.buildActivity(ProxyBillingActivity.class, flow).setup();
        BillingTestSupport.settle();
        // The next screen the paywall started after the purchase completed.
        return shadowOf(from).getNextStartedActivity();
    }

    AdConfig savedPlan(String planId) throws Exception {
        long userId = AppUtils.fromJson(new AdHelperBuilder(fetch).getUserDetails(), AdConfig2.class).userId;
        // Read on its own thread, off the main thread the test runs on.
        return Executors.newSingleThreadExecutor().submit(
                () -> AppDatabaseManager.getInstance(fetch).database.purchasePlanDao().getPlan(userId, planId)).get();
    }

    @Test
    public void approvedCreditPackIsConsumedSavedAndOpensOneTimeScreen() throws Exception {
        // Discards the screen that FetchPlansActivity started; this test opens the one-time
        // paywall itself.
        shadowOf(fetch).getNextStartedActivity();
        OneTimePurchaseActivity paywall = Robolectric.buildActivity(OneTimePurchaseActivity.class).setup().get();
        BillingTestSupport.settle();

        FakeBillingStore.approveNextPurchase();
        paywall.findViewById(R.id.btnPurchase).performClick();
        Intent next = completePurchaseScreen(paywall);

        // Only 100_plan was launched, so it is the credit pack selected by default.
        assertEquals(Arrays.asList("100_plan"), FakeBillingStore.launchedFlows());
        // Consumed, so the pack is no longer owned and can be bought again.
        assertTrue(FakeBillingStore.purchases("inapp").isEmpty());
        AdConfig plan = savedPlan("100_plan");
        // The credit count comes from the remote config entry, not from the product.
        assertEquals(100, plan.creditCount);
        assertEquals("inapp", plan.sku);
        assertEquals(OneTimePurchaseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(PurchaseActivity.KEY_DASHBOARD, false));
    }

    @Test
    public void approvedSubscriptionIsAcknowledgedThenSavedByThePaywallItOpens() throws Exception {
        Intent paywallIntent = shadowOf(fetch).getNextStartedActivity();
        SubscriptionActivity paywall = Robolectric.buildActivity(SubscriptionActivity.class, paywallIntent).setup().get();
        BillingTestSupport.settle();

        FakeBillingStore.approveNextPurchase();
        paywall.findViewById(R.id.btnSubContinue).performClick();
        Intent next = completePurchaseScreen(paywall);

        List<Purchase> owned = FakeBillingStore.purchases("subs");
        assertEquals(1, owned.size());
        // Subscriptions are acknowledged, not consumed, so the purchase stays owned.
        assertTrue(owned.get(0).c.optBoolean("acknowledged"));
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());

        // The plan is saved when the reopened paywall loads, not during the purchase flow.
        SubscriptionActivity reopened = Robolectric.buildActivity(SubscriptionActivity.class, next).setup().get();
        BillingTestSupport.settle();
        assertEquals(300, savedPlan("weekly_subscription").creditCount);
        // The owned subscription is listed first and is marked current and selected.
        assertTrue(reopened.plans.get(0).isCurrentPlan);
        assertEquals("weekly_subscription", reopened.selectedPlan.productId);
    }
}
