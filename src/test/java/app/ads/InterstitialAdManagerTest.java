package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.billing.activity.OneTimePurchaseActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lib.chat.gpt.main.activity.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;

import analytics.Analytics;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    public Activity activity;

    @Before
    public void setUp() {
        // A fresh singleton per test, so an ad set in one test cannot reach the other.
        InterstitialAdManager.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void unfilledInterstitialIsSkippedAndScreenOpensForResult() {
        InterstitialAdManager.getInstance().loadInterstitial(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // No fill leaves the ad null, so startWithAd must open the screen directly.
        assertNull(InterstitialAdManager.getInstance().interstitialAd);
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").stream()
                .anyMatch(item -> item.msg.startsWith("event_ad_interstitial_load_failed") && item.msg.contains("No fill.")));

        // With (true, false) the screen starts for a result with REQUEST_CODE and the caller stays
        // open.
        Analytics.startWithAd(activity, new Intent(activity, OneTimePurchaseActivity.class), true, false);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OneTimePurchaseActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Analytics.REQUEST_CODE, started.requestCode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void interstitialThatFailsToShowStillOpensScreenAndFinishes() {
        // An ad that did load but cannot be shown; the stand-in never loads one itself.
        InterstitialAdManager.getInstance().interstitialAd = new InterstitialAd() {
            public FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                // Fails from inside show(), as the SDK reports through the content callback rather
                // than by throwing.
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "Internal error.", "com.google.android.gms.ads"));
            }
        };

        // With (false, true) the screen starts normally and the caller finishes, even though the
        // ad failed.
        Analytics.startWithAd(activity, new Intent(activity, DashboardActivity.class), false, true);

        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // An exact match: the show failure is logged with no message appended.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").stream()
                .anyMatch(item -> item.msg.equals("event_ad_interstitial_show_failed")));
    }
}
