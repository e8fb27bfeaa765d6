// Stand-in for the "requestInAppReview" call of the Play Store review service: completes the
// request with a review credential whose intent opens this app's store page.
package i6;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import app.tasks.TaskCompletionSource;

public final class f_2 implements Runnable {
    public final h_2 a;
    public final TaskCompletionSource<a_2> b;
    public final TaskCompletionSource<a_2> c;

    public f_2(h_2 service, TaskCompletionSource<a_2> target, TaskCompletionSource<a_2> completion) {
        this.a = service;
        this.b = target;
        this.c = completion;
    }

    @Override
    public void run() {
        Intent review = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.c));
        PendingIntent confirmation = PendingIntent.getActivity(a.context, 0, review, PendingIntent.FLAG_IMMUTABLE);
        c.task.setResult(new a_2(confirmation));
    }
}
