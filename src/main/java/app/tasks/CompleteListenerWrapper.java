package app.tasks;

import java.util.concurrent.Executor;

/**
 * Forwards every completed task, successful or not, to the listener on the given executor.
 */
public final class CompleteListenerWrapper<ResultT> implements TaskListener<ResultT> {
    public final Executor executor;
    public final Object lock = new Object();
    public final OnCompleteListener<ResultT> listener;

    public CompleteListenerWrapper(Executor executor, OnCompleteListener<ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(final Task<ResultT> task) {
        // Checked before posting, which skips the executor hop when there is no listener.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The call runs under the lock, so listener calls made through this wrapper never
                // overlap.
                synchronized (lock) {
                    if (listener != null) {
                        listener.onComplete(task);
                    }
                }
            }
        });
    }
}
