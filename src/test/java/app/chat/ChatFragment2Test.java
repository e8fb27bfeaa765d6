package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import android.widget.TextView;

import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AdHelperBuilder;
import chat.server.ChatCompletionsServer;

@RunWith(RobolectricTestRunner.class)
public class ChatFragment2Test {
    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ChatTestSupport.stopServer();
    }

    @Test
    public void suggestionIsSentAndTheComputedReplyShows() throws Exception {
        final ChatFragment2 chat = ChatTestSupport.host(new ChatFragment2());
        // The key loaded at start-up. The later tests check that a fetch ending afterwards leaves
        // it as it is.
        assertEquals("params_value", chat.apiKey);
        chat.suggestion1.performClick();
        String prompt = chat.suggestion1.getText().toString().trim();
        // Tapping a suggestion only fills the input with its trimmed text. Sending needs the
        // separate click below.
        assertEquals(prompt, chat.messageInput.getText().toString());

        chat.sendButton.performClick();
        // Two entries: the sent prompt and the reply.
        ChatTestSupport.waitFor(() -> chat.messages.size() == 2);

        String reply = ChatCompletionsServer.reply(prompt);
        assertEquals(reply, chat.messages.get(1).message.content);
        TextView shown = chat.chatList.getLayoutManager().findViewByPosition(1).findViewById(R.id.txtLeftViewMsg);
        assertEquals(reply, shown.getText().toString());
        // The double space is part of the expected text. Each send uses one free message, so 10
        // becomes 9.
        assertEquals("You have  9 free messages left. ", chat.freeMsgCount.getText().toString());

        chat.messageInput.setText("Hello there.");
        chat.sendButton.performClick();
        ChatTestSupport.waitFor(() -> chat.messages.size() == 4);
        for (int i = 0; i < chat.chatList.getChildCount(); i++) {
            View row = chat.chatList.getChildAt(i);
            int position = chat.chatList.getChildAdapterPosition(row);
            // After the second exchange only the newest reply, at position 3, shows the premium
            // row. Only rows currently attached to the list are checked.
            assertEquals("row " + position, position == 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.llRowPremium).getVisibility());
        }
    }

    @Test
    public void closingThePaywallUnblocksTheSendButton() throws Exception {
        ChatFragment2 chat = ChatTestSupport.host(new ChatFragment2());
        chat.sendButton.setEnabled(false);
        Intent paywall = new Intent(chat.getActivity(), SubscriptionActivity.class);
        chat.subscriptionLauncher.launch(paywall, null);
        shadowOf(chat.getActivity()).receiveResult(paywall, Activity.RESULT_CANCELED, null);
        // A cancelled paywall still re-enables sending.
        assertTrue(chat.sendButton.isEnabled());
        // Closing the paywall creates no message list.
        assertNull(chat.messages);
    }

    @Test
    public void premiumUserWithoutCreditPlanSharesARow() throws Exception {
        // The premium user is stored before hosting, so the screen reads it at start.
        new AdHelperBuilder(RuntimeEnvironment.getApplication()).editor
                .putString("user_details", "{\"userId\":1,\"deviceId\":\"device-1\",\"isPremium\":true}").commit();
        final ChatFragment2 chat = ChatTestSupport.host(new ChatFragment2());
        chat.messageInput.setText("Hello there.");
        chat.sendButton.performClick();
        ChatTestSupport.waitFor(() -> chat.messages.size() == 2);
        // A premium user has no credit plan, yet the reply row can still be shared.
        assertEquals(null, chat.creditPlan);

        chat.chatList.getLayoutManager().findViewByPosition(1).findViewById(R.id.imvShareMsg).performClick();
        Intent chooser = shadowOf(chat.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void configFetchEndingAfterTheScreenIsGoneIsIgnored() throws Exception {
        ChatFragment2 chat = ChatTestSupport.host(new ChatFragment2());
        // The screen is removed first. A fetch that succeeds or fails afterwards must neither
        // throw nor change the key.
        chat.getParentFragmentManager().beginTransaction().remove(chat).commitNow();
        new ConfigFetchListener(chat, FirebaseRemoteConfig.getInstance()).onComplete(Tasks.forResult(true));
        new ConfigFetchListener(chat, FirebaseRemoteConfig.getInstance()).onComplete(Tasks.<Boolean>forException(new Exception("offline")));
        assertEquals("params_value", chat.apiKey);
    }

    @Test
    public void errorAnswerShowsItsMessage() throws Exception {
        ChatFragment2 chat = ChatTestSupport.host(new ChatFragment2());
        // An empty key makes the server answer with an error, and its message is shown word for
        // word in a toast.
        chat.apiKey = "";
        chat.messageInput.setText("Hello");
        chat.sendLayout.performClick();
        ChatTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("No API key provided. Send it in the Authorization header as \"Bearer <key>\".", ShadowToast.getTextOfLatestToast());
    }
}
