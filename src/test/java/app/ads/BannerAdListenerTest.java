package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.app.ai.summary.R;
import com.lib.chat.gpt.main.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ads.AdManager;
import app.billing.BillingTestSupport;

@RunWith(RobolectricTestRunner.class)
public class BannerAdListenerTest {

    @Test
    public void dashboardBannersStayEmptyAfterNoFill() throws Exception {
        // Both managers are singletons; clearing them keeps ads from earlier tests out of this
        // dashboard.
        AdManager.instance = null;
        InterstitialAdManager.instance = null;
        BillingTestSupport.reset();
        BillingTestSupport.registerReturningUser();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        BillingTestSupport.settle();

        // Each container keeps exactly one AdView after no fill, and that view stays empty.
        LinearLayout adContainer = activity.findViewById(R.id.adContainer);
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(0, ((com.google.android.gms.ads.AdView) adContainer.getChildAt(0)).getChildCount());
        LinearLayout fbContainer = activity.findViewById(R.id.banner_container);
        assertEquals(1, fbContainer.getChildCount());
        assertEquals(0, ((com.facebook.ads.AdView) fbContainer.getChildAt(0)).getChildCount());
        // The failure is logged under the analytics tag, carrying the SDK's message.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").stream()
                .anyMatch(item -> item.msg.startsWith("event_ad_banner_load_failed") && item.msg.contains("No fill.")));
        assertFalse(activity.isFinishing());
    }
}
