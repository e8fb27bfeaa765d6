package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.app.ai.summary.R;
import com.google.gson.Gson;
import com.lib.chat.gpt.main.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ads.AdManager;
import app.prefs.AdHelperBuilder;
import config.AdConfig2;

@RunWith(RobolectricTestRunner.class)
public class BannerAdListenerTest {

    @Test
    public void dashboardBannersStayEmptyAfterNoFill() {
        AdManager.instance = null;
        InterstitialAdManager.instance = null;
        new AdHelperBuilder(RuntimeEnvironment.getApplication()).editor
                .putString("user_details", new Gson().toJson(new AdConfig2())).commit();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout adContainer = activity.findViewById(R.id.adContainer);
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(0, ((com.google.android.gms.ads.AdView) adContainer.getChildAt(0)).getChildCount());
        LinearLayout fbContainer = activity.findViewById(R.id.banner_container);
        assertEquals(1, fbContainer.getChildCount());
        assertEquals(0, ((com.facebook.ads.AdView) fbContainer.getChildAt(0)).getChildCount());
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").stream()
                .anyMatch(item -> item.msg.startsWith("event_ad_banner_load_failed") && item.msg.contains("No fill.")));
        assertFalse(activity.isFinishing());
    }
}
