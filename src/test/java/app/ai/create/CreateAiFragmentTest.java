package app.ai.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;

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

import app.billing.BillingTestSupport;
import app.chat.ChatTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CreateAiFragmentTest {
    /** The form host as built for an app whose name holds "Email" (the v1 email variant). */
    public static class EmailAppActivity extends AICreateActivity {
        public Resources emailResources;

        @Override
        public Resources getResources() {
            if (emailResources == null) {
                Resources base = super.getResources();
                emailResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.app_name ? "AI Email Writer" : super.getString(id);
                    }
                };
            }
            return emailResources;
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
        EmailAppActivity form = Robolectric.buildActivity(EmailAppActivity.class).setup().get();
        BillingTestSupport.settle();
        CreateAiFragment fragment = (CreateAiFragment) form.getSupportFragmentManager().findFragmentById(R.id.fmContainer);
        assertEquals("Create with AI", ((Toolbar) form.findViewById(R.id.toolbar)).getTitle().toString());

        fragment.fromNameInput.setText("Alice");
        fragment.toNameInput.setText("Bob");
        fragment.topicInput.setText("the launch date");
        assertEquals(fragment.toneItems.size(), fragment.toneWrap.getChildCount());
        fragment.toneWrap.getChildAt(1).performClick();
        fragment.lengthWrap.getChildAt(2).performClick();
        assertTrue(fragment.toneItems.get(1).selected);
        assertFalse(fragment.toneItems.get(0).selected);
        TextView chip = fragment.toneWrap.getChildAt(1).findViewById(R.id.txtToneTitle);
        assertEquals(form.getResources().getColor(R.color.deep_blue), chip.getCurrentTextColor());

        fragment.writeForMeButton.performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(AIResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Write an email to Bob from Alice regarding the launch date & keep the tone Friendly & length Long",
                next.getStringExtra("msg"));
        assertEquals("the launch date", next.getStringExtra("subject"));
    }
}
