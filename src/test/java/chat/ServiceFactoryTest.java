package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lib.chat.gpt.main.model.request.ChatRequest;
import com.lib.chat.gpt.main.model.response.ChatMsgData;
import com.lib.chat.gpt.main.model.response.ChatResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import chat.server.ChatCompletionsServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {
    /**
     * A real activity gives the factory a context with system services and a window for the
     * keyboard and share calls.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * This builds a minimal request: unset fields stay null, and temperature shows up as 0.0 in
     * the serialized body below.
     */
    static ChatRequest request(String text) {
        ChatRequest request = new ChatRequest();
        request.model = "gpt-3.5-turbo";
        request.max_tokens = 200;
        ChatMsgData message = new ChatMsgData();
        message.role = "user";
        message.content = text;
        request.messages = new ArrayList<>();
        request.messages.add(message);
        return request;
    }

    @Test
    public void requestAndAnswerGoThroughTheJsonConvertersAndTheInterceptor() throws Exception {
        MockWebServer web = new MockWebServer();
        web.enqueue(new MockResponse().setBody("{\"choices\":[{\"message\":{\"role\":\"assistant\",\"content\":\"Hi\"}}],\"usage\":{\"prompt_tokens\":1,\"completion_tokens\":1,\"total_tokens\":2}}"));
        web.start();
        // The base URL ends in a slash, so the relative path chat/completions resolves under /v1/.
        Response<ChatResp> response = ServiceFactory.createService(activity, web.url("/v1/").toString()).chatCompletion("Bearer key", request("Hello")).execute();
        RecordedRequest sent = web.takeRequest();
        web.shutdown();

        assertEquals("POST /v1/chat/completions HTTP/1.1", sent.getRequestLine());
        assertEquals("Bearer key", sent.getHeader("Authorization"));
        assertEquals("application/json", sent.getHeader("Accept"));
        assertEquals("application/json; charset=UTF-8", sent.getHeader("Content-Type"));
        // This exact string fixes field order, the 0.0 temperature and the omission of null
        // fields, all set by the JSON converter.
        assertEquals("{\"model\":\"gpt-3.5-turbo\",\"messages\":[{\"role\":\"user\",\"content\":\"Hello\"}],\"temperature\":0.0,\"max_tokens\":200}", sent.getBody().readUtf8());
        assertEquals("Hi", response.body().choices.get(0).message.content);
        assertEquals(2, response.body().usage.total_tokens);
        // The logging interceptor writes the Authorization line, but the key itself must never
        // reach the log.
        assertTrue(ShadowLog.getLogsForTag("response").stream().anyMatch(log -> log.msg.startsWith("Authorization: ")));
        assertTrue(ShadowLog.getLogsForTag("response").stream().noneMatch(log -> log.msg.contains("Bearer key")));
    }

    @Test
    public void anEmptyKeyIsRefusedAndTheBaseUrlMustEndInSlash() throws Exception {
        ChatCompletionsServer server = ChatCompletionsServer.start();
        // "Bearer " with an empty key still goes out, and the local server answers 401 the way the
        // real API does.
        Response<ChatResp> response = ServiceFactory.createService(activity, server.baseUrl()).emailCompletion("Bearer ", request("Hello")).execute();
        server.stop();
        assertEquals(401, response.code());
        assertTrue(response.errorBody().string().startsWith("{\"error\":{\"message\":\"No API key provided."));

        try {
            // Without the trailing slash, createService throws before anything is built.
            ServiceFactory.createService(activity, "http://localhost/v1");
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("baseUrl must end in /: http://localhost/v1", expected.getMessage());
        }
    }

    @Test
    public void networkCheckAndShare() {
        assertTrue(ServiceFactory.isNetworkAvailable(activity));
        // With no active network info, isNetworkAvailable must report offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ServiceFactory.isNetworkAvailable(activity));

        // No view has focus here, and hiding the keyboard must not throw.
        ServiceFactory.hideKeyboard(activity);
        ServiceFactory.shareApp(activity, "event_app_share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with a store link built from the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
    }
}
