package app.ai.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.ai.summary.R;
import com.lib.chat.gpt.main.activity.AICreateActivity;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.billing.BillingTestSupport;
import app.chat.ChatTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CreateAiFragmentTest {
    /** The form host as built for an app named appName (e.g. "AI Email Writer", the v1 email variant). */
    public static class NamedAppActivity extends AICreateActivity {
        /**
         * Static because Robolectric creates the activity; set it before buildActivity.
         */
        public static String appName;
        public Resources namedResources;

        @Override
        public Resources getResources() {
            // Built once and cached, because getResources is called many times.
            if (namedResources == null) {
                Resources base = super.getResources();
                // Wraps the real resources so only app_name changes; every other lookup goes to
                // the base.
                namedResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.app_name ? appName : super.getString(id);
                    }
                };
            }
            return namedResources;
        }
    }

    /** Hosts the form as a system-restored activity does: the fragment is added only on a fresh start. */
    public static class RestoringHost extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_ai_create);
            // On recreate the fragment manager restores the fragment itself, so adding it again
            // would stack a second form.
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().add(R.id.fmContainer, new CreateAiFragment("Write newsletter on Cats", 1)).commitNow();
        }
    }

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startServer();
        // The preferences file is named by app_name, so this app keeps its own stored user.
        RuntimeEnvironment.getApplication().getSharedPreferences("AI Email Writer", Context.MODE_PRIVATE).edit()
                .putString("user_details", "{\"userId\":1,\"deviceId\":\"device-1\",\"isPremium\":false}").commit();
    }

    @After
    public void tearDown() {
        ChatTestSupport.stopServer();
    }

    @Test
    public void emailFormBuildsItsPromptFromFieldsAndSelectedChips() throws Exception {
        NamedAppActivity.appName = "AI Email Writer";
        NamedAppActivity form = Robolectric.buildActivity(NamedAppActivity.class).setup().get();
        BillingTestSupport.settle();
        CreateAiFragment fragment = (CreateAiFragment) form.getSupportFragmentManager().findFragmentById(R.id.fmContainer);
        assertEquals("Create with AI", ((Toolbar) form.findViewById(R.id.toolbar)).getTitle().toString());

        fragment.fromNameInput.setText("Alice");
        fragment.toNameInput.setText("Bob");
        fragment.topicInput.setText("the launch date");
        // One chip view per tone item, in list order, so the child index matches the item index.
        assertEquals(fragment.toneItems.size(), fragment.toneWrap.getChildCount());
        // Tone index 1 is Friendly and length index 2 is Long, as the expected prompt shows.
        fragment.toneWrap.getChildAt(1).performClick();
        fragment.lengthWrap.getChildAt(2).performClick();
        assertTrue(fragment.toneItems.get(1).selected);
        // Choosing a chip clears the one selected before it.
        assertFalse(fragment.toneItems.get(0).selected);
        TextView chip = fragment.toneWrap.getChildAt(1).findViewById(R.id.txtToneTitle);
        // The selected chip shows its label in deep_blue.
        assertEquals(form.getResources().getColor(R.color.deep_blue), chip.getCurrentTextColor());

        fragment.writeForMeButton.performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(AIResultActivity.class.getName(), next.getComponent().getClassName());
        // The fields and chip labels are joined with " & "; the subject extra is the raw topic.
        assertEquals("Write an email to Bob from Alice regarding the launch date & keep the tone Friendly & length Long",
                next.getStringExtra("msg"));
        assertEquals("the launch date", next.getStringExtra("subject"));
    }

    @Test
    public void newsletterWithoutStoredUserSendsTheTopicAndTheFirstChipsOnPlanCredits() throws Exception {
        BillingTestSupport.registerReturningUser();
        // A plan for user 1 with 3 credits left lets the request go through on plan credits.
        BillingTestSupport.savePlan(1, 3);
        // This app name reads a different preferences file, which setUp left empty.
        NamedAppActivity.appName = "AI Newsletter Writer";
        NamedAppActivity form = Robolectric.buildActivity(NamedAppActivity.class).setup().get();
        BillingTestSupport.settle();
        CreateAiFragment fragment = (CreateAiFragment) form.getSupportFragmentManager().findFragmentById(R.id.fmContainer);
        fragment.topicInput.setText("garden birds");
        fragment.writeForMeButton.performClick();

        Intent next = shadowOf(form).getNextStartedActivity();
        // With no chip clicked, the first tone item is the one sent.
        assertEquals("Write a Newsletter on garden birds and keep the tone " + fragment.toneItems.get(0).label, next.getStringExtra("msg"));
    }

    @Test
    public void aRestoredFormKeepsItsTypeAndTopic() {
        // recreate() rebuilds the activity with saved state, so the fragment comes back from the
        // manager, not the constructor.
        ActivityController<RestoringHost> host = Robolectric.buildActivity(RestoringHost.class).setup().recreate();
        CreateAiFragment fragment = (CreateAiFragment) host.get().getSupportFragmentManager().findFragmentById(R.id.fmContainer);
        assertEquals(1, fragment.contentType);
        // The topic parsed from "Write newsletter on Cats" is " cats": lower-cased and with its
        // leading space kept.
        assertEquals(" cats", fragment.topic);
    }
}
