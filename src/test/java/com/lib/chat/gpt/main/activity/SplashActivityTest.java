package com.lib.chat.gpt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.billing.BillingTestSupport;
import app.prefs.AdHelperBuilder;
import y2.FakeBillingStore;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void setUp() {
        // Reset before each test so a user or state registered by one test does not reach the
        // next.
        BillingTestSupport.reset();
    }

    @Test
    public void firstRunRegistersTheUserAndOpensOnboarding() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The version text is set before any background work runs, so it is checked before settle.
        assertEquals("Version :- 1.0", ((TextView) splash.findViewById(R.id.txtVersion)).getText().toString());
        BillingTestSupport.settle();
        AdHelperBuilder prefs = new AdHelperBuilder(splash);
        // The common remote config data reaches the preferences only after settle.
        assertTrue(prefs.getRcCommonData().contains("planCreditCount"));
        assertNotNull(splash.subscriptionState);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunWithoutSubscriptionOpensThePaywallAndBackDoesNothing() throws Exception {
        BillingTestSupport.registerReturningUser();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back is pressed before anything settles; the splash ignores it and stays open.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        BillingTestSupport.settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("openDashboard", false));
    }

    /**
     * Held tasks run in the order they were queued.
     */
    final List<Runnable> heldTasks = new ArrayList<>();

    /** Holds the database tasks (the user load) until released. */
    void holdDatabaseTasks() {
        // Tasks go into the list instead of running, so the user load stays pending.
        ShadowPausedAsyncTask.overrideExecutor(heldTasks::add);
    }

    /** Runs the held tasks, and those they start, one after another. */
    void releaseDatabaseTasks() throws Exception {
        // Each task runs to the end, then the main looper runs what it posted. A posted step may
        // queue more tasks, so the loop repeats until none are left.
        ExecutorService background = Executors.newSingleThreadExecutor();
        while (!heldTasks.isEmpty()) {
            background.submit(heldTasks.remove(0)).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        BillingTestSupport.settle();
    }

    @Test
    public void userLoadedWithinTheDelayStillOpensOnboardingOnce() throws Exception {
        holdDatabaseTasks();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 10 steps of 100 ms move the main clock 1 s ahead while the user load is held; the
        // billing store goes idle before each step.
        for (int i = 0; i < 10; i++) {
            FakeBillingStore.awaitIdle();
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("subs", splash.fetchedProductType);
        releaseDatabaseTasks();
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second null shows onboarding was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void userLoadedAfterTheDelayStillOpensThePaywall() throws Exception {
        // Onboarding counts as shown, so the paywall is expected instead.
        new AdHelperBuilder(RuntimeEnvironment.getApplication()).editor.putBoolean("is_on_boarding_shown", true).commit();
        holdDatabaseTasks();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        BillingTestSupport.settle();
        // Nothing opens while the user load is held.
        assertNull(shadowOf(splash).getNextStartedActivity());
        releaseDatabaseTasks();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
