package app.tasks;

/**
 * Called with the exception of a task that failed.
 */
public interface OnFailureListener {
    /**
     * Gets the exception the task failed with, delivered under the wrapper's lock.
     */
    void onFailure(Exception e);
}
