/*
 * Writes each OkHttp logging line to Logcat at info level, under the tag "response".
 */
package chat;

import android.util.Log;

public class LogcatLogger implements okhttp3.logging.HttpLoggingInterceptor.Logger{
    @Override
    public void log(String message) {
        Log.i("response", message);
    }
}
