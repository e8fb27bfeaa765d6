package app.chat;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.app.ai.summary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        assertEquals("params_value", chat.apiKey);
        chat.suggestion1.performClick();
        String prompt = chat.suggestion1.getText().toString().trim();
        assertEquals(prompt, chat.messageInput.getText().toString());

        chat.sendButton.performClick();
        ChatTestSupport.waitFor(() -> chat.messages.size() == 2);

        String reply = ChatCompletionsServer.reply(prompt);
        assertEquals(reply, chat.messages.get(1).message.content);
        TextView shown = chat.chatList.getLayoutManager().findViewByPosition(1).findViewById(R.id.txtLeftViewMsg);
        assertEquals(reply, shown.getText().toString());
        assertEquals("You have  9 free messages left. ", chat.freeMsgCount.getText().toString());
    }

    @Test
    public void errorAnswerShowsItsMessage() throws Exception {
        ChatFragment2 chat = ChatTestSupport.host(new ChatFragment2());
        chat.apiKey = "";
        chat.messageInput.setText("Hello");
        chat.sendLayout.performClick();
        ChatTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("No API key provided. Send it in the Authorization header as \"Bearer <key>\".", ShadowToast.getTextOfLatestToast());
    }
}
