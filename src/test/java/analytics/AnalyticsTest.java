package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.ai.summary.R;
import com.google.gson.Gson;
import com.lib.chat.gpt.main.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdManager;
import app.prefs.AdHelperBuilder;
import config.AdConfig2;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void privacyRowOpensPageAfterUnfilledInterstitialAndClosesSettings() {
        AdManager.instance = null;
        new AdHelperBuilder(RuntimeEnvironment.getApplication()).editor
                .putString("user_details", new Gson().toJson(new AdConfig2())).commit();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.llPrivacyPolicy).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), started.getDataString());
        assertTrue(activity.isFinishing());
    }
}
