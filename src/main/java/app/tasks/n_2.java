package app.tasks;

/**
 * Completion side of a task: the holder completes task {@code a} with setResult or setException.
 */
public final class n_2<ResultT> {
    public final Task<ResultT> a = new Task<>();
}
