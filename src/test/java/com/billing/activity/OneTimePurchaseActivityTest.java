package com.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.summary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.billing.BillingManager;
import app.billing.BillingTestSupport;
import y2.FakeBillingStore;

/**
 * The fixed screen size lets all three rows lay out, so findViewHolderForAdapterPosition does not
 * return null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OneTimePurchaseActivityTest {

    @Before
    public void setUp() throws Exception {
        // Billing state is static and shared across tests, so it is reset before each one.
        BillingTestSupport.reset();
        BillingTestSupport.registerReturningUser();
    }

    /**
     * Reads the title on the row at this position; it throws NullPointerException if that row is
     * not laid out.
     */
    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtPlanTitle)).getText().toString();
    }

    @Test
    public void fetchPlansLoadsProductsThenCreditPacksAreListedSelectedAndBought() throws Exception {
        // Products are added out of size order. Micros are the price × 1,000,000, so 9990000
        // stands for 9.99.
        FakeBillingStore.addInApp("200_plan", "$9.99", 9990000L, "USD");
        FakeBillingStore.addInApp("50_plan", "$2.99", 2990000L, "USD");
        FakeBillingStore.addInApp("100_plan", "$4.99", 4990000L, "USD");
        FakeBillingStore.addSubs("weekly_subscription", "$2.99", 2990000L, "USD", false);

        // The fetch-plans screen queries in-app products, then subscriptions, then opens the paywall.
        FetchPlansActivity fetch = Robolectric.buildActivity(FetchPlansActivity.class).setup().get();
        BillingTestSupport.settle();
        assertEquals(3, BillingManager.getInstance().inAppProducts.size());
        assertEquals(1, BillingManager.getInstance().subsProducts.size());
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(fetch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fetch.isFinishing());

        OneTimePurchaseActivity paywall = Robolectric.buildActivity(OneTimePurchaseActivity.class).setup().get();
        BillingTestSupport.settle();
        RecyclerView list = paywall.findViewById(R.id.rvPlans);
        // Rows follow pack size 50, 100, 200, not the order the store returned them in.
        assertEquals(Arrays.asList(paywall.getString(R.string.label_variation_title_50), paywall.getString(R.string.label_variation_title_100),
                paywall.getString(R.string.label_variation_title_200)), Arrays.asList(title(list, 0), title(list, 1), title(list, 2)));
        // Before any tap, the middle pack is preselected.
        assertEquals("100_plan", paywall.selectedPlan.productId);

        // Tapping the 50 credits pack selects it and starts its purchase, which the store cancels.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // settle lets the fake store finish the launched flow, which it ends as cancelled.
        BillingTestSupport.settle();
        assertEquals("50_plan", paywall.selectedPlan.productId);
        assertTrue(paywall.plans.get(0).selected);
        assertEquals(paywall.getString(R.string.label_continue), ((TextView) paywall.findViewById(R.id.btnPurchase)).getText().toString());
        // Only the tapped pack started a flow; the preselected one did not.
        assertEquals(Arrays.asList("50_plan"), FakeBillingStore.launchedFlows());
        // A cancelled flow records no purchase.
        assertTrue(FakeBillingStore.purchases("inapp").isEmpty());

        // "See plans" leaves for the subscription paywall.
        paywall.findViewById(R.id.txtSeePlans).performClick();
        Intent next = shadowOf(paywall).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(paywall.isFinishing());
    }
}
