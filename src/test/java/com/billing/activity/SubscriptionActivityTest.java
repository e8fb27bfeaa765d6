package com.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.summary.R;
import com.lib.chat.gpt.main.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.billing.BillingTestSupport;
import app.prefs.AdHelperBuilder;
import y2.FakeBillingStore;

/**
 * Fixed screen size so all three plan rows are laid out and can be clicked by position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SubscriptionActivityTest {

    @Before
    public void setUp() throws Exception {
        BillingTestSupport.reset();
        BillingTestSupport.registerReturningUser();
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtSubPlanTitle)).getText().toString();
    }

    @Test
    public void splashOpensPaywallThatListsStorePlansInRemoteOrderAndStartsTheFlow() throws Exception {
        // Only the annual plan passes true, and it is the one later shown with a free trial.
        FakeBillingStore.addSubs("weekly_subscription", "$2.99", 2990000L, "USD", false);
        FakeBillingStore.addSubs("annual_subscription", "$29.99", 29990000L, "USD", true);
        // Lifetime is an in-app product, yet it is listed among the subscription plans.
        FakeBillingStore.addInApp("lifetime_subscription", "$49.99", 49990000L, "USD");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        BillingTestSupport.settle();
        // A splash with store products available goes on to the subscription paywall.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());

        // The remote ordering puts the lifetime plan first and the yearly plan last.
        new AdHelperBuilder(splash).setRcCommonData("{\"app_ai_para_plans_ordering\":["
                + "{\"plan_title\":\"Lifetime\",\"plan_order\":1},{\"plan_title\":\"Weekly\",\"plan_order\":2},"
                + "{\"plan_title\":\"Yearly\",\"plan_order\":3}]}");
        // The ordering is stored before the paywall is built, so its setup sees it.
        SubscriptionActivity paywall = Robolectric.buildActivity(SubscriptionActivity.class, next).setup().get();
        BillingTestSupport.settle();

        RecyclerView list = paywall.findViewById(R.id.rvSubPlans);
        assertEquals(3, list.getAdapter().getItemCount());
        // Titles follow plan_order, not store order, and the yearly row shows its trial text
        // instead of "Yearly".
        assertEquals(Arrays.asList("Lifetime", "Weekly", "3 Days Free Trial than"),
                Arrays.asList(title(list, 0), title(list, 1), title(list, 2)));
        TextView button = paywall.findViewById(R.id.btnSubContinue);
        // The button reads "Continue" until a trial plan is chosen.
        assertEquals("Continue", button.getText().toString());

        // Tapping the yearly plan selects it and the button offers its free trial.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        BillingTestSupport.settle();
        assertEquals("annual_subscription", paywall.selectedPlan.productId);
        // Selection is exclusive: choosing row 2 clears row 0.
        assertTrue(paywall.plans.get(2).selected);
        assertFalse(paywall.plans.get(0).selected);
        assertEquals("Start 3 Days Free Trial", button.getText().toString());

        // Continue starts the purchase flow; the store ends it as cancelled and nothing changes.
        button.performClick();
        BillingTestSupport.settle();
        // Only the last launched flow is checked, because earlier entries may sit in the same
        // list.
        assertEquals("annual_subscription", FakeBillingStore.launchedFlows().get(FakeBillingStore.launchedFlows().size() - 1));
        assertTrue(FakeBillingStore.purchases("subs").isEmpty());
        // A cancelled flow neither navigates nor finishes the paywall.
        assertNull(shadowOf(paywall).getNextStartedActivity());
        assertFalse(paywall.isFinishing());
    }

    @Test
    public void paywallWithoutProductsSaysSoAndHidesContinue() throws Exception {
        // No products were added, so the paywall gets an empty plan list.
        SubscriptionActivity paywall = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        BillingTestSupport.settle();

        // Continue is hidden, so no purchase can start without a plan.
        assertEquals(View.GONE, paywall.findViewById(R.id.btnSubContinue).getVisibility());
        assertEquals("Unable to fetch plans right now, please try again", ShadowToast.getTextOfLatestToast());
    }
}
