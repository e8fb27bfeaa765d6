package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;
import com.google.gson.Gson;
import com.lib.chat.gpt.main.activity.OnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.prefs.AdHelperBuilder;
import config.AdConfig2;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdManagerTest {

    @Test
    public void continueWithoutAppOpenAdRequestsOneAndOpensPaywall() {
        AppOpenAdManager.instance = null;
        new AdHelperBuilder(RuntimeEnvironment.getApplication()).editor
                .putString("user_details", new Gson().toJson(new AdConfig2())).commit();
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.rlContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();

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
