package com.lib.chat.gpt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.ai.summary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ai.create.AiCreateFragment;
import app.ai.create.CreateAiFragmentTest;
import app.billing.BillingTestSupport;
import app.chat.ChatTestSupport;
import app.chat.fragment.ResultFragment;
import app.prefs.AdHelperBuilder;
import chat.server.ChatCompletionsServer;

@RunWith(RobolectricTestRunner.class)
public class AICreateActivityTest {
    @Before
    public void setUp() throws Exception {
        // Each test gets its own local chat server, stopped in tearDown.
        ChatTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ChatTestSupport.stopServer();
    }

    /**
     * settle runs the pending billing work, after which the form fragment sits in fmContainer.
     * Returns null if it is not attached.
     */
    public static AiCreateFragment openForm(AICreateActivity form) throws Exception {
        BillingTestSupport.settle();
        return (AiCreateFragment) form.getSupportFragmentManager().findFragmentById(R.id.fmContainer);
    }

    @Test
    public void summaryFormOpensTheResultWhichTypesTheAnswerAndSavesItToHistory() throws Exception {
        AICreateActivity form = Robolectric.buildActivity(AICreateActivity.class).setup().get();
        AiCreateFragment fragment = openForm(form);
        fragment.summaryTextInput.setText("The meeting moved to Friday. Bring the report.");
        // Child 1 of the tone row is the Friendly tone, as the prompt below shows.
        fragment.toneLayout.getChildAt(1).performClick();
        fragment.writeForMeButton.performClick();

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(AIResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(form.isFinishing());
        // The shape is "write a summary for <text> & keep the tone <tone>". The server's reply
        // depends on this exact string.
        String prompt = "write a summary for The meeting moved to Friday. Bring the report. & keep the tone Friendly";
        assertEquals(prompt, next.getStringExtra("msg"));

        final AIResultActivity result = Robolectric.buildActivity(AIResultActivity.class, next).setup().get();
        final AdHelperBuilder prefs = new AdHelperBuilder(result);
        // The request runs off the main thread; "[]" means empty history, so this waits until the
        // answer is saved.
        ChatTestSupport.waitFor(() -> !prefs.getResultHistory().equals("[]"));
        // A minute of main-looper time lets the typing animation write out the whole answer.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);

        String answer = ChatCompletionsServer.reply(prompt);
        assertEquals(answer, result.resultView.getText().toString());
        // One message is spent, so the count drops from 10 to 9; a failed request leaves it at 10.
        assertEquals(9, prefs.getDefaultMsgCount());
        ResultFragment history = ChatTestSupport.host(new ResultFragment());
        assertEquals(1, history.templates.size());
        assertEquals(answer, history.templates.get(0).content);
    }

    @Test
    public void emptySummaryShowsItsErrorAndOpensNothing() throws Exception {
        AICreateActivity form = Robolectric.buildActivity(AICreateActivity.class).setup().get();
        AiCreateFragment fragment = openForm(form);
        fragment.writeForMeButton.performClick();

        // Empty input puts an error on the field and opens nothing.
        assertEquals("Please enter text of which you want to generate summary", fragment.summaryTextInput.getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void mealFormWithoutStoredUserSendsOnThePlanCredits() throws Exception {
        BillingTestSupport.registerReturningUser();
        // With a saved plan, the meal form sends even though no user is stored for it.
        BillingTestSupport.savePlan(1, 3);
        // The app name selects the meal form instead of the summary form.
        CreateAiFragmentTest.NamedAppActivity.appName = "AI Meal Planner";
        AICreateActivity form = Robolectric.buildActivity(CreateAiFragmentTest.NamedAppActivity.class).setup().get();
        AiCreateFragment fragment = openForm(form);
        fragment.goalInput.setText("lose weight");
        fragment.ageInput.setText("30");
        fragment.heightInput.setText("180 cm");
        fragment.preferencesInput.setText("vegetarian");
        fragment.writeForMeButton.performClick();

        Intent next = shadowOf(form).getNextStartedActivity();
        // The fragment builds this wording, including the spaces before commas; keep the two in
        // step.
        assertEquals("Plan Meals for me, my Age is 30 , Height is 180 cm and Goal is to lose weight and Eating preferences is vegetarian , also suggest me how many calories and protein I should be consuming.",
                next.getStringExtra("msg"));
    }
}
