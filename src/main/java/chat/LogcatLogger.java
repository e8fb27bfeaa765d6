package chat;

import android.util.Log;

/**
 * Sends HTTP log lines to logcat under the "response" tag.
 */
public class LogcatLogger implements eb.a_2.a_3{
    @Override
    public void a(String message) {
        Log.i("response", message);
    }
}
