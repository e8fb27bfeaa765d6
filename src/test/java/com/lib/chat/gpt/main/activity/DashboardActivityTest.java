package com.lib.chat.gpt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import androidx.core.view.GravityCompat;

import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

import app.billing.BillingManager;
import app.billing.BillingTestSupport;
import app.chat.ChatFragment;
import app.chat.ChatTestSupport;
import app.chat.HomeFragment;
import app.prefs.AdHelperBuilder;
import app.util.AppUtils;
import config.AdConfig;
import config.AdConfig2;
import db.AppDatabaseManager;
import lifecycle.ForegroundObserver;
import y2.FakeBillingStore;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ChatTestSupport.stopServer();
    }

    @Test
    public void showsHomeAndTheDrawerAndIconsDoTheirActions() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        BillingTestSupport.settle();
        ShadowActivity shadow = shadowOf(dashboard);
        // The home fragment is the first content after setup.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.fmContainer) instanceof HomeFragment);
        assertEquals("Summary Studio", dashboard.toolbar.getTitle().toString());

        dashboard.settingButton.performClick();
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        dashboard.shareImage.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());

        // Passing false opens the drawer without animation, so isDrawerOpen is true at once.
        dashboard.drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(dashboard.drawerLayout.isDrawerOpen(GravityCompat.START));
        Menu menu = dashboard.navigationView.getMenu();
        // nav_home swaps the content to ChatFragment, not HomeFragment.
        menu.performIdentifierAction(R.id.nav_home, 0);
        BillingTestSupport.settle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.fmContainer) instanceof ChatFragment);

        menu.performIdentifierAction(R.id.nav_buy_premium, 0);
        assertEquals(SubscriptionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.nav_share, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());

        // With checkActivities on, starting an intent nothing resolves throws. The dashboard must
        // catch that and toast instead of starting anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.performIdentifierAction(R.id.nav_rate, 0);
        assertNull(shadow.getNextStartedActivity());
        // The toast texts begin with a space; match them exactly.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        menu.performIdentifierAction(R.id.nav_privacy, 0);
        assertEquals(" unable to find browser app", ShadowToast.getTextOfLatestToast());
        // Turned off again so the privacy intent is recorded instead of failing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        menu.performIdentifierAction(R.id.nav_privacy, 0);
        BillingTestSupport.settle();
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(dashboard.getString(R.string.privacy_policy_url), privacy.getDataString());
        // The privacy link targets one browser package explicitly, so the test pins the package.
        assertEquals("com.android.chrome", privacy.getPackage());
    }

    @Test
    public void secondBackExitsBeforeThePurchaseSyncAnswers() throws Exception {
        // The splash connects billing, so the dashboard's start syncs purchases.
        Robolectric.buildActivity(SplashActivity.class).setup();
        BillingTestSupport.settle();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        // The dashboard registers as a foreground listener while running and must unregister on
        // destroy.
        assertTrue(ForegroundObserver.instance.listeners.contains(dashboard));
        dashboard.onBackPressed();
        // The first back press does not finish; only the second one does.
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
        // The purchase sync answers after finishing has started, and that late answer must not
        // crash.
        BillingTestSupport.settle();
        controller.destroy();
        // After destroy, the finished activity must no longer be referenced from the observer.
        assertFalse(ForegroundObserver.instance.listeners.contains(dashboard));
    }

    @Test
    public void freshInstallWithoutStoredUserShowsHomeWithBanner() throws Exception {
        // Removing user_details makes the start look like a fresh install.
        new AdHelperBuilder(RuntimeEnvironment.getApplication()).editor.remove("user_details").commit();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        BillingTestSupport.settle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.fmContainer) instanceof HomeFragment);
        // Exactly one banner view is added to adContainer.
        assertEquals(1, ((android.widget.LinearLayout) dashboard.findViewById(R.id.adContainer)).getChildCount());
    }

    @Test
    public void startSyncsPurchasesAndTopsUpCreditsFromTheRemoteConfig() throws Exception {
        // The splash connects billing, as on a real start.
        Robolectric.buildActivity(SplashActivity.class).setup();
        BillingTestSupport.settle();
        // Billing must be connected, or the dashboard's start cannot query purchases.
        assertTrue(BillingManager.getInstance().isReady());
        FakeBillingStore.addPurchase("50_plan", "inapp", true);
        AdHelperBuilder prefs = new AdHelperBuilder(RuntimeEnvironment.getApplication());
        // The config is emptied so the assertion below shows the dashboard itself wrote
        // planCreditCount.
        prefs.setRcCommonData("");
        AdConfig plan = new AdConfig();
        plan.expiry = AppUtils.fromJson(prefs.getUserDetails(), AdConfig2.class).userId;
        plan.planId = "50_plan";
        plan.orderId = "order-1";
        plan.creditCount = 20;
        plan.availableCredits = 5;
        // The insert runs on a worker thread and get() waits for it, so the row exists before the
        // dashboard starts.
        Executors.newSingleThreadExecutor().submit(() -> AppDatabaseManager.getInstance(RuntimeEnvironment.getApplication())
                .database.purchasePlanDao().insert(plan)).get();

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        BillingTestSupport.settle();
        // The top-up keeps spent credits spent: 20 granted with 5 left means 15 used, and raising
        // the grant to 50 adds 30, giving 5 + 30 = 35.
        assertTrue(dashboard.preferenceHelper.getRcCommonData().contains("planCreditCount"));
        // The plan grants 50 credits remotely: 30 more are added.
        assertEquals("Credit Count = 50\nAvailable Count = 35", dashboard.creditCountText.getText().toString());
    }
}
