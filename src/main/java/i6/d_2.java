package i6;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import app.tasks.Task;
import app.tasks.TaskCompletionSource;

/**
 * Starts the in-app review flow and exposes each step as a task.
 */
public final class d_2 {

    public final h_2 a;
    /**
     * A main-looper handler, so the result receiver reports back on the main thread.
     */
    public final Handler b = new Handler(Looper.getMainLooper());

    public d_2(h_2 manager) {
        this.a = manager;
    }

    /**
     * The returned task completes when the queued request on the service finishes; the source is
     * passed twice, as both target and completion handle.
     */
    public final Task<a_2> b() {
        h_2 service = this.a;
        h_2.a.a(4, "requestInAppReview (%s)", new Object[]{service.c});
        TaskCompletionSource<a_2> taskCompletionSource = new TaskCompletionSource<>();
        service.b.b(new f_2(service, taskCompletionSource, taskCompletionSource));
        return taskCompletionSource.task;
    }

    /**
     * The task completes only when the wrapper activity sends its result through the receiver, not
     * when startActivity returns.
     */
    public final Task<Void> a(Activity activity, a_2 credential) {
        // Wrap the confirmation intent in the dialog wrapper activity.
        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        intent.putExtra("confirmation_intent", credential.a());

        // The result receiver completes the task once the dialog activity reports back.
        TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
        ResultReceiver resultReceiver = new c_2(b, taskCompletionSource);
        intent.putExtra("result_receiver", resultReceiver);

        activity.startActivity(intent);

        return taskCompletionSource.task;
    }
}
