package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;
import com.lib.chat.gpt.main.activity.OnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.billing2.UserDetailsLoader;
import config.AdConfig2;
import db.AppDatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdManagerTest {

    @Test
    public void continueWithoutAppOpenAdRequestsOneAndOpensPaywall() throws Exception {
        AppOpenAdManager.instance = null;
        AppDatabaseManager.instance = null;
        // The user row is registered as the splash screen does it.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(splash.getContentResolver(), "android_id", "device-1");
        List<AdConfig2> users = new ArrayList<>();
        new UserDetailsLoader(splash, (id, user) -> users.add(user)).new RegisterUserTask(false, false).execute();
        for (int i = 0; i < 500 && users.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        activity.findViewById(R.id.rlContinue).performClick();
        ShadowLooper.idleMainLooper();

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
