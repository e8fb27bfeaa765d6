package com.lib.chat.gpt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.billing.BillingTestSupport;
import app.prefs.AdHelperBuilder;

/**
 * The fixed 360x800 dp screen gives the features list room to lay out rows, so position 0 has a
 * view holder to read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OnBoardingActivityTest {
    @Before
    public void setUp() throws Exception {
        BillingTestSupport.reset();
        // The splash has registered this free user; onboarding has not been shown yet.
        BillingTestSupport.registerReturningUser();
        AdHelperBuilder prefs = new AdHelperBuilder(RuntimeEnvironment.getApplication());
        // commit() writes at once, so the activity built in the test reads false and treats this
        // as the first showing.
        prefs.editor.putBoolean("is_on_boarding_shown", false).commit();
    }

    @Test
    public void showsTheFeaturesSavesTheFlagRequestsAReviewAndContinuesToThePaywall() throws Exception {
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // Lets the pending billing and background work finish before the screen is checked.
        BillingTestSupport.settle();

        assertEquals(View.VISIBLE, onBoarding.featuresLayout.getVisibility());
        assertEquals(View.GONE, onBoarding.subtitleText.getVisibility());
        String[] expected = onBoarding.getResources().getStringArray(R.array.array_on_boarding_features);
        assertEquals(expected.length, onBoarding.featuresList.getAdapter().getItemCount());
        TextView first = onBoarding.featuresList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTitle);
        assertEquals(expected[0], first.getText().toString());
        assertTrue(onBoarding.preferenceHelper.prefs.getBoolean("is_on_boarding_shown", false));

        // The review dialog is started by itself, before Continue is tapped.
        Intent review = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), review.getComponent().getClassName());

        // The screen stays open until Continue is tapped.
        assertFalse(onBoarding.isFinishing());
        onBoarding.continueButton.performClick();
        Intent next = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("openDashboard", false));
        assertTrue(onBoarding.isFinishing());
    }
}
