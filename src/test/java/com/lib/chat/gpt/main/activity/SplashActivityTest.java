package com.lib.chat.gpt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.billing.BillingTestSupport;
import app.prefs.AdHelperBuilder;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void setUp() {
        BillingTestSupport.reset();
    }

    @Test
    public void firstRunRegistersTheUserAndOpensOnboarding() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Version :- 1.0", ((TextView) splash.findViewById(R.id.txtVersion)).getText().toString());
        BillingTestSupport.settle();
        AdHelperBuilder prefs = new AdHelperBuilder(splash);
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
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        BillingTestSupport.settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("openDashboard", false));
    }
}
