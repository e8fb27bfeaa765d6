/*
 * Bridges a task's completion to an OnSuccessListener: failed or unfinished tasks are ignored, and
 * for successful ones a SuccessNotifier is queued on the given executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class SuccessListenerWrapper<ResultT> implements TaskListener<ResultT> {
    public final Executor executor;
    public final Object lock = new Object();
    public final OnSuccessListener<? super ResultT> listener;

    public SuccessListenerWrapper(Executor executor, OnSuccessListener<? super ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<ResultT> result) {
        if (result.isSuccessful()) {
            synchronized (lock) {
                // A null listener skips scheduling; SuccessNotifier checks it again under the same
                // lock when it runs.
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new SuccessNotifier(this, result));
        }
    }
}
