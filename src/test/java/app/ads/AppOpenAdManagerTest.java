package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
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
        // Cleared so the onboarding screen requests a fresh app-open ad.
        AppOpenAdManager.instance = null;
        BillingTestSupport.reset();
        BillingTestSupport.registerReturningUser();
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        BillingTestSupport.settle();

        activity.findViewById(R.id.rlContinue).performClick();
        BillingTestSupport.settle();

        boolean paywallStarted = false;
        Intent started;
        // Drains every started intent, because other activities may have been started before the
        // paywall.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            paywallStarted |= started.getComponent() != null
                    && SubscriptionActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(paywallStarted);
        assertTrue(activity.isFinishing());
        AppOpenAdManager manager = AppOpenAdManager.getInstance();
        // After a no-fill no ad is held and no load is left in progress.
        assertNull(manager.appOpenAd);
        assertFalse(manager.isLoading);
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").stream()
                .anyMatch(item -> item.msg.startsWith("event_ad_app_open_load_failed") && item.msg.contains("No fill.")));
    }

    @Test
    public void heldAdGoesStaleAfterTheIntervalAndIsRequestedAgain() throws Exception {
        AppOpenAdManager manager = new AppOpenAdManager();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Delivers a loaded ad straight to the callback, without a network request.
        manager.loadCallback.onAdLoaded(new AppOpenAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            public void show(Activity activity) {
            }
        });
        assertTrue(manager.isAdAvailable(activity));

        // appopen_interval is four seconds (app code reads the real clock).
        Thread.sleep(4100);
        // 4100 ms is just past the interval, so the held ad is reported unavailable.
        assertFalse(manager.isAdAvailable(activity));
        manager.loadAd(activity);
        // A stale ad does not block a new request; loadAd starts one.
        assertTrue(manager.isLoading);
    }
}
