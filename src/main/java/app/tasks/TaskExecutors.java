package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executors for task listeners.
 */
public final class TaskExecutors {
    /**
     * Posts each listener call to the main thread.
     */
    public static final Executor defaultExecutor = new Executor() {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post only queues the call; it never runs inline, even when called from the main
            // thread.
            handler.post(command);
        }
    };
}
