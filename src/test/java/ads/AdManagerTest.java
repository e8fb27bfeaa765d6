package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.ai.summary.R;
import com.google.gson.Gson;
import com.lib.chat.gpt.main.activity.DashboardActivity;
import com.lib.chat.gpt.main.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.billing.BillingTestSupport;
import app.chat.ChatFragment2;
import app.prefs.AdHelperBuilder;
import chat.ServiceFactory;
import config.AdConfig2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Before
    public void setUp() {
        // Clears the singleton, so each test builds a manager against this test's preferences.
        AdManager.instance = null;
        // The user row the splash screen stores; ads are only requested for a non-premium user.
        AdHelperBuilder prefs = new AdHelperBuilder(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the activity reads this user when it is created.
        prefs.editor.putString("user_details", new Gson().toJson(new AdConfig2())).commit();
    }

    @Test
    public void unfilledBannerLeavesEmptyViewAndSettingsStayOpen() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idles the main looper so the banner's load result arrives before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout container = activity.findViewById(R.id.banner_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        // On no fill the AdView stays in the container but never gets content.
        assertEquals(0, ((com.facebook.ads.AdView) container.getChildAt(0)).getChildCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unfilledInterstitialLoadedWithoutCallbackIsIgnored() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Reset after setup, so this manager holds nothing the activity loaded.
        AdManager.instance = null;
        // A null callback must be tolerated when the load fails.
        AdManager.getInstance().loadInterstitial(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unfilledInterstitialStillSendsTheEssayMessage() throws Exception {
        BillingTestSupport.reset();
        BillingTestSupport.registerReturningUser();
        // Two free messages used: the next send goes through an interstitial first.
        new AdHelperBuilder(RuntimeEnvironment.getApplication()).setDefaultMsgCount(8);
        MockWebServer server = new MockWebServer();
        // The chat request gets a 500, so only the local side of the send is checked.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        String baseUrl = ServiceFactory.BASE_URL;
        // Points the chat service at the mock server; the finally block restores it so later tests
        // are unaffected.
        ServiceFactory.BASE_URL = server.url("/v1/").toString();
        try {
            DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            ChatFragment2 chat = new ChatFragment2();
            activity.currentFragment = chat;
            activity.showFragment();
            BillingTestSupport.settle();

            ((EditText) chat.rootView.findViewById(R.id.eTextMsg)).setText("Write about rivers");
            chat.rootView.findViewById(R.id.imvSendMsg).performClick();

            assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").stream()
                    .anyMatch(item -> item.msg.startsWith("event_app_chat_inter_ad_showing")));
            // The user's message is listed first even though the ad did not fill.
            assertEquals("Write about rivers", chat.messages.get(0).message.content);
            // A failed interstitial must not leave the send button disabled.
            assertTrue(chat.sendButton.isEnabled());
            assertFalse(activity.isFinishing());
            // Let the server's answer land inside this test.
            server.takeRequest();
            BillingTestSupport.settle();
        } finally {
            ServiceFactory.BASE_URL = baseUrl;
            server.shutdown();
        }
    }
}
