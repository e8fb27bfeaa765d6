package app.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.app.ai.summary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ChatTestSupport.stopServer();
    }

    @Test
    public void messageGoesOutAndTheComputedReplyShows() throws Exception {
        final ChatFragment chat = ChatTestSupport.host(new ChatFragment());
        // A stored free user starts at 10 messages. The double space belongs to the text.
        assertEquals("You have  10 free messages left. ", chat.freeMessageText.getText().toString());

        chat.messageEdit.setText("Summarise the water cycle.");
        chat.sendLayout.performClick();
        ChatTestSupport.waitFor(() -> chat.chatDataList.size() == 2);

        // The reply is computed from the prompt: 4 words and 1 sentence, then the prompt itself.
        String reply = "You wrote 4 words in 1 sentence: Summarise the water cycle.";
        assertEquals(reply, chat.chatDataList.get(1).message.content);
        TextView shown = chat.chatRecyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.txtLeftViewMsg);
        assertEquals(reply, shown.getText().toString());
        assertEquals("You have  9 free messages left. ", chat.freeMessageText.getText().toString());
    }

    @Test
    public void remoteConfigGivesTheKeyAndAFailedFetchKeepsIt() throws Exception {
        ChatFragment chat = ChatTestSupport.host(new ChatFragment());
        assertEquals("params_value", chat.apiToken);

        chat.apiToken = "kept";
        // A failed fetch keeps the current key and shows the connection toast.
        new ParamsTaskListener(chat, FirebaseRemoteConfig.getInstance()).onComplete(Tasks.<Boolean>forException(new Exception("offline")));
        assertEquals("kept", chat.apiToken);
        assertEquals("Connection error. Please check your internet connection!", ShadowToast.getTextOfLatestToast());

        // Once the screen is removed, neither outcome of a fetch changes the key.
        chat.getParentFragmentManager().beginTransaction().remove(chat).commitNow();
        new ParamsTaskListener(chat, FirebaseRemoteConfig.getInstance()).onComplete(Tasks.forResult(true));
        new ParamsTaskListener(chat, FirebaseRemoteConfig.getInstance()).onComplete(Tasks.<Boolean>forException(new Exception("offline")));
        assertEquals("kept", chat.apiToken);
    }

    @Test
    public void errorAnswerShowsItsMessage() throws Exception {
        ChatFragment chat = ChatTestSupport.host(new ChatFragment());
        chat.apiToken = "";
        chat.messageEdit.setText("Hello");
        chat.sendLayout.performClick();
        ChatTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("No API key provided. Send it in the Authorization header as \"Bearer <key>\".", ShadowToast.getTextOfLatestToast());
        // Only the sent message stays. An error answer adds no reply entry.
        assertEquals(1, chat.chatDataList.size());
    }

    @Test
    public void offlineShowsTheToast() throws Exception {
        ChatFragment chat = ChatTestSupport.host(new ChatFragment());
        ConnectivityManager connectivity = (ConnectivityManager) chat.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, send shows the offline toast at once, with no waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        chat.messageEdit.setText("Hello");
        chat.sendLayout.performClick();

        assertEquals("You are not connected to Internet.", ShadowToast.getTextOfLatestToast());
    }
}
