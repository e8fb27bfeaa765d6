// Stand-in for the Play Store in-app review service connection of the Play review library. The
// real one binds the store's review service; this one answers the queued calls in this process.
package i6;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;

public final class ReviewService {
    public static final Logger logger = new Logger();
    public final CallQueue callQueue = new CallQueue();
    public final String packageName;
    public final Context context;

    public ReviewService(Context context) {
        this.context = context.getApplicationContext();
        this.packageName = context.getPackageName();
    }

    public static final class Logger {
        public void log(int priority, String format, Object[] args) {
            Log.println(priority, "ReviewService", String.format(Locale.US, format, args));
        }
    }

    /**
     * Runs each queued call later on the main thread, as the bound service would answer.
     */
    public static final class CallQueue {
        public final Handler handler = new Handler(Looper.getMainLooper());

        public void enqueue(Runnable call) {
            handler.post(call);
        }
    }
}
