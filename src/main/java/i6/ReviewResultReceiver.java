package i6;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.tasks.TaskCompletionSource;

/**
 * Completes the review launch task when the dialog wrapper activity reports its result.
 */
public final class ReviewResultReceiver extends ResultReceiver {
    public final TaskCompletionSource<Void> taskCompletionSource;

    public ReviewResultReceiver(Handler handler, TaskCompletionSource<Void> taskCompletionSource) {
        super(handler);
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Any result code completes the task successfully and resultData is ignored, so every
        // outcome reads as done.
        taskCompletionSource.task.setResult(null);
    }
}
