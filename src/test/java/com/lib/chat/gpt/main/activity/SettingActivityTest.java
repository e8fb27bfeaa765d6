package com.lib.chat.gpt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.ai.summary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingTestSupport;
import app.chat.SettingFragment;
import app.prefs.AdHelperBuilder;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    SettingActivity settings;
    SettingFragment fragment;

    @Before
    public void setUp() throws Exception {
        BillingTestSupport.reset();
        // The stored user is free (isPremium false), so the settings screen loads as it would for
        // a non-premium user.
        new AdHelperBuilder(RuntimeEnvironment.getApplication()).editor
                .putString("user_details", "{\"userId\":1,\"deviceId\":\"device-1\",\"isPremium\":false}").commit();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        BillingTestSupport.settle();
        // Looked up after settle so the fragment's views are in place.
        fragment = (SettingFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fmContainerSetting);
    }

    @Test
    public void backAndTheActivityBackCloseTheScreen() {
        fragment.ivBack.performClick();
        assertTrue(settings.isFinishing());
        // A second activity is needed because the first is already finishing after the back tap.
        SettingActivity other = Robolectric.buildActivity(SettingActivity.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void rateShareContactAndPrivacyStartTheirIntents() throws Exception {
        ShadowActivity shadow = shadowOf(settings);
        // Without a market app the rate row falls back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        fragment.llRateApp.performClick();
        assertNull(shadow.getNextStartedActivity());
        // The leading space is part of the toast text.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // Turned off again so the share, contact and privacy intents are recorded without a
        // matching activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        fragment.llShareApp.performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        fragment.llContactUs.performClick();
        Intent contact = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, contact.getAction());
        Intent email = contact.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        fragment.llPrivacyPolicy.performClick();
        // The privacy intent is only started once the pending ad work settles.
        BillingTestSupport.settle();
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(settings.getString(R.string.privacy_policy_url), privacy.getDataString());
        // Analytics.startWithFacebookAd was asked to finish the screen after the (unfilled) interstitial.
        assertTrue(settings.isFinishing());
    }
}
