/*
 * Requests and launches the Play in-app review flow through tasks. requestReviewFlow logs the
 * package name and queues a RequestInAppReviewCall on the service's call queue, handing it the
 * completion source behind the returned task. launchReviewFlow needs a ReviewInfo from that
 * earlier task. It starts a dialog wrapper activity that carries the ReviewInfo's pending intent
 * and a result receiver. The returned task is completed by that receiver.
 */
package i6;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import app.tasks.Task;
import app.tasks.TaskCompletionSource;

public final class ReviewManager {

    public final ReviewService service;
    /**
     * Passed to the result receiver, so its results are handled on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ReviewManager(ReviewService service) {
        this.service = service;
    }

    public final Task<ReviewInfo> requestReviewFlow() {
        ReviewService.logger.log(Log.INFO, "requestInAppReview (%s)", new Object[]{service.packageName});
        TaskCompletionSource<ReviewInfo> taskCompletionSource = new TaskCompletionSource<>();
        service.callQueue.enqueue(new RequestInAppReviewCall(service, taskCompletionSource, taskCompletionSource));
        return taskCompletionSource.task;
    }

    public final Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        // Wrap the confirmation intent in the dialog wrapper activity.
        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        intent.putExtra("confirmation_intent", reviewInfo.getPendingIntent());

        // The result receiver completes the task once the dialog activity reports back.
        TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
        ResultReceiver resultReceiver = new ReviewResultReceiver(mainHandler, taskCompletionSource);
        intent.putExtra("result_receiver", resultReceiver);

        activity.startActivity(intent);

        return taskCompletionSource.task;
    }
}
