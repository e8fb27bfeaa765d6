/*
 * Holds the outcome of a one-shot operation and notifies queued listeners. setResult or
 * setException marks it complete under the lock, a second completion throws IllegalStateException,
 * and the ListenerQueue is dispatched after the lock is released. Adding a listener also
 * dispatches when the task is already complete, so late listeners still hear of it. getResult
 * throws until completion and wraps a stored exception in TaskException.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class Task<ResultT> {
    public final Object lock = new Object();
    public final ListenerQueue<ResultT> listeners = new ListenerQueue<>();
    public boolean complete;
    public ResultT result;
    public Exception exception;

    public final void setException(Exception exception) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.exception = exception;
        }

        // Dispatching outside the synchronized block keeps listener code from running while the
        // task's lock is held.
        listeners.dispatch(this);
    }

    public final void setResult(ResultT result) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
        }

        listeners.dispatch(this);
    }

    public final ResultT getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }

            if (exception != null) {
                throw new TaskException(exception);
            }

            return result;
        }
    }

    public final Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        // No executor is accepted here; completion listeners run on TaskExecutors.defaultExecutor.
        Executor executor = TaskExecutors.defaultExecutor;

        listeners.add(new CompleteListenerWrapper<ResultT>(executor, listener));

        dispatchIfComplete();
        return this;
    }

    public final Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
        listeners.add(new FailureListenerWrapper<ResultT>(executor, listener));
        dispatchIfComplete();
        return this;
    }

    public final void dispatchIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }

        listeners.dispatch(this);
    }

    public final boolean isSuccessful() {
        synchronized (lock) {
            // False both before completion and after setException.
            return complete && exception == null;
        }
    }
}
