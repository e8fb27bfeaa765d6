package app.tasks;

/**
 * Thrown by Task.getResult() when the task failed; the cause is the task's exception.
 */
public final class TaskException extends RuntimeException {
    /**
     * Unchecked, so getResult callers need not declare it; getCause returns the task's exception.
     */
    public TaskException(Throwable cause) {
        super(cause);
    }
}
