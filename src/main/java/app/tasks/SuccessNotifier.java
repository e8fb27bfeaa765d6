/*
 * Runnable that hands the task's result to the wrapper's listener while holding the wrapper's
 * lock. When posted by SuccessListenerWrapper the task has already succeeded, so getResult returns
 * the value rather than throwing.
 */
package app.tasks;

public final class SuccessNotifier implements Runnable {
    public final SuccessListenerWrapper parent;
    public final Task task;

    @Override
    public final void run() {
        synchronized (parent.lock) {
            OnSuccessListener listener = parent.listener;
            if (listener != null) {
                listener.onSuccess(task.getResult());
            }
        }
    }

    public SuccessNotifier(SuccessListenerWrapper parent, Task task) {
        this.parent = parent;
        this.task = task;
    }
}
