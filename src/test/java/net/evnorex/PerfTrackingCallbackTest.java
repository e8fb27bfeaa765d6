package net.evnorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PerfTrackingCallbackTest {

    /**
     * The delegate completes the future so the test can wait for the asynchronous call. It closes
     * the response to release the connection.
     */
    private static Callback delegate(CompletableFuture<String> outcome) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                outcome.complete("failure");
            }

            @Override
            public void onResponse(Call call, Response response) {
                outcome.complete("response " + response.code());
                response.close();
            }
        };
    }

    @Test
    public void recordsResponseThenHandsItOn() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(201).setBody("ok"));
        server.start();
        String url = server.url("/items").toString();
        CompletableFuture<String> outcome = new CompletableFuture<>();
        // 42 is the start time stored as requestStartTimeMicros.
        PerfTrackingCallback callback = new PerfTrackingCallback(delegate(outcome), new TransportManager(), new Timer(), 42L);

        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(callback);

        // Waits up to 10 s. The recorder fields are read after the delegate ran, so they must be
        // filled before the response is handed on.
        assertEquals("response 201", outcome.get(10, TimeUnit.SECONDS));
        assertEquals(url, callback.recorder.url);
        assertEquals("GET", callback.recorder.httpMethod);
        assertEquals(201, callback.recorder.httpResponseCode);
        assertEquals(42L, callback.recorder.requestStartTimeMicros);
        assertFalse(callback.recorder.clientError);
        server.shutdown();
    }

    @Test
    public void recordsFailureAsClientError() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        String url = server.url("/items").toString();
        // Shut down before the call, so the connection is refused and onFailure runs.
        server.shutdown();
        CompletableFuture<String> outcome = new CompletableFuture<>();
        PerfTrackingCallback callback = new PerfTrackingCallback(delegate(outcome), new TransportManager(), new Timer(), 7L);

        // An empty POST body makes the recorded method POST.
        new OkHttpClient().newCall(new Request.Builder().url(url).post(okhttp3.RequestBody.create(new byte[0])).build()).enqueue(callback);

        assertEquals("failure", outcome.get(10, TimeUnit.SECONDS));
        assertEquals(url, callback.recorder.url);
        assertEquals("POST", callback.recorder.httpMethod);
        // A failure sets clientError and still builds the record, with no response code.
        assertTrue(callback.recorder.clientError);
        assertTrue(callback.recorder.built);
    }
}
