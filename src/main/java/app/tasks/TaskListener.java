package app.tasks;

/**
 * Told once when a task completes; implemented by the wrappers that hand the task on to a user
 * listener.
 */
public interface TaskListener<ResultT> {
    /**
     * ListenerQueue.dispatch calls this outside its lock, so it may add more listeners.
     */
    void onComplete(Task<ResultT> task);
}
