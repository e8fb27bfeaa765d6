package app.util;

import android.app.Activity;

import app.tasks.OnCompleteListener;
import app.tasks.Task;
import review.Credential;
import review.ReviewManager;

/**
 * On success launches the review flow with the obtained credential, retrying after it ends; on
 * failure retries at once.
 */
public final class CredentialListener implements OnCompleteListener {
    public final ReviewManager credentialClient;
    public final Activity activity;
    public final RetryCallback callback;

    public CredentialListener(ReviewManager credentialClient, Activity activity, RetryCallback callback) {
        this.credentialClient = credentialClient;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        ReviewManager credentialClient2 = credentialClient;
        Activity activity2 = activity;
        RetryCallback callback2 = callback;
        if (task.isSuccessful()) {
            // The retry runs when the flow's task completes, successful or not.
            credentialClient2.launchReviewFlow(activity2, (Credential) task.getResult()).addOnCompleteListener(new RetryOnCompleteListener(callback2));
        } else {
            callback2.retry();
        }
    }
}
