package app.tasks;

/**
 * Delivers a failed task's exception under the parent's lock.
 */
public final class FailureDispatch implements Runnable {
    public final FailureListenerWrapper parent;
    public final Task task;

    public FailureDispatch(FailureListenerWrapper parent, Task task) {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public final void run() {
        // Holding the parent's lock keeps failure calls from overlapping.
        synchronized (parent.lock) {
            // Read under the lock; a null listener means no call.
            OnFailureListener listener = parent.listener;
            if (listener != null) {
                listener.onFailure(task.exception);
            }
        }
    }
}
