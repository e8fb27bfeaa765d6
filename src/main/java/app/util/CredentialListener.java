package app.util;

import android.app.Activity;

import app.tasks.OnCompleteListener;
import app.tasks.Task;
import i6.ReviewInfo;
import i6.ReviewManager;

/**
 * On success launches the review flow with the obtained review info, retrying after it ends; on
 * failure retries at once.
 */
public final class CredentialListener implements OnCompleteListener {
    public final ReviewManager reviewManager;
    public final Activity activity;
    public final RetryCallback callback;

    public CredentialListener(ReviewManager reviewManager, Activity activity, RetryCallback callback) {
        this.reviewManager = reviewManager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // The retry runs when the flow's task completes, successful or not.
            reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult()).addOnCompleteListener(new RetryOnCompleteListener(callback));
        } else {
            callback.retry();
        }
    }
}
