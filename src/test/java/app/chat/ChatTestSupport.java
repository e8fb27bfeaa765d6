package app.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.billing.BillingTestSupport;
import app.prefs.AdHelperBuilder;
import chat.ServiceFactory;
import chat.server.ChatCompletionsServer;

/**
 * Shared set-up of the chat tests: the local chat-completions stand-in behind ServiceFactory, a
 * stored free user, a chat screen hosted in an activity, and waiting for answers.
 */
public final class ChatTestSupport {
    public static ChatCompletionsServer server;

    public static void startServer() throws Exception {
        // Billing state is reset so nothing from an earlier test carries over.
        BillingTestSupport.reset();
        server = ChatCompletionsServer.start();
        // Must be set before host builds the screen, so its requests go to this server.
        ServiceFactory.BASE_URL = server.baseUrl();
        // A stored free user with userId 1. Tests that need a premium user overwrite this after
        // startServer.
        new AdHelperBuilder(RuntimeEnvironment.getApplication()).editor
                .putString("user_details", "{\"userId\":1,\"deviceId\":\"device-1\",\"isPremium\":false}").commit();
    }

    public static void stopServer() {
        server.stop();
    }

    public static <F extends Fragment> F host(F fragment) throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Lets start-up work finish before the caller asserts on the screen.
        BillingTestSupport.settle();
        return fragment;
    }

    /** Lets the main looper run (answers arrive on it) until the condition holds, then types out. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds, advancing the looper clock each time.
        // Unlike await, nothing is asserted here, so the caller's checks report a timeout.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        BillingTestSupport.settle();
    }
}
