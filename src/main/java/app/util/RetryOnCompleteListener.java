/*
 * Calls the owner's retry on every completion, whether the task succeeded or failed, without
 * reading its result.
 */
package app.util;

import app.tasks.OnCompleteListener;
import app.tasks.Task;

public final class RetryOnCompleteListener implements OnCompleteListener {
    public final RetryCallback owner;

    public RetryOnCompleteListener(RetryCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        owner.retry();
    }
}
