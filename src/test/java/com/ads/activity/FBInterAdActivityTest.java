package com.ads.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class FBInterAdActivityTest {

    @Test
    public void unfilledInterstitialShowsErrorToastAndScreenStays() {
        // With no AdManager instance the interstitial gets no fill; the activity must stay open
        // and show the load error.
        AdManager.instance = null;
        FBInterAdActivity activity = Robolectric.buildActivity(FBInterAdActivity.class).setup().get();
        // The error toast is posted to the main looper, so idle the looper before checking it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Error loading ad: No fill", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
