package app.tasks;

/**
 * Completion side of a task: the holder completes its {@code task} with setResult or
 * setException.
 */
public final class TaskCompletionSource<ResultT> {
    /**
     * Final, so this source only ever completes this one task.
     */
    public final Task<ResultT> task = new Task<>();
}
