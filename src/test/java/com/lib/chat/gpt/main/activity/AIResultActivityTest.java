package com.lib.chat.gpt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.chat.ChatTestSupport;
import app.prefs.AdHelperBuilder;

@RunWith(RobolectricTestRunner.class)
public class AIResultActivityTest {
    /**
     * Rebuilt in setUp, so each test starts from the same summary prompt.
     */
    public Intent intent;

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startServer();
        intent = new Intent(RuntimeEnvironment.getApplication(), AIResultActivity.class);
        intent.putExtra("msg", "write a summary for Hello there. & keep the tone Formal");
    }

    @After
    public void tearDown() {
        ChatTestSupport.stopServer();
    }

    @Test
    public void offlineShowsTheToastAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AIResultActivity result = Robolectric.buildActivity(AIResultActivity.class, intent).setup().get();

        assertEquals("You are not connected to Internet.", ShadowToast.getTextOfLatestToast());
        // Nothing is sent, so the typing indicator never shows.
        assertEquals(View.GONE, result.typingView.getVisibility());
    }

    @Test
    public void unreachableServerShowsTheErrorAndSavesNothing() throws Exception {
        // The server is stopped before the activity starts, so the request fails to connect.
        ChatTestSupport.stopServer();
        final AIResultActivity result = Robolectric.buildActivity(AIResultActivity.class, intent).setup().get();
        // The failure arrives off the main thread; waiting for the indicator to hide marks its
        // end.
        ChatTestSupport.waitFor(() -> result.typingView.getVisibility() == View.GONE);

        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("Error :- "));
        AdHelperBuilder prefs = new AdHelperBuilder(result);
        // A failure saves no history and spends no message, so the count stays at 10.
        assertEquals("[]", prefs.getResultHistory());
        assertEquals(10, prefs.getDefaultMsgCount());
    }
}
