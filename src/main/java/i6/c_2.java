package i6;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.tasks.TaskCompletionSource;

/**
 * Completes the review launch task when the dialog wrapper activity reports its result.
 */
public final class c_2 extends ResultReceiver {
    public final TaskCompletionSource<Void> a;

    public c_2(Handler handler, TaskCompletionSource<Void> source) {
        super(handler);
        this.a = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        a.task.setResult(null);
    }
}
