// Stand-in for the "requestInAppReview" call of the Play Store review service: completes the
// request with a ReviewInfo whose intent opens this app's store page.
package i6;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import app.tasks.TaskCompletionSource;

public final class RequestInAppReviewCall implements Runnable {
    public final ReviewService service;
    public final TaskCompletionSource<ReviewInfo> target;
    public final TaskCompletionSource<ReviewInfo> completion;

    public RequestInAppReviewCall(ReviewService service, TaskCompletionSource<ReviewInfo> target, TaskCompletionSource<ReviewInfo> completion) {
        this.service = service;
        this.target = target;
        this.completion = completion;
    }

    @Override
    public void run() {
        Intent review = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + service.packageName));
        PendingIntent confirmation = PendingIntent.getActivity(service.context, 0, review, PendingIntent.FLAG_IMMUTABLE);
        completion.task.setResult(new ReviewInfo(confirmation));
    }
}
