package app.tasks;

/**
 * Called with the result of a task that completed successfully.
 */
public interface OnSuccessListener<ResultT> {
    /**
     * Gets the task's result; it is meant for successful completion only.
     */
    void onSuccess(ResultT result);
}
