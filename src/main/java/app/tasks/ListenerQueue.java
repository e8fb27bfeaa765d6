package app.tasks;

import java.util.ArrayDeque;

/**
 * Listeners waiting for a task. Each one is handed the task once: dispatch drains the queue, and
 * a dispatch that starts while another is draining leaves the work to that one.
 */
public final class ListenerQueue<ResultT> {
    public final Object lock = new Object();
    public final ArrayDeque<TaskListener<ResultT>> queue = new ArrayDeque<>();
    /**
     * Guarded by lock, and true only while some thread is in the drain loop.
     */
    public boolean dispatching;

    public final void add(TaskListener<ResultT> listener) {
        synchronized (lock) {
            queue.add(listener);
        }
    }

    public final void dispatch(Task<ResultT> task) {
        synchronized (lock) {
            // The thread already draining will also pick up anything added now, because it clears
            // the flag only under the lock with the queue empty.
            if (dispatching) {
                return;
            }
            dispatching = true;
        }
        while (true) {
            TaskListener<ResultT> listener;
            synchronized (lock) {
                listener = queue.poll();
                if (listener == null) {
                    dispatching = false;
                    return;
                }
            }
            // Called outside the lock, so a listener may add further listeners.
            listener.onComplete(task);
        }
    }
}
