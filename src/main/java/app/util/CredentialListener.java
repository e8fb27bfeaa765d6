package app.util;

import android.app.Activity;

import app.tasks.OnCompleteListener;
import app.tasks.Task;
import i6.a_2;
import i6.d_2;

/**
 * On success launches the review flow with the obtained credential, retrying after it ends; on
 * failure retries at once.
 */
public final class CredentialListener implements OnCompleteListener {
    public final d_2 credentialClient;
    public final Activity activity;
    public final RetryCallback callback;

    public CredentialListener(d_2 credentialClient, Activity activity, RetryCallback callback) {
        this.credentialClient = credentialClient;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        d_2 credentialClient2 = credentialClient;
        Activity activity2 = activity;
        RetryCallback callback2 = callback;
        if (task.isSuccessful()) {
            // The retry runs when the flow's task completes, successful or not.
            credentialClient2.a(activity2, (a_2) task.getResult()).addOnCompleteListener(new RetryOnCompleteListener(callback2));
        } else {
            callback2.retry();
        }
    }
}
