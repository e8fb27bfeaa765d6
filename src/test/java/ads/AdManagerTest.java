package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.app.ai.summary.R;
import com.google.gson.Gson;
import com.lib.chat.gpt.main.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AdHelperBuilder;
import config.AdConfig2;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Before
    public void setUp() {
        AdManager.instance = null;
        // The user row the splash screen stores; ads are only requested for a non-premium user.
        AdHelperBuilder prefs = new AdHelperBuilder(RuntimeEnvironment.getApplication());
        prefs.editor.putString("user_details", new Gson().toJson(new AdConfig2())).commit();
    }

    @Test
    public void unfilledBannerLeavesEmptyViewAndSettingsStayOpen() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout container = activity.findViewById(R.id.banner_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(0, ((com.facebook.ads.AdView) container.getChildAt(0)).getChildCount());
        assertFalse(activity.isFinishing());
    }
}
