/*
 * Bridges a task's completion to an OnFailureListener: successful tasks are ignored, and for
 * failed ones a FailureDispatch is queued on the given executor unless the listener is null.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class FailureListenerWrapper<ResultT> implements TaskListener<ResultT> {
    public final Executor executor;
    public final Object lock = new Object();
    public final OnFailureListener listener;

    public FailureListenerWrapper(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<ResultT> result) {
        if (!result.isSuccessful()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new FailureDispatch(this, result));
        }
    }
}
