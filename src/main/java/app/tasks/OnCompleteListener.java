package app.tasks;

/**
 * Called when a task completes, successfully or not.
 */
public interface OnCompleteListener<ResultT> {
    /**
     * Runs on the executor the wrapper was given, for example the main thread.
     */
    void onComplete(Task<ResultT> task);
}
