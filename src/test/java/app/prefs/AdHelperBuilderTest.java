package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;
import config.AdConfig2;

@RunWith(RobolectricTestRunner.class)
public class AdHelperBuilderTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userDetailsParseOnlyOnceStored() {
        AdHelperBuilder prefs = new AdHelperBuilder(context);
        // The paywalls test the length before parsing, and nothing is stored on a fresh install.
        assertEquals(0, prefs.getUserDetails().length());
        // An empty stored string parses to null instead of throwing.
        assertNull(AppUtils.fromJson(prefs.getUserDetails(), AdConfig2.class));

        AdConfig2 user = new AdConfig2();
        user.userId = 3;
        user.isPremium = true;
        prefs.editor.putString("user_details", new Gson().toJson(user)).commit();
        // Read through a new instance to show the value was committed to storage.
        AdConfig2 read = AppUtils.fromJson(new AdHelperBuilder(context).getUserDetails(), AdConfig2.class);
        assertEquals(3, read.userId);
        assertTrue(read.isPremium);
    }

    @Test
    public void freeMessageCountStartsAtTheResourceValue() {
        AdHelperBuilder prefs = new AdHelperBuilder(context);
        // Starts at 10, the resource value, until a count is set.
        assertEquals(10, prefs.getDefaultMsgCount());
        prefs.setDefaultMsgCount(4);
        assertEquals(4, new AdHelperBuilder(context).getDefaultMsgCount());
    }

    @Test
    public void primitiveClassesParseToTheirWrapper() {
        // A primitive class parses to its wrapper, so unboxing into int works.
        int count = AppUtils.fromJson("5", int.class);
        assertEquals(5, count);
    }
}
