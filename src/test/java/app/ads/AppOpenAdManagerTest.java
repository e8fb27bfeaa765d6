package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;
import com.lib.chat.gpt.main.activity.OnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.billing.BillingTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdManagerTest {

    @Test
    public void continueWithoutAppOpenAdRequestsOneAndOpensPaywall() throws Exception {
        AppOpenAdManager.instance = null;
        BillingTestSupport.reset();
        BillingTestSupport.registerReturningUser();
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        BillingTestSupport.settle();

        activity.findViewById(R.id.rlContinue).performClick();
        BillingTestSupport.settle();

        boolean paywallStarted = false;
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            paywallStarted |= started.getComponent() != null
                    && SubscriptionActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(paywallStarted);
        assertTrue(activity.isFinishing());
        AppOpenAdManager manager = AppOpenAdManager.getInstance();
        assertNull(manager.appOpenAd);
        assertFalse(manager.isLoading);
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").stream()
                .anyMatch(item -> item.msg.startsWith("event_ad_app_open_load_failed") && item.msg.contains("No fill.")));
    }
}
