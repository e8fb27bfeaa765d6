package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.app.ai.summary.R;
import com.billing.activity.FetchPlansActivity;
import com.lib.chat.gpt.main.activity.AICreateActivity;
import com.lib.chat.gpt.main.activity.AIResultActivity;
import com.lib.chat.gpt.main.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.ai.create.AiCreateFragment;
import app.billing.BillingTestSupport;
import app.chat.fragment.CreateFragment;
import app.chat.fragment.ResultFragment;
import app.prefs.AdHelperBuilder;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ChatTestSupport.stopServer();
    }

    @Test
    public void aCardAndATopicOpenTheAiForm() throws Exception {
        HomeFragment home = ChatTestSupport.host(new HomeFragment());
        ShadowActivity shadow = shadowOf(home.getActivity());
        home.cvCreateAIEmail.performClick();
        Intent card = shadow.getNextStartedActivity();
        assertEquals(AICreateActivity.class.getName(), card.getComponent().getClassName());
        // The card opens the form without a "type" extra.
        assertFalse(card.hasExtra("type"));
        home.createAiFab.performClick();
        assertEquals(AICreateActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.llSetting.performClick();
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.cvBuyPremium.performClick();
        assertEquals(FetchPlansActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // After hosting, the create screen fills fmContainerHome.
        CreateFragment create = (CreateFragment) home.getActivity().getSupportFragmentManager().findFragmentById(R.id.fmContainerHome);
        create.topicList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent topic = shadow.getNextStartedActivity();
        assertEquals(AICreateActivity.class.getName(), topic.getComponent().getClassName());
        // The first topic row passes its title as the "topic" extra.
        assertEquals("Summarize an article", topic.getStringExtra("topic"));

        // Opening the form with that intent prefills the summary input with the topic.
        AICreateActivity form = Robolectric.buildActivity(AICreateActivity.class, topic).setup().get();
        BillingTestSupport.settle();
        AiCreateFragment fragment = (AiCreateFragment) form.getSupportFragmentManager().findFragmentById(R.id.fmContainer);
        assertEquals("Summarize an article", fragment.summaryTextInput.getText().toString());
    }

    @Test
    public void theFirstCreateScreenStaysOffTheBackStack() throws Exception {
        HomeFragment home = ChatTestSupport.host(new HomeFragment());
        FragmentManager manager = home.getParentFragmentManager();
        // Detaching and reattaching rebuilds the view. The create screen must come back without
        // adding a back-stack entry.
        manager.beginTransaction().detach(home).commitNow();
        manager.beginTransaction().attach(home).commitNow();
        BillingTestSupport.settle();
        assertEquals(0, manager.getBackStackEntryCount());
        assertTrue(manager.findFragmentById(R.id.fmContainerHome) instanceof CreateFragment);
    }

    @Test
    public void historyTabListsSavedResultsAndARowReopensItsText() throws Exception {
        new AdHelperBuilder(RuntimeEnvironment.getApplication())
                .setResultHistory("[{\"title\":\"\",\"content\":\"A short saved summary.\",\"type\":0}]");
        HomeFragment home = ChatTestSupport.host(new HomeFragment());
        // Position 1 is the history tab.
        home.rvTabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        BillingTestSupport.settle();
        assertTrue(home.tabs.get(1).selected);
        assertFalse(home.tabs.get(0).selected);

        ResultFragment history = (ResultFragment) home.getActivity().getSupportFragmentManager().findFragmentById(R.id.fmContainerHome);
        history.templateList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reopen = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(AIResultActivity.class.getName(), reopen.getComponent().getClassName());

        AIResultActivity result = Robolectric.buildActivity(AIResultActivity.class, reopen).setup().get();
        BillingTestSupport.settle();
        assertEquals("A short saved summary.", result.resultView.getText().toString());
        // Reopening a saved result leaves the stored history unchanged and adds no duplicate.
        assertEquals("[{\"title\":\"\",\"content\":\"A short saved summary.\",\"type\":0}]", result.prefsHelper.getResultHistory());
    }
}
